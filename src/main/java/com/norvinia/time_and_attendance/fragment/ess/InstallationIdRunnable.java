/*
 * Kinds 0 and 1 hand the target to static helpers on the ESS and forgot-password fragments; any
 * other kind runs one registration or token-refresh pass for an Installations object. That pass
 * reads the stored entry and uses its status to choose between registering, fetching a token or
 * stopping. It then writes the result back, tells id listeners about a changed id, caches a
 * registered id, and reports either an error or the state reached. The read and the write each
 * hold Installations.LOCK and a ProcessLock, while the register or fetch call between them runs
 * with neither held.
 */
package com.norvinia.time_and_attendance.fragment.ess;

import android.text.TextUtils;

import app.util.AppInitializer;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;

import java.io.IOException;
import java.util.HashSet;

import locks.ProcessLock;

import install.Installations;
import install.InstallationsException;

import listeners.IdChangeListener;

import persistence.EntryStore;
import persistence.StoredEntry;

public final class InstallationIdRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public InstallationIdRunnable(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseESSFragment.runGetEssData((BaseESSFragment) target);
                return;
            case 1:
                ForgotPasswordFragment.runServerErrorHandler((ForgotPasswordFragment) target);
                return;
            default:
                Installations installations = (Installations) target;
                Object lock = Installations.LOCK;
                StoredEntry entry;
                synchronized (lock) {
                    AppInitializer firebaseApp = installations.app;
                    firebaseApp.ensureActive();
                    // ProcessLock.acquire may return null, so release in finally is guarded, and
                    // the lock is freed even when the read throws.
                    ProcessLock multiProcessLock = ProcessLock.acquire(firebaseApp.context);
                    try {
                        entry = installations.store.read();
                    } finally {
                        if (multiProcessLock != null) {
                            multiProcessLock.release();
                        }
                    }
                }
                StoredEntry updated;
                try {
                    // REGISTER_ERROR and UNREGISTERED entries are registered anew. Any other
                    // status calls fetchToken only when tokenPolicy reports that a refresh is
                    // needed; otherwise the pass ends with nothing written and nobody notified.
                    if (entry.getStatus() != EntryStore.Status.REGISTER_ERROR && entry.getStatus() != EntryStore.Status.UNREGISTERED) {
                        if (!installations.tokenPolicy.needsRefresh(entry)) {
                            return;
                        }
                        updated = installations.fetchToken(entry);
                    } else {
                        updated = installations.register(entry);
                    }
                } catch (InstallationsException e) {
                    installations.notifyError(e);
                    return;
                }
                // Another thread may have written the store between the two locked sections; this
                // write replaces whatever is there with updated.
                synchronized (lock) {
                    AppInitializer firebaseApp2 = installations.app;
                    firebaseApp2.ensureActive();
                    ProcessLock multiProcessLock2 = ProcessLock.acquire(firebaseApp2.context);
                    try {
                        installations.store.write(updated);
                    } finally {
                        if (multiProcessLock2 != null) {
                            multiProcessLock2.release();
                        }
                    }
                }
                synchronized (installations) {
                    // Listeners fire only when the new id differs from the one read at the start;
                    // TextUtils.equals treats two null ids as equal.
                    if (installations.idListeners.size() != 0 && !TextUtils.equals(entry.id, updated.id)) {
                        for (IdChangeListener listener : (HashSet<IdChangeListener>) installations.idListeners) {
                            listener.onIdChanged();
                        }
                    }
                }
                // Only a REGISTERED result updates cachedId; every other status leaves the earlier
                // value in place.
                if (updated.getStatus() == EntryStore.Status.REGISTERED) {
                    String id = updated.id;
                    synchronized (installations) {
                        installations.cachedId = id;
                    }
                }
                if (updated.getStatus() == EntryStore.Status.REGISTER_ERROR) {
                    installations.notifyError(new InstallationsException());
                } else {
                    EntryStore.Status status = updated.status;
                    // These two statuses are reported as an IOException; every other status that
                    // is not an error goes to notifyStateReached.
                    if (status != EntryStore.Status.NOT_GENERATED && status != EntryStore.Status.ATTEMPT_MIGRATION) {
                        installations.notifyStateReached(updated);
                    } else {
                        installations.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                    }
                }
                return;
        }
    }
}
