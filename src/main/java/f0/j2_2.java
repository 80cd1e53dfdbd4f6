/*
 * Runs once a completion cause arrives. Under the owner.b lock, it stores the shutdown error in
 * owner.d, even when that error is null, and passes k2_2.d_2.ShutDown to owner.t.h; m2_2 reads
 * owner.t under the same lock.
 */
package f0;

import java.util.concurrent.CancellationException;

public final class j2_2 implements yi.l_2 {
    public final k2_2 f;
    public final Throwable s;

    public j2_2(k2_2 owner, Throwable shutdownError) {
        this.f = owner;
        this.s = shutdownError;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        k2_2 owner = this.f;
        synchronized (owner.b) {
            Throwable shutdownError = this.s;
            if (shutdownError != null) {
                Throwable cause = (Throwable) obj;
                if (cause != null) {
                    // Cancellation is not attached to the shutdown error.
                    if (cause instanceof CancellationException) {
                        cause = null;
                    }
                    if (cause != null) {
                        // Reached only when a shutdown error exists and the cause is neither null
                        // nor a CancellationException; for example, an IOException cause is passed
                        // to bh.x1_2.a with the error.
                        bh.x1_2.a(shutdownError, cause);
                    }
                }
            }
            owner.d = shutdownError;
            owner.t.h(null, k2_2.d_2.ShutDown);
        }
        return li.w_2.a;
    }
}
