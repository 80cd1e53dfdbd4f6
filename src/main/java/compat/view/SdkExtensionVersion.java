package compat.view;

import android.os.ext.SdkExtensions;

public final class SdkExtensionVersion {
    // Returns the device's version of SDK extension 1_000_000.
    public static int getSdkExtensionVersion() {
        // The extension id is a fixed literal; callers cannot ask for another.
        return SdkExtensions.getExtensionVersion(1_000_000);
    }
}
