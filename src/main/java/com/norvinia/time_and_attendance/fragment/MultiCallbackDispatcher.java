/*
 * Gathers several callback roles behind one kind-and-target pair. accept routes a consumed value
 * by kind, and apply builds a chain that checks a campaign's id against stored impressions. handle
 * wires an analytics listener once the connector arrives, transform evaluates a colour transfer
 * curve, and test chooses between a cache-freshness check and a delegated predicate. Only accept
 * and test read kind; apply, handle and transform each cast the target to one fixed type, so an
 * instance works only in roles whose target type it was built with. handle changes the shared
 * proxy while holding its lock.
 */
package com.norvinia.time_and_attendance.fragment;

import android.util.Log;

import androidx.datastore.preferences.protobuf.l0_2;

import com.norvinia.time_and_attendance.activity.ErrorResultHandler;
import com.norvinia.time_and_attendance.activity.PunchRecordLoader;
import com.norvinia.time_and_attendance.activity.ResourceCloser;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsDeferredProxy;
import analytics.AnalyticsListener;

import bridge.ConnectorLogger;

import app.callbacks.CallbackAdapter;
import app.callbacks.FunctionAdapter;

import campaign.CampaignEngine;

import colorspace.ColorSpaceMath;
import colorspace.DoubleTransform;
import colorspace.TransferCurve;

import common.SwitchFunction;

import connector.AnalyticsBridge;

import conversion.FlattenToStream;

import core.CampaignPipeline;
import core.DisplayCallbacksFactory;
import core.FetchEligibilityChecker;
import core.ImpressionStore;
import core.MessageDisplayCallbacks;

import deferred.DeferredValue;
import deferred.ValueProvider;

import diagnostics.Logger;

import display.MessageDisplay;

import events.EventHandler;

import fetch.FetchResponse;

import functional.FunctionHelpers;

import kotlin.jvm.functions.Function1;

import handlers.EventDispatcher;
import handlers.EventLogger;

import model.InAppMessage;
import model.TriggeredInAppMessage;

import optional.OptionalFilter;
import optional.OptionalMap;

import proto.CampaignProto;

import reactive.OptionalSource;

import sequence.StreamContains;
import sequence.StreamMap;

import single.SingleFallback;
import single.SingleMap;
import single.SingleResume;
import single.SingleSideEffect;

import streams.StreamConsumer;
import streams.StreamFunction;
import streams.StreamPredicate;

import validation.NullChecks;

