/*
 * Serves one object plus a selector as several callback interfaces at once. Only accept() and
 * apply() read the selector. a(), postRequest(), onSuccess(), run() and test() ignore it and cast
 * the target to the one type each of them expects, so a given instance is only usable through the
 * interface its target matches. apply() has two paths. One assembles a reactive pipeline that
 * loads, filters and selects campaigns for a trigger. The other forwards a failure into a
 * completion object. postRequest() posts gzip-compressed JSON over HttpURLConnection and maps
 * every outcome to a status, redirect URL and next-request delay.
 */
package com.norvinia.time_and_attendance.fragment;

import android.util.Log;

import com.norvinia.time_and_attendance.activity.LocationSyncTask;
import com.norvinia.time_and_attendance.activity.PairCombiner;
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackCallback;
import com.norvinia.time_and_attendance.network.GhDataService;
import com.norvinia.time_and_attendance.notification.GhFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.l0_2;
import com.google.protobuf.x0_2;

import app.punch.h_2;

import app.sync.p0_2;

import ph.b_2;
import ph.c_2;

import wh.d_2;
import wh.i_2;
import wh.o_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class DispatchingCallback implements ph.a_2, b_2, za.f_2, j9.b_2.a_2, c_2, sdk.pendo.io.d6.j_2, sdk.pendo.io.d6.e_2 {

    /**
     * Consulted only by accept() and apply(); the other interface methods behave the same for
     * every kind.
     */
    public final int kind;
    /**
     * Its runtime type must match whichever interface method is called, since each method casts it
     * without checking.
     */
    public final Object target;

    public DispatchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object a() {
        // Ignores kind and simply delegates to the target's e().
        return ((i9.c_2)(this.target)).e();
    }

    @Override
    public void accept(Object value) {
        // Kinds 1, 3, 5, 9 and 10 have their own cases. Every other value, such as 0, 2 or 6,
        // falls to the Firebase messaging success handler in default.
        switch (kind) {
            case 1:
                PunchInfoFragment.dispatchSyncResult((ResultMapper)(this.target), value);
                return;
            case 10:
                GhDataService.invokeHeartbeatConsumer((h_2)(this.target), value);
                return;
            case 3:
                ((el.b_2)(this.target)).invoke(value);
                return;
            case 9:
                // The value must be a Boolean here, or the cast throws ClassCastException.
                sdk.pendo.io.p8.a_2.c_2.f((sdk.pendo.io.p8.a_2.c_2)(this.target), (Boolean)(value));
                return;
            case 5:
                ((h_2)(this.target)).invoke(value);
                return;
            default:
                GhFirebaseMessagingService.invokeSuccessHandler((h_2)(this.target), value);
                return;
        }
    }

    @Override
    public Object apply(Object value) {
        // Kind 6 reports a failure and returns at once; every other kind builds the campaign
        // pipeline from the trigger string.
        switch (kind) {
            case 6: {
                za.j_2 completion = (za.j_2) this.target;
                // A Throwable that is not an Exception, such as an Error, is wrapped in
                // RuntimeException because completion.a accepts only Exception.
                Throwable error = (Throwable) value;
                if (error instanceof Exception) {
                    completion.a((Exception) error);
                } else {
                    completion.a(new RuntimeException(error));
                }
                // Returns the shared constant d_2.f, so callers receive the same object whatever
                // the error was.
                return d_2.f;
            }
            default: {
                me.e0_2 manager = (me.e0_2) this.target;
                String trigger = (String) value;
                me.f_2 cacheClient = manager.c;
                // getClass() is called only for its implicit null check; a null cache client
                // throws NullPointerException before any pipeline is built.
                cacheClient.getClass();
                me.e_2 cacheRead = new me.e_2(cacheClient);
                kh.k fromCache = new i_2<>(cacheRead);
                p0_2 storage = cacheClient.a;
                x0_2<pf.e_2> parser = pf.e_2.z();
                storage.getClass();
                me.n0_2 storageRead = new me.n0_2(storage, parser);
                i_2 fromStorage = new i_2<>(storageRead);
                cl.a_2 cacheUpdate = new cl.a_2(cacheClient, 5);
                rh.a_2.c_2 noOp = rh.a_2.d;
                // The in-memory cache read is tried first, with the storage read as its
                // alternative; the storage result also goes to cacheUpdate.
                kh.k loaded = fromCache.e(new wh.q_2<>(fromStorage, cacheUpdate, noOp));
                StreamCallback loadedCheck = new StreamCallback(cacheClient, 7);
                wh.e_2 checked = new wh.e_2<>(loaded, loadedCheck);
                FeedbackCallback errorHandler = new FeedbackCallback(cacheClient, 5);
                wh.q_2 withErrorHandler = new wh.q_2<>(checked, noOp, errorHandler);
                androidx.collection.b0_2 successHandler = new androidx.collection.b0_2(5);
                wh.q_2 withSuccessHandler = new wh.q_2<>(withErrorHandler, successHandler, noOp);
                a0.a_2 errorLogger = new a0.a_2(4);
                wh.q_2 logged = new wh.q_2<>(withSuccessHandler, noOp, errorLogger);
                d_2 empty = d_2.f;
                // The null guard carries the message shown; the fallback that follows wraps the
                // shared constant, so cache failures resolve to that constant rather than
                // propagating.
                ah.u_2.b(empty, "next is null");
                rh.a_2.g_2 fallback = new rh.a_2.g_2<>(empty);
                kh.k cached = new wh.p_2<>(logged, fallback);
                cl.a_2 cacheFilter = new cl.a_2(manager, 6);
                StreamCallback campaignFilter = new StreamCallback(manager, 8);
                me.c0_2 campaignMapper = new me.c0_2(manager, trigger);
                LocationSyncTask emptyHandler = new LocationSyncTask(5);
                me.d0_2 selectCampaign = new me.d0_2(manager, trigger, campaignFilter, campaignMapper, emptyHandler);
                kh.k stored = manager.g.a();
                jl.c_2 storeErrorLogger = new jl.c_2(1);
                kh.k storedChecked = new wh.q_2<>(stored, noOp, storeErrorLogger);
                pf.b_2 defaultList = pf.b_2.w();
                ah.u_2.b(defaultList, "item is null");
                // The stored list gets a freshly built default list, and an error fallback to
                // another default list, so the fetch step always has some list to start from.
                kh.k withDefault = storedChecked.e(kh.k.b(defaultList));
                kh.k fallbackList = kh.k.b(pf.b_2.w());
                rh.a_2.g_2 fallbackSupplier = new rh.a_2.g_2<>(fallbackList);
                wh.p_2 storedList = new wh.p_2<>(withDefault, fallbackSupplier);
                se.d_2 installations = manager.m;
                za.b0_2 idTask = installations.getId();
                Executor executor = manager.o;
                me.z idSource = new me.z(idTask, executor);
                // The installation ID and token tasks are each adapted on the manager's executor
                // and then zipped, so the fetch waits for both values.
                wh.c_2 idMaybe = new wh.c_2<>(idSource);
                za.b0_2 tokenTask = installations.a();
                me.z tokenSource = new me.z(tokenTask, executor);
                wh.c_2 tokenMaybe = new wh.c_2<>(tokenSource);
                new PairCombiner(4);
                rh.a_2.a_3 zipper = new rh.a_2.a_3<>();
                kh.m_2[] sources = {idMaybe, tokenMaybe};
                wh.u_2 zipped = new wh.u_2<>(sources, zipper);
                kh.q_2 scheduler = manager.f.a;
                ah.u_2.b(scheduler, "scheduler is null");
                // Zipped results are delivered on the manager's scheduler.
                o_2 observed = new o_2<>(zipped, scheduler);
                me.y fetch = new me.y(0, manager, observed);
                me.c1_2 state = manager.k;
                kh.g_2 result;
                // On a fresh install the fetch is forced only when the trigger equals
                // "ON_FOREGROUND"; otherwise it is forced only for a test device. Example: fresh
                // install with trigger "ON_FOREGROUND" forces the fetch, while a fresh-install
                // test device with any other trigger still takes the cache path.
                if (state.c ? trigger.equals("ON_FOREGROUND") : state.b) {
                    kc.c_2.g("Forcing fetch from service rather than cache. Test Device: " + state.b
                            + " | App Fresh Install: " + state.c);
                    wh.h_2 fetched = new wh.h_2<>(storedList, fetch);
                    wh.h_2 selected = new wh.h_2<>(fetched, selectCampaign);
                    // If the selection source is an sh.b_2, its c() value is used directly;
                    // otherwise it is wrapped in wh.t_2.
                    result = (Object) selected instanceof sh.b_2 ? ((sh.b_2) (Object) selected).c() : new wh.t_2<>(selected);
                } else {
                    kc.c_2.f("Attempting to fetch campaigns using cache");
                    wh.h_2 fetched = new wh.h_2<>(storedList, fetch);
                    // In the cache path the cached source comes first; the network fetch, passed
                    // through cacheFilter, is only the alternative.
                    kh.k cachedOrFetched = cached.e(new wh.q_2<>(fetched, cacheFilter, noOp));
                    wh.h_2 selected = new wh.h_2<>(cachedOrFetched, selectCampaign);
                    result = (Object) selected instanceof sh.b_2 ? ((sh.b_2) (Object) selected).c() : new wh.t_2<>(selected);
                }
                return result;
            }
        }
    }

    /**
     * Sends one request through the backend held in target and never throws for connect or encode
     * failures; those become synthetic 500 and 400 results.
     */
    public z8.b_2.b_3 postRequest(z8.b_2.a_2 request) throws IOException {
        z8.b_2 backend = (z8.b_2) this.target;
        URL url = request.a;
        String tag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
        // backend's configuration.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.g);
        connection.setDoOutput(true);
        // Redirects are not followed automatically; 301, 302 and 307 are returned to the caller
        // with their Location URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.c;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // The request body is written as gzip-compressed JSON
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            ke.a_2 encoderHolder = backend.a;
            a9.m_2 payload = request.b;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            yd.d_2 config = (yd.d_2) encoderHolder.a;
            yd.e_2 encoder = new yd.e_2(writer, config.a, config.b, config.c, config.d);
            encoder.h(payload);
            encoder.j();
            // Flushes the encoder's buffered output; the BufferedWriter is not a try resource, so
            // text still buffered when the gzip stream closes would be lost.
            encoder.b.flush();
        } catch (ConnectException | UnknownHostException e) {
            f9.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new z8.b_2.b_3(500, null, 0L);
        } catch (wd.b_2 | IOException e) {
            f9.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new z8.b_2.b_3(400, null, 0L);
        }
        // IOExceptions from here on, while reading the status or the response, are not caught and
        // propagate to the caller.
        int responseCode = connection.getResponseCode();
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Status Code: %d", responseCode));
        }
        f9.a_2.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        f9.a_2.a("CctTransportBackend", "Content-Encoding: %s",
                connection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new z8.b_2.b_3(responseCode, new URL(location), 0L);
        }
        // Any status other than 200 and the three redirects is returned as is, with no URL and a
        // zero delay.
        if (responseCode != 200) {
            return new z8.b_2.b_3(responseCode, null, 0L);
        }
        try (InputStream inputStream = connection.getInputStream();
             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            // Only the parsed next-request delay is kept from the response body.
            long nextRequestMillis = a9.u_2.a(new BufferedReader(new InputStreamReader(stream))).a;
            return new z8.b_2.b_3(responseCode, null, nextRequestMillis);
        }
    }

    @Override
    public void onSuccess(Object value) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.target;
        r9.a_2 result = (r9.a_2) value;
        l0_2 store = FirebaseMessaging.l;
        messaging.getClass();
        // A null result does nothing; otherwise the result's field is passed on first and
        // messaging.e() runs after it.
        if (result != null) {
            com.google.firebase.messaging.w_2.b(result.f);
            messaging.e();
        }
    }

    @Override
    public void run() {
        // Ignores kind and always starts the sync spinner on the target LocationInfoFragment.
        LocationInfoFragment.startSyncSpinner((LocationInfoFragment) (this.target));
    }

    @Override
    public boolean test(Object value) {
        // The predicate is delegated to a pendo helper, with the target as a one-argument
        // function.
        return sdk.pendo.io.g9.l_2.f((yi.l_2)(this.target), value);
    }
}
