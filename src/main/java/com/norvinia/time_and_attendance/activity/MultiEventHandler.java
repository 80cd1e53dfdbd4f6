/*
 * Bundles several callback interfaces into one object whose behaviour depends on an index and an
 * untyped target fixed at construction. accept and run dispatch on the index, either forwarding
 * the value to a static handler or invoking the target itself, while initialize, call and
 * onAvailable ignore the index and each assume one fixed target type. Two paths carry real logic
 * here: accept with index 9 gathers trigger event names from a campaign list and registers them
 * with a tracker, and run with any index but 2 records an in-app message impression and then
 * notifies listeners.
 */
package com.norvinia.time_and_attendance.activity;

import android.animation.Animator;
import android.text.TextUtils;
import android.util.Log;

import app.callbacks.FunctionAdapter;

import campaigns.CampaignContent;

import com.norvinia.time_and_attendance.fragment.ProfilePhotoFragment;
import com.norvinia.time_and_attendance.fragment.PunchInfoFragment;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.fragment.login.PortalLoginCallback;
import com.norvinia.time_and_attendance.fragment.web.TermsEventHandler;
import com.norvinia.time_and_attendance.fragment.web.TermsFragment;

import components.LazyValue;

import deferred.DeferredValue;
import deferred.ValueProvider;

import external.sdk.pendo.io.yoyo.YoYo;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;

import logging.MessagingLog;

import messages.BannerMessage;
import messages.CardMessage;
import messages.DisplayMessage;
import messages.ImageOnlyMessage;
import messages.ModalMessage;

import messaging.AnalyticsEventsTracker;
import messaging.ConnectorHolder;
import messaging.ImpressionEvent;
import messaging.ImpressionHandler;
import messaging.ImpressionListener;
import messaging.ListenerRegistry;

import org.json.JSONException;

import providers.ValueHost;

import reactive.ValueConsumer;
import reactive.VoidAction;

import responses.CampaignListResponse;

import sdk.pendo.io.actions.VisualAnimationManager;
import sdk.pendo.io.network.interfaces.GetAuthToken;

import triggers.TriggerCondition;

public final class MultiEventHandler implements ValueConsumer, VoidAction, LazyValue.Initializer, DeferredValue.Handler, YoYo.AnimatorCallback, sdk.pendo.io.d6.e_2 {
    public final int index;
    /**
     * Cast differently per entry point and per index; a target that does not match the branch
     * reached fails with ClassCastException at call time, not at construction.
     */
    public final Object target;

