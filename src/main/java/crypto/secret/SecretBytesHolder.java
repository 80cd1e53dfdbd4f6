/*
 * Keeps the UTF-8 bytes of a secret string next to a newly made DataBuffer, and refuses a null
 * secret with IllegalArgumentException.
 */
package crypto.secret;

import app.drawing.AlgorithmSpec;

import com.google.android.gms.internal.measurement.DataBuffer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class SecretBytesHolder extends AlgorithmSpec {

    public final DataBuffer buffer;
    public final byte[] secretBytes;


    public SecretBytesHolder(String secret) {
        super(16);
        DataBuffer buffer = new DataBuffer();
        if (secret == null)
            throw new IllegalArgumentException("The Secret cannot be null");
        byte[] bytes = secret.getBytes(StandardCharsets.UTF_8);
        if (bytes == null) throw new IllegalArgumentException("The Secret cannot be null");
        // Arrays.copyOf gives this object its own array, separate from the one getBytes returned.
        secretBytes = Arrays.copyOf(bytes, bytes.length);
        this.buffer = buffer;
    }
}
