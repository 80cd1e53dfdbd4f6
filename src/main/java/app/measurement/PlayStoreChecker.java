/*
 * Decides whether the installed com.android.vending package is recent enough for the install
 * referrer check by comparing its versionCode with a fixed minimum. Both failure paths log at info
 * level and return false: a null package info wrapper, or any exception thrown during the lookup,
 * including a missing package.
 */
package app.measurement;

import android.content.Context;

import wrappers.PackageInfoCompat;
import wrappers.PackageInfoHelper;

public final class PlayStoreChecker {
    public final AppMeasurementContext context;

    public PlayStoreChecker(AppMeasurementImpl appMeasurementImpl) {
        this.context = appMeasurementImpl.context;
    }

    public final boolean isPlayStoreVersionSupported() {
        Context context = this.context.appContext;
        try {
            PackageInfoCompat packageManagerWrapper = PackageInfoHelper.get(context);
            if (packageManagerWrapper == null) {
                // requireLogger is called before each use of the logger on both failure paths.
                AppMeasurementContext.requireLogger(this.context.logger);
                this.context.logger.infoLog.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }
            // Returns true only when versionCode is at least 80837300; for example, 80837300 gives
            // true and 80837299 gives false.
            return packageManagerWrapper.getPackageInfo(128, "com.android.vending").versionCode >= 80837300;
        } catch (Exception e) {
            AppMeasurementContext.requireLogger(this.context.logger);
            this.context.logger.infoLog.log(e, "Failed to retrieve Play Store version for Install Referrer");
            return false;
        }
    }
}
