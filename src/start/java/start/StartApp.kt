package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start of the app on this machine, where Robolectric is its host (this is no test): Robolectric
 * creates the application of the manifest (MyApplication), then this starts the manifest's launcher
 * activity and each activity the app starts from it, as Android would, prints the texts the screen
 * shows and saves a screenshot of it (PNG, the path in -Dstart.png, default target/start.png).
 * start.sh runs it after starting the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xhdpi", shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app: Application = RuntimeEnvironment.getApplication()
        AndroidHost.startProviders(app)
        AndroidHost.bindLocationService(app)
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val until = System.currentTimeMillis() + (System.getProperty("start.wait") ?: "8000").toLong()
        while (System.currentTimeMillis() < until) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity ?: continue
            val component = next.component ?: next.resolveActivity(app.packageManager)
            if (component?.packageName == app.packageName) activity = launch(next.setComponent(component))
            else println("INTENT ${next.action} ${next.data ?: ""}")
        }
        val root = activity.window.decorView
        println("SCREEN ${activity.javaClass.name}")
        shadowOf(Looper.getMainLooper()).idle()
        texts(root).forEach { println("TEXT $it") }
        val png = File(System.getProperty("start.png") ?: "target/start.png")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT ${png.absolutePath}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
