/*
 * Combines two roles in one class. As a ValueConsumer it routes each value to one of two handlers
 * chosen by kind. As a Mapper it turns a settings response into a campaign-fetch pipeline. The two
 * constructor objects are cast differently in each role, so source and extra must match the role
 * the instance is used for.
 */
package app.sync;

import com.norvinia.time_and_attendance.activity.DispatchingConsumer;
import com.norvinia.time_and_attendance.activity.MultiEventHandler;
import com.norvinia.time_and_attendance.activity.MultiTargetEventConsumer;
import com.google.protobuf.GeneratedMessageLite;

import errors.ErrorHandler;
import functions.Callbacks;
import handlers.ResponseFilter;
import handlers.ResponseLogger;
import logging.Logger;
import mapping.Mapper;
import operators.EmptyValue;
import operators.FilterValue;
import operators.MapValue;
import operators.PeekValue;
import operators.ResumeOnErrorValue;
import proto.CampaignResponse;
import proto.ImpressionList;
import reactive.MaybeValue;
import support.Checks;

import java.lang.ref.WeakReference;

import org.json.JSONException;

import sdk.pendo.io.actions.GuidesManager;
import sdk.pendo.io.auth.AuthTokenClient;
import sdk.pendo.io.functions.ValueConsumer;
import sdk.pendo.io.models.GuideStatus;
import sdk.pendo.io.models.Quadruple;
import sdk.pendo.io.network.interfaces.GetAuthToken;

public final class ResultHandler implements Mapper, ValueConsumer {
    public final Object source;
    public final Object extra;
    public final int kind;

    public ResultHandler(int kind, Object source, Object type) {
        this.kind = kind;
        this.source = source;
        this.extra = type;
    }

    @Override
    public void accept(Object obj) throws JSONException {
        switch(kind) {
            // Kind 1 goes to the guide status handler, with source as a Quadruple and extra as a
            // WeakReference. Every other kind goes to the auth token handler, with extra as a
            // String.
            case 1: GuidesManager.handleGuideStatus((Quadruple)source, (WeakReference)extra, (GuideStatus)obj); return;
            default: AuthTokenClient.handleAuthTokenResponse((AuthTokenClient) source, (String) extra, (GetAuthToken.GetAuthTokenResponse) obj); return;
        }
    }

    @Override
    public Object apply(Object obj) {
        // apply ignores kind. Here source must be a CampaignFetcher and extra the MaybeValue
        // holding the last response.
        CampaignFetcher fetcher = (CampaignFetcher) this.source;
        MaybeValue last = (MaybeValue) this.extra;
        ImpressionList settingsResponse = (ImpressionList) obj;
        // With data collection disabled, no fetch pipeline is built and a response with expiration
        // 1 is returned at once.
        if (!fetcher.dataCollection.isEnabled()) {
            Logger.info("Automatic data collection is disabled, not attempting campaign fetch from service.");
            GeneratedMessageLite.Builder disabledBuilder = CampaignResponse.newBuilder();
            // copyOnWrite gives the builder its own mutable message before the static setter
            // writes into builder.instance.
            disabledBuilder.copyOnWrite();
            CampaignResponse.setExpiration((CampaignResponse) disabledBuilder.instance, 1L);
            return MaybeValue.just((CampaignResponse) disabledBuilder.build());
        }
        ResponseFilter filter = new ResponseFilter(2);
        FilterValue filtered = new FilterValue<>(last, filter);
        FetchFunction fetch = new FetchFunction(fetcher, settingsResponse);
        // The last value passes through ResponseFilter(2) and, if it survives, is mapped through a
        // FetchFunction bound to this fetcher and settings response.
        MaybeValue mapped = new MapValue<>(filtered, fetch);
        GeneratedMessageLite.Builder fallbackBuilder = CampaignResponse.newBuilder();
        fallbackBuilder.copyOnWrite();
        CampaignResponse.setExpiration((CampaignResponse) fallbackBuilder.instance, 1L);
        // If filtering or mapping yields nothing, a response with expiration 1 is emitted instead,
        // so later stages get a value unless an error occurs.
        MaybeValue withFallback = mapped.switchIfEmpty(MaybeValue.just((CampaignResponse) fallbackBuilder.build()));

        Callbacks.EmptyConsumer noOp = Callbacks.EMPTY_CONSUMER;
        PeekValue logged = new PeekValue<>(withFallback, new ResponseLogger(), noOp);

        EmptyValue empty = EmptyValue.INSTANCE;
        Checks.requireNonNull(empty, "next is null");
        Callbacks.ConstantFunction resume = new Callbacks.ConstantFunction<>(empty);
        // The stages nest innermost first. The logger comes first, then the fetcher's dispatching
        // consumer, the response cache handler and the response tracker, each in the second slot.
        // The ErrorHandler sits in the third slot, and the outermost wrapper resumes with
        // EmptyValue.INSTANCE through a constant function.
        return new ResumeOnErrorValue<>(new PeekValue<>(new PeekValue<>(new PeekValue<>(new PeekValue<>(logged, new DispatchingConsumer(fetcher, 4), noOp), new MultiEventHandler(fetcher.responseCache, 9), noOp), new MultiTargetEventConsumer(fetcher.responseTracker, 5), noOp), noOp, new ErrorHandler()), resume);
    }
}
