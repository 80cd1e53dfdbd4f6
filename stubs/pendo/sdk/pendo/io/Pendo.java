// Stand-in for the Pendo SDK's Pendo entry point (sdk.pendo.io:pendoIO is not served here).
// It only logs what the app hands it; nothing is sent anywhere.
package sdk.pendo.io;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Pendo {
    private static final String TAG = "Pendo";

    private Pendo() {
    }

    public static final class PendoOptions {
    }

    public static void setup(Context context, String key, PendoOptions options, Object callback) {
        Log.d(TAG, "setup");
    }

    public static void startSession(String visitor, String account,
            Map<String, ?> visitorData, Map<String, ?> accountData) {
        Log.d(TAG, "startSession " + visitor + " " + account);
    }

    public static void track(String event, Map<String, ?> properties) {
        Log.d(TAG, "track " + event);
    }
}
