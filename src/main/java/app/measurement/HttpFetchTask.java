/*
 * Fetches one URL over HTTP and reports the response code, headers, body or IOException as an
 * HttpResultTask posted to the reader's task queue. run checks its thread through the host queue,
 * then opens and configures the connection and reads the response. It disconnects and calls
 * postResult once on each exit path.
 */
package app.measurement;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public final class HttpFetchTask
    implements Runnable
{

    public HttpFetchTask(HttpResponseReader httpresponsereader, String s, URL url, bh.HttpCallback httpcallback)
    {
        reader = httpresponsereader;
        v9.m_2.f(s);
        this.url = url;
        this.callback = httpcallback;
    }

    /**
     * Packs the outcome into a queued task, so the result is processed separately from the fetch.
     * body is null on every failure path, and exception is set only for an IOException.
     */
    public final void postResult(int responseCode, IOException ioexception, byte body[], Map headers)
    {
        TaskQueue taskqueue = reader.getTaskQueue();
        HttpResultTask httpresulttask = new HttpResultTask();
        httpresulttask.task = this;
        httpresulttask.responseCode = responseCode;
        httpresulttask.exception = ioexception;
        httpresulttask.body = body;
        httpresulttask.headers = headers;
        taskqueue.post(httpresulttask);
    }

    @Override
    public final void run()
    {
        TaskQueue taskqueue = ((AppMeasurementContext) reader.host).taskQueue;
        AppMeasurementContext.requireInitialized(taskqueue);
        taskqueue.verifyThread();
        // If the failure comes before the response is read, responseCode stays 0 and headers stays
        // null, and postResult receives those defaults.
        int responseCode = 0;
        HttpURLConnection connection = null;
        Map<String, List<String>> headers = null;
        byte body[];
        try
        {
            URL target = url;
            // Takes the shared measurement class lock before opening the connection.
            synchronized (com.google.android.gms.internal.measurement.i1_2.class)
            {
            }
            URLConnection urlconnection = target.openConnection();
            if (!(urlconnection instanceof HttpURLConnection))
            {
                throw new IOException("Failed to obtain HTTP connection");
            }
            HttpURLConnection httpurlconnection = (HttpURLConnection) urlconnection;
            httpurlconnection.setDefaultUseCaches(false);
            // The connect timeout is 60 s and the read timeout is 61 s. Redirects are not
            // followed, so a 3xx status comes back as the response code.
            httpurlconnection.setConnectTimeout(60000);
            httpurlconnection.setReadTimeout(61000);
            httpurlconnection.setInstanceFollowRedirects(false);
            httpurlconnection.setDoInput(true);
            connection = httpurlconnection;
            responseCode = connection.getResponseCode();
            headers = connection.getHeaderFields();
            body = HttpResponseReader.readAll(connection);
        }
        catch (IOException ioexception)
        {
            // connection is assigned only after the cast and setup succeed, so disconnect runs
            // only for a connection this method configured.
            if (connection != null)
            {
                connection.disconnect();
            }
            postResult(responseCode, ioexception, null, headers);
            return;
        }
        catch (Throwable throwable)
        {
            if (connection != null)
            {
                connection.disconnect();
            }
            postResult(responseCode, null, null, headers);
            throw throwable;
        }
        connection.disconnect();
        postResult(responseCode, null, body, headers);
    }

    public final HttpResponseReader reader;
    public final URL url;
    public final bh.HttpCallback callback;
}
