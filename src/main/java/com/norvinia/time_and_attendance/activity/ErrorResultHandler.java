/*
 * Adapts one target object to four callback interfaces: a failure listener, a value consumer, an
 * object factory and a value mapper. Only accept reads kind. apply, onFailure and create each cast
 * target to their own fixed type, so an instance only works with the methods that match what it
 * was built with.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.fragment.login.LoginFunction;
import com.norvinia.time_and_attendance.network.GhDataService;

import campaigns.Campaign;

import messaging.RateLimitRecord;
import messaging.RateLimitStore;

/**
 * Callback that forwards to the target selected by {@code kind}.
 */
public final class ErrorResultHandler implements tasks.FailureListener, functional.ValueConsumer, json.ObjectFactory, functional.ValueMapper {
    public final int kind;
    public final Object target;

    public ErrorResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object p0) {
        // Kinds 0 and 3, and any value not listed, reach the default branch and treat target as an
        // image error callback.
        switch (kind) {
            case 1:
                NavigationActivity.onRegisterEventsHandler((NavigationActivity) target, p0);
                break;
            case 2:
                HeartlandPortalLoginFragment.acceptHcmResetResult((LoginFunction) target, (java.lang.Object) p0);
                break;
            case 4:
                {
                    Campaign campaign = (Campaign) target;
                    Boolean impressed = (Boolean) p0;
                    // Only vanilla and experimental payloads are logged; any other payload type
                    // logs nothing.
                    if (campaign.getPayloadType().equals(Campaign.PayloadType.VANILLA_PAYLOAD)) {
                        common.DebugLog.debug("Already impressed campaign " + campaign.getVanillaPayload().getCampaignId() + " ? : " + impressed);
                    } else if (campaign.getPayloadType().equals(Campaign.PayloadType.EXPERIMENTAL_PAYLOAD)) {
                        common.DebugLog.debug("Already impressed experiment " + campaign.getExperimentalPayload().getExperimentId() + " ? : " + impressed);
                    }
                    break;
                }
            default:
                GhDataService.invokeProfileImageErrorHandler((requests.ImageErrorCallback) target, p0);
                break;
        }
    }

    @Override
    public java.lang.Object apply(Object p0) {
        // Ignores kind: target must be a RateLimitStore and the argument a RateLimitRecord.
        RateLimitStore store = (RateLimitStore) target;
        RateLimitRecord record = (RateLimitRecord) p0;
        messaging.ProtoStorage storage = store.storage;
        // The record goes to the store's storage through a completable built from this task.
        messaging.StorageWriteTask writeTask = new messaging.StorageWriteTask(storage, record);
        // Refresh the cached value once the write has completed
        return new completable.CallableCompletable(writeTask).doOnComplete(new messaging.CacheUpdateAction(store, record));
    }

    @Override
    public void onFailure(Exception p0) {
        // Ignores kind and always forwards the exception to the login activity held in target.
        LoginNativeActivity.onAppUpdateFailed((LoginNativeActivity) target, p0);
    }

    @Override
    public java.lang.Object create() {
        // Never returns a value: target, cast to String, becomes the exception message.
        throw new serialization.JsonException((java.lang.String) target);
    }
}