/** Callback of several kinds whose behaviour is selected by {@code kind}. */
public final class MultiCallbackDispatcher implements StreamConsumer, DeferredValue.Handler, StreamPredicate, StreamFunction, sdk.pendo.io.d6.j_2, DoubleTransform {
   public final int kind;
   public final Object target;
   public MultiCallbackDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public void accept(Object p0) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            ViewUrlFragment.deliverCallback((CallbackAdapter) target, p0);
            return;
         case 1:
            HeartlandPortalLoginFragment.acceptTamfaResult((CallbackAdapter) target, p0);
            return;
         case 2:
            LoginNativeFragment.onLoginResult((LoginNativeFragment) target, p0);
            return;
         case 3:
            {
               CampaignEngine engine = (CampaignEngine) target;
               TriggeredInAppMessage triggered = (TriggeredInAppMessage) p0;
               MessageDisplay messageDisplay = engine.display;
               if (messageDisplay != null) {
                  InAppMessage message = triggered.inAppMessage;
                  DisplayCallbacksFactory factory = engine.callbacksFactory;
                  String triggeringEvent = triggered.triggeringEvent;
                  messageDisplay.displayMessage(message, new MessageDisplayCallbacks(factory.storage, factory.clock,
                        factory.schedulers, factory.rateLimiter, factory.rateLimit, factory.cache, factory.metrics,
                        message, triggeringEvent));
               }
               return;
            }
         case 4:
            {
               ((presenters.PhoneLoginCallback) target).invoke(p0);
               return;
            }
         // Kind 5 and every kind outside 0 to 4 end here.
         default:
            {
               ((presenters.PhoneLoginStateCallback) target).invoke(p0);
               return;
            }
      }
   }
   @Override
   public Object apply(Object p0) {
      CampaignPipeline pipeline = (CampaignPipeline) this.target;
      CampaignProto campaign = (CampaignProto) p0;
      // Test campaigns skip the impression check and come back wrapped as they are.
      if (campaign.isTestCampaign()) {
         return OptionalSource.of(campaign);
      }
      ImpressionStore store = pipeline.impressionStore;
      String campaignId;
      // The id is read from whichever payload is set; any payload case other than vanilla is read
      // as experimental.
      if (campaign.getPayloadCase().equals(CampaignProto.PayloadCase.VANILLA_PAYLOAD)) {
         campaignId = campaign.getVanillaPayload().getCampaignId();
      } else {
         campaignId = campaign.getExperimentalPayload().getCampaignId();
      }
      // Stored impressions are mapped, flattened into a stream, mapped to ids and then tested with
      // StreamContains against this campaign's id.
      OptionalSource impressions = store.loadImpressions();
      ErrorResultHandler errorHandler = new ErrorResultHandler();
      OptionalMap mapped = new OptionalMap<>(impressions, errorHandler);
      PunchRecordLoader loader = new PunchRecordLoader(2);
      FlattenToStream flattened = new FlattenToStream<>(mapped, loader);
      FunctionAdapter idMapper = new FunctionAdapter(3);
      StreamMap ids = new StreamMap<>(flattened, idMapper);
      // campaignId goes through NullChecks.requireNonNull before it becomes the value that every
      // id is compared with.
      NullChecks.requireNonNull(campaignId, "element is null");
      FunctionHelpers.EqualsPredicate matchesId = new FunctionHelpers.EqualsPredicate<>(campaignId);
      StreamContains contains = new StreamContains<>(ids, matchesId);
      l0_2 converter = new l0_2(5);
      SingleMap checked = new SingleMap<>(contains, converter);
      SingleFallback fallback = new SingleFallback<>();
      FunctionHelpers.ConstantCallable fallbackSupplier = new FunctionHelpers.ConstantCallable<>(fallback);
      SingleResume resumed = new SingleResume<>(checked, fallbackSupplier);
      // The campaign is captured both by this side-effect step and by the final CallbackDispatcher
      // mapper, so the returned chain stays bound to the campaign passed in.
      ResourceCloser closer = new ResourceCloser(campaign, 4);
      SingleSideEffect observed = new SingleSideEffect<>(resumed, closer);
      SwitchFunction filter = new SwitchFunction(1);
      OptionalFilter filtered = new OptionalFilter<>(observed, filter);
      CallbackDispatcher mapper = new CallbackDispatcher(campaign, 3);
      return new OptionalMap<>(filtered, mapper);
   }
   @Override
   public void handle(ValueProvider p0) {
      AnalyticsDeferredProxy proxy = (AnalyticsDeferredProxy) this.target;
      Logger logger = Logger.INSTANCE;
      logger.debug("AnalyticsConnector now available.");
      // The bridge from the provider is wrapped in a ConnectorLogger, which feeds the EventLogger
      // created later only if registration succeeds.
      AnalyticsBridge analyticsBridge = (AnalyticsBridge) p0.get();
      ConnectorLogger connectorLogger = new ConnectorLogger(analyticsBridge);
      AnalyticsListener listener = new AnalyticsListener();
      // Registration is tried under the "clx" origin first. A null result falls back to the
      // "crash" origin, and success there logs a warning suggesting an analytics SDK update.
      AnalyticsBridge.Registration registration = analyticsBridge.registerListener("clx", listener);
      if (registration == null) {
         // Level 3 is Log.DEBUG, so this line is emitted only when debug logging is enabled for
         // the tag.
         if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                  null);
         }
         registration = analyticsBridge.registerListener("crash", listener);
         if (registration != null) {
            Log.w("FirebaseCrashlytics",
                  "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                  null);
         }
      }
      // If both origins returned null, nothing is wired and only the warning below is logged.
      if (registration != null) {
         logger.debug("Registered Firebase Analytics listener.");
         EventDispatcher dispatcher = new EventDispatcher();
         TimeUnit unit = TimeUnit.MILLISECONDS;
         EventLogger eventLogger = new EventLogger(connectorLogger);
         // Holding the proxy's lock keeps its pending list and its dispatcher fields consistent
         // with other code that locks on it. The queued handlers are registered before the
         // dispatcher is published, so none queued up to this point is skipped.
         synchronized (proxy) {
            // Hands the handlers queued so far to the new dispatcher.
            ArrayList pending = proxy.pendingHandlers;
            int size = pending.size();
            int i = 0;
            while (i < size) {
               Object handler = pending.get(i);
               i++;
               dispatcher.register((EventHandler) handler);
            }
            // The listener and the proxy end up sharing the same dispatcher and event logger
            // instances.
            listener.dispatcher = dispatcher;
            listener.eventLogger = eventLogger;
            proxy.dispatcher = dispatcher;
            proxy.eventLogger = eventLogger;
         }
         return;
      }
      logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null);
   }
   @Override
   public double transform(double p0) {
      TransferCurve curve = (TransferCurve) this.target;
      float[] coefficients = ColorSpaceMath.COEFFICIENTS;
      // The result is ColorSpaceMath.evaluate applied to the curve at p0; kind is not consulted.
      return ColorSpaceMath.evaluate(curve, p0);
   }
   @Override
   public boolean test(Object p0) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 7:
            {
               // Fetch again once the cached campaigns have expired or, without an expiry,
               // when the cache file is missing or older than a day.
               FetchEligibilityChecker checker = (FetchEligibilityChecker) target;
               FetchResponse response = (FetchResponse) p0;
               long expiration = response.getExpirationTime();
               long now = checker.clock.now();
               File file = new File(checker.application.getApplicationContext().getFilesDir(),
                     "fiam_eligible_campaigns_cache_file");
               // With an expiry the check passes only while now is before it. For example, with
               // expiration 1000, now 900 returns true and now 1000 returns false.
               if (expiration != 0L) {
                  if (now < expiration) {
                     return true;
                  }
               } else {
                  // With no expiry, a missing cache file makes the check pass at once.
                  if (!file.exists()) {
                     return true;
                  }
                  long lastModified = file.lastModified();
                  // For example, a file last modified at time T passes until now reaches T plus
                  // 86,400,000 ms; after that the method falls through to false.
                  if (now < TimeUnit.DAYS.toMillis(1L) + lastModified) {
                     return true;
                  }
               }
               return false;
            }
         default:
            // Every kind other than 7 delegates here with target as a Function1.
            return sdk.pendo.io.f9.a_2.g((Function1) target, p0);
      }
   }
}
