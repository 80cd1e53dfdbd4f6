/*
 * Acts as an injection factory whose result depends on kind. Kind 0 wraps the Settings from its
 * provider payload in a SettingsClient; any other kind builds request headers from an AppModule.
 * The headers carry the app's API key, its package name and, when it can be computed, an uppercase
 * hex SHA-1 of the first signing certificate. The app instance's ensureActive is called before
 * each read of its state.
 */
package app.sync;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import encoding.ByteEncoding;
import inject.InstanceFactory;
import modules.AppModule;
import platform.AppInstance;
import provider.InstanceProvider;
import support.Headers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.BitSet;

public final class ApiHeaderProvider implements InstanceFactory {
    public final Object payload;
    public final int kind;

    public ApiHeaderProvider(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object get() {
        switch(kind) {
            // Here payload must be an InstanceProvider, and each call asks it for the Settings.
            case 0: return new SettingsClient((Settings)((InstanceProvider)payload).get());
            default: {
                // For every kind other than 0 the payload must be an AppModule; otherwise this
                // cast throws ClassCastException.
                AppModule module = (AppModule) payload;
                Headers.StringMarshaller marshaller = Headers.STRING_MARSHALLER;
                // read but not used
                BitSet validChars = Headers.Key.VALID_CHARS;
                Headers.StringKey apiKeyHeader = new Headers.StringKey<>("X-Goog-Api-Key", marshaller);
                Headers.StringKey packageHeader = new Headers.StringKey<>("X-Android-Package", marshaller);
                Headers.StringKey certHeader = new Headers.StringKey<>("X-Android-Cert", marshaller);
                Headers headers = new Headers();
                AppInstance app = module.app;
                app.ensureActive();
                Context context = app.context;
                String packageName = context.getPackageName();
                app.ensureActive();
                headers.put(apiKeyHeader, app.options.apiKey);
                headers.put(packageHeader, packageName);
                app.ensureActive();
                PackageManager pm = context.getPackageManager();
                // Stays null when the package is not found, when there are no usable signatures or
                // when the digest algorithm is unavailable. In those cases the certificate header
                // is not added.
                String certHash = null;
                try {
                    PackageInfo pinfo = pm.getPackageInfo(packageName, 64);
                    if (pinfo != null) {
                        Signature[] signature = pinfo.signatures;

                        // Guards against a null array, an empty array or a null first entry. Only
                        // the first signature is hashed, even when there are several.
                        if (!(signature == null || signature.length == 0 || signature[0] == null)) {
                            byte[] byteArray = signature[0].toByteArray();
                            try {
                                byte[] digest = MessageDigest.getInstance("SHA1").digest(byteArray);
                                ByteEncoding hex = ByteEncoding.HEX.upperCase();
                                // A SHA-1 digest is 20 bytes, so the header value is 40 uppercase
                                // hexadecimal characters.
                                certHash = hex.encode(digest);
                            } catch (NoSuchAlgorithmException exc) {
                                // ignore
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException exc) {
                    // ignore
                }

                // The key and package headers are always put; only the certificate header depends
                // on the hash.
                if (certHash != null) {
                    headers.put(certHeader, certHash);
                }
                return headers;
            }
        }
    }
}
