package com.norvinia.time_and_attendance.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinia.time_and_attendance.fragment.FragmentResultHandler;
import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment;
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment;
import com.norvinia.time_and_attendance.fragment.punch.WorkViewFragment;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar;

import org.json.JSONException;

import colorspace.ColorSpaceUtils;
import colorspace.DoubleTransform;
import colorspace.TransferParams;
import components.ComponentCreator;
import components.ComponentLookup;
import consumers.ValueConsumer;
import app.ui2.CustomFieldAdapter;
import disposal.DisposeState;
import events.RefreshEvent;
import functions.OneArgFunction;
import handles.DisposableHandle;
import app.punch.ErrorLogger;
import observers.ResultObserver;
import sdk.pendo.io.actions.GuidesManager;
import sdk.pendo.io.actions.PendoCommand;
import sdk.pendo.io.actions.handlers.PendoGlobalCommandHandler;
import sdk.pendo.io.d6.j_2;
import single.CreatedSingle;
import tasks.CompletionEvent;
import tasks.CompletionListener;
import tasks.TaskCompleteListener;
import tasks.TaskContinuation;
import tasks.TaskSuccessListener;

/**
 * Implements several unrelated callback interfaces over one target. Each method casts target to
 * its own type, so an instance only works through the interface that matches what target holds.
 */
public final class MultiCallbackHandler implements TaskCompleteListener, ValueConsumer, ComponentCreator, TaskContinuation, TaskSuccessListener, j_2, sdk.pendo.io.d6.e_2, DoubleTransform {

    public final int action;
    public final Object target;

    public MultiCallbackHandler(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final Object create(ComponentLookup lookup) {
        return FirebaseInAppMessagingDisplayRegistrar.a((FirebaseInAppMessagingDisplayRegistrar) this.target, lookup);
    }

    @Override
    public final Object apply(CompletionEvent completionEvent) {
        Object obj = this.target;
        CompletionListener completionListener = (CompletionListener) obj;
        if (completionEvent.isSuccessful()) {
            completionListener.setResult(completionEvent.getResult());
            return null;
        }
        // A failed event with no exception returns without touching the listener, so the listener
        // is left unresolved.
        if (completionEvent.getException() == null) {
            return null;
        }
        completionListener.setException(completionEvent.getException());
        return null;
    }

    @Override
    public final double transform(double d) {
        TransferParams transferParams = (TransferParams) this.target;
        float[] coefficients = ColorSpaceUtils.coefficients;
        return ColorSpaceUtils.applyTransfer(transferParams, d);
    }

    @Override
    public final void onComplete(CompletionEvent completionEvent) {
        // Code 0 forwards the event to the activity. Every other code sets a null result on the
        // target's b, whatever the event's outcome.
        int action = this.action;
        Object o = this.target;
        switch (action) {
            case 0:
                NavigationActivity.onReviewManagerReady((NavigationActivity) o, completionEvent);
                break;
            default:
                ((com.google.firebase.messaging.v0_2.a_2) o).b.setResult(null);
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        CreatedSingle.ResultEmitter emitter = (CreatedSingle.ResultEmitter) this.target;
        ResultObserver observer = emitter.downstream;

        // Reading first and then swapping in DISPOSED lets only the first terminal call deliver. A
        // repeat call sees DISPOSED and delivers nothing.
        Object current = emitter.get();
        DisposeState disposed = DisposeState.DISPOSED;
        if (current != disposed) {
            DisposableHandle andSet = (DisposableHandle) emitter.getAndSet(disposed);
            if (andSet != disposed) {
                try {
                    // A null value goes to the observer as a NullPointerException through onError
                    // and is never passed to onSuccess.
                    if (obj == null) {
                        observer.onError(new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."));
                    } else {
                        observer.onSuccess(obj);
                    }
                    if (andSet != null) {
                        andSet.dispose();
                    }
                } catch (Throwable th) {
                    if (andSet != null) {
                        andSet.dispose();
                    }
                    throw th;
                }
            }
        }
        // Reached on every normal return, including when the emitter was already disposed.
        emitter.finish();
    }

    @Override
    public final void accept(Object obj) throws JSONException {
        int action = this.action;
        Object target = this.target;
        // Codes not listed here, such as 0, 4, 5, 7, 8, 9 and 11 up, all expect a FileViewHolder
        // target.
        switch (action) {
            case 1:
                PersonalInfoFragment.invokeConsumer((FragmentResultHandler) target, obj);
                break;
            case 2:
                BaseViewFragment.dispatchEventBusEvent((BaseViewFragment) target, obj);
                break;
            case 3:
                WorkViewFragment.invokeHandler((FragmentResultHandler) target, obj);
                break;
            case 6:
                ((ErrorLogger) target).invoke(obj);
                break;
            case 10:
                PendoGlobalCommandHandler.e((PendoGlobalCommandHandler) target, (PendoCommand) obj);
                break;
            default:
                CustomFieldAdapter.FileViewHolder fileViewHolder = (CustomFieldAdapter.FileViewHolder) target;
                // Only a RefreshEvent reaches the adapter. Other values, or a list with no
                // adapter, are ignored.
                if (obj instanceof RefreshEvent) {
                    RecyclerView.Adapter adapter = fileViewHolder.filesList.getAdapter();
                    if (adapter != null) {
                        adapter.d();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final boolean test(Object obj) {
        return GuidesManager.m((OneArgFunction) this.target, obj);
    }
}
