/*
 * Reads an HTTP response body into memory. readAll copies the connection's input stream into a
 * byte array and closes the stream on both success and failure. The task itself reports isEnabled
 * as false.
 */
package app.measurement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpResponseReader extends HttpTask {
    public HttpResponseReader(AppMeasurementContext appMeasurementContext) {
        super(appMeasurementContext);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    public static byte[] readAll(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                // Copies up to 1024 bytes per pass until read returns -1 at end of stream; for
                // example, a 2500-byte body arrives as 1024, 1024 and 452 bytes.
                int read = inputStream.read(buffer);
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    inputStream.close();
                    return byteArray;
                }
            }
        } catch (Throwable th) {
            // If getInputStream itself throws, inputStream is still null, so there is nothing to
            // close before rethrowing.
            if (inputStream != null) {
                inputStream.close();
            }
            throw th;
        }
    }
}
