package start

import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import com.norvinia.time_and_attendance.location.GhLocationUpdatesService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication

/**
 * The host's part that Android does when the app's process starts and Robolectric leaves out: it
 * names the process after the package and creates the content providers the manifest declares (androidx.startup's InitializationProvider
 * starts WorkManager and the process lifecycle from its meta-data). androidx.startup runs each
 * initializer once per process, so a second call starts nothing again.
 */
object AndroidHost {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun startProviders(app: Application) {
        // Android names the app's main process after its package (WorkManager runs work only there)
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }

    /** Robolectric runs no bound service by itself: hands the app's location service binder to its bindService. */
    @JvmStatic
    fun bindLocationService(app: Application) {
        val service = Robolectric.setupService(GhLocationUpdatesService::class.java)
        val intent = Intent(app, GhLocationUpdatesService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(intent.component, service.onBind(intent))
    }
}