    public MultiEventHandler(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public Object initialize() {
        // Ignores the index: the target must be a ValueHost, and its computeValue result is
        // returned as the lazily initialised value.
        return ((ValueHost) this.target).computeValue();
    }

    @Override
    public void accept(Object obj) throws JSONException {
        // Indexes 2, 7, 8, 10, 11 and any value above 12 or below 0 reach the default branch,
        // which requires a GetAuthToken response as the value. Indexes 5 and 6 behave identically,
        // both invoking the PortalLoginCallback target directly.
        switch (this.index) {
            case 0:
                LoginNativeActivity.invokeEventHandler((ActionFunction) this.target, obj);
                return;
            case 1:
                ProfilePhotoFragment.invokeSetupCallback((FunctionAdapter) this.target, obj);
                return;
            case 3:
                HeartlandPortalLoginFragment.acceptEmailCheckResult((PortalLoginCallback) this.target, obj);
                return;
            case 4:
                TermsFragment.invokeListener((TermsEventHandler) this.target, obj);
                return;
            case 5:
                ((PortalLoginCallback) this.target).invoke(obj);
                return;
            case 6:
                ((PortalLoginCallback) this.target).invoke(obj);
                return;
            case 9:
                AnalyticsEventsTracker tracker = (AnalyticsEventsTracker) this.target;
                CampaignListResponse response = (CampaignListResponse) obj;
                // Names go into a set, so an event named by several conditions or campaigns is
                // registered once, and TextUtils.isEmpty drops null or empty names. Example: one
                // campaign triggering on clock_in and another on clock_in and break_start yield a
                // two-name set.
                HashSet hashSet = new HashSet();
                Iterator it = response.campaigns().iterator();
                while (it.hasNext()) {
                    for (TriggerCondition condition : (com.google.protobuf.x.c_2<TriggerCondition>) ((CampaignContent) it.next()).triggeringConditions()) {
                        if (!TextUtils.isEmpty(condition.event().name())) {
                            hashSet.add(condition.event().name());
                        }
                    }
                }
                // The info log fires only when more than 50 distinct names were collected, for
                // example 51; the set is not altered between this check and the registration
                // below.
                if (hashSet.size() > 50) {
                    MessagingLog.info("Too many contextual triggers defined - limiting to 50");
                }
                MessagingLog.debug("Updating contextual triggers for the following analytics events: " + hashSet);
                // registerEventNames receives the whole set in a single call, after the debug log
                // has listed it.
                tracker.eventsHandle.registerEventNames(hashSet);
                return;
            case 12:
                sdk.pendo.io.g9.l_2.l((sdk.pendo.io.g9.l_2) this.target, (sdk.pendo.io.h9.k0_2) obj);
                return;
            default:
                sdk.pendo.io.p8.a_2.e_2.a((sdk.pendo.io.p8.a_2.e_2) this.target, (GetAuthToken.GetAuthTokenResponse) obj);
                return;
        }
    }

    @Override
    public void call(Animator animator) {
        // Ignores the index; the target must be a VisualAnimationManager and is handed the
        // animator.
        VisualAnimationManager.d((VisualAnimationManager) this.target, animator);
    }

    @Override
    public void onAvailable(ValueProvider provider) {
        // Ignores the index; when the deferred value becomes available, whatever the provider
        // yields is stored as the holder's connector, replacing any earlier value.
        ConnectorHolder holder = (ConnectorHolder) this.target;
        holder.connector = provider.get();
    }

    @Override
    public void run() {
        // Only index 2 is special-cased; every other index treats the target as an
        // ImpressionEvent.
        switch (this.index) {
            case 2:
                PunchInfoFragment.showSyncSpinner((PunchInfoFragment) this.target);
                return;
            default:
                ImpressionEvent event = (ImpressionEvent) this.target;
                ImpressionHandler handler = event.handler;
                DisplayMessage message = event.message;
                // Test messages skip the installation-id lookup and the impression log, but they
                // still reach the listener notification further down.
                if (!message.metadata.testMessage) {
                    // The id lookup completes asynchronously: on success, ImpressionListener with
                    // index 0 runs on the handler's background executor, so this method does not
                    // wait for it.
                    handler.installations.getId().addSuccessListener(handler.backgroundExecutor, new ImpressionListener(0, handler, message));
                    // An impression counts as a conversion when the message offers no valid action.
                    boolean isConversion = false;
                    boolean validAction;
                    switch (message.messageType) {
                        case CARD:
                            CardMessage card = (CardMessage) message;
                            boolean primaryValid = ImpressionHandler.isValidAction(card.primaryAction);
                            boolean secondaryValid = ImpressionHandler.isValidAction(card.secondaryAction);
                            // A card counts as a conversion only when both its primary and
                            // secondary actions are invalid; one valid action of either kind keeps
                            // isConversion false.
                            if (!primaryValid && !secondaryValid) {
                                isConversion = true;
                            }
                            break;
                        case MODAL:
                            validAction = ImpressionHandler.isValidAction(((ModalMessage) message).action);
                            isConversion = !validAction;
                            break;
                        case BANNER:
                            validAction = ImpressionHandler.isValidAction(((BannerMessage) message).action);
                            isConversion = !validAction;
                            break;
                        case IMAGE_ONLY:
                            validAction = ImpressionHandler.isValidAction(((ImageOnlyMessage) message).action);
                            isConversion = !validAction;
                            break;
                        default:
                            // Unknown message types log an error and leave isConversion false, so
                            // the impression is still logged as a non-conversion.
                            Log.e("FIAM.Headless", "Unable to determine if impression should be counted as conversion.");
                            break;
                    }
                    handler.logEvent(message, "fiam_impression", isConversion);
                }
                ListenerRegistry registry = handler.listenerRegistry;
                // Each registered entry gets its own FragmentRunnable2 carrying the message,
                // submitted to the registry's executor; the loop does not wait for them, and an
                // empty registry means nothing runs.
                for (ListenerRegistry.Entry entry : (Collection<ListenerRegistry.Entry>) registry.listeners.values()) {
                    Executor executor = registry.executor;
                    executor.execute(new com.norvinia.time_and_attendance.fragment.FragmentRunnable2(entry, message));
                }
                return;
        }
    }
}
