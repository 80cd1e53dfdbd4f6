/*
 * Adapts one target to five callback interfaces, and only accept reads kind. runGuarded
 * reschedules every active delivery context. onApplyWindowInsets hands inset handling to the
 * navigation activity. test decides whether a campaign reacts to a named event. Each method casts
 * target to its own type, so an instance fits only the methods that match how it was built.
 */
package com.norvinia.time_and_attendance.activity;

import android.view.View;

import com.norvinia.time_and_attendance.network.GhWebContentManager;

import app.login.ErrorReporter;

import sdk.pendo.io.actions.PendoCommand;
import sdk.pendo.io.actions.handlers.PendoGlobalCommandHandler;

/**
 * Callback that forwards to the target selected by {@code kind}.
 */
public final class EventFilterHandler implements insets.InsetsListener, functional.ValueConsumer, guards.SyncGuard.GuardedWork, functional.ValuePredicate, sdk.pendo.io.d6.e_2 {
    public final int kind;
    public final Object target;

    public EventFilterHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public java.lang.Object runGuarded() {
        uploads.ContextRescheduler rescheduler = (uploads.ContextRescheduler) target;
        // Each context loaded from the event store is scheduled again with a second argument of 1;
        // an empty list schedules nothing.
        for (transport.DeliveryContext context : rescheduler.eventStore.loadActiveContexts()) {
            rescheduler.scheduler.schedule(context, 1);
        }
        return null;
    }

    @Override
    public void accept(Object p0) {
        // Kinds 1 and 3 make the same call; kinds 0, 2, 5 and any unlisted value go to the default
        // relay.
        switch (kind) {
            case 1:
                ((ErrorReporter) target).invoke((java.lang.Object) p0);
                break;
            case 3:
                ((ErrorReporter) target).invoke((java.lang.Object) p0);
                break;
            case 4:
                ((messaging.ImpressionStore) target).cachedImpressions = reactive.MaybeValue.of((impressions.ImpressionList) p0);
                break;
            case 6:
                PendoGlobalCommandHandler.j((PendoGlobalCommandHandler) target, (PendoCommand) p0);
                break;
            default:
                GhWebContentManager.relayResult((ErrorReporter) target, p0);
                break;
        }
    }

    @Override
    public insets.WindowInsetsData onApplyWindowInsets(View p0, insets.WindowInsetsData p1) {
        return NavigationActivity.applyEdgeToEdgeInsets((NavigationActivity) target, p0, p1);
    }

    @Override
    public boolean test(Object p0) {
        String event = (String) target;
        campaigns.Campaign campaign = (campaigns.Campaign) p0;
        // A foreground event matches any campaign that triggers on foreground. If the campaign
        // does not, its trigger conditions are still checked.
        if (event.equals("ON_FOREGROUND") && campaign.triggersOnForeground()) {
            return true;
        }
        for (triggers.TriggerCondition condition : (com.google.protobuf.x.c_2<triggers.TriggerCondition>) campaign.getTriggerConditions()) {
            // A condition matches when either its trigger's string form or its event's name equals
            // the event. The first match returns true, and no match returns false.
            if (!condition.getTrigger().toString().equals(event) && !condition.getEvent().getName().equals(event)) {
                continue;
            }
            common.DebugLog.info("The event " + event + " is contained in the list of triggers");
            return true;
        }
        return false;
    }
}
