/*
 * Adapts one target object to several single-method callback interfaces, so one instance can be
 * passed wherever any of them is expected. Each method casts the stored target to the type it
 * needs and forwards the call. Only accept reads kind, which picks which target type and action
 * apply. The caller must pair the target with the interface actually used, or the cast throws
 * ClassCastException.
 */
package app.callback

import analytics.BundleForwarder
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import broadcast.LocalBroadcaster
import bundles.BundleHandler
import colorspace.DoubleTransform
import colorspace.TransferCurve
import com.norvinia.time_and_attendance.fragment.FragmentResultHandler
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import com.norvinia.time_and_attendance.location.GhLocationUpdatesService
import com.google.firebase.messaging.v_2
import compat.view.PathUtils
import format.StringFormatter
import functions.ValueConsumer
import app.login.LoginErrorHandler2
import app.login.MfaResponseHandler
import model.Organization
import reactive.ChainRunner
import reactive.TaskChain
import sdk.pendo.io.actions.GuidesManager
import sdk.pendo.io.d6.j_2
import sdk.pendo.io.w2.e_2
import sdk.pendo.io.w2.r_2
import sync.OrganizationRequest
import sync.SyncInteractor
import sync.SyncPresenter
import tasks.CompletionEvent
import tasks.ThrowableFilter

class ListenerAdapter(@JvmField val target: Any, @JvmField val kind: Int) :
    r_2.c_2, ValueConsumer, BundleHandler, j_2, ThrowableFilter, DoubleTransform {
    override fun a(call: e_2): r_2 = sdk.pendo.io.x2.b_2.c(target as r_2, call)
    override fun accept(o: Any?) {
        // Kinds 1, 2, 3 and 5 have their own branches, and any other value, including 0 and 4,
        // falls to the organization-sync branch.
        when (kind) {
            1 -> HeartlandPortalLoginFragment.acceptEssSessionResult(target as FragmentResultHandler, o)
            2 -> (target as MfaResponseHandler).invoke(o)
            3 -> (target as LoginErrorHandler2).invoke(o)
            // The value must be a non-null Organization, because the unchecked cast throws on null
            // or on any other type.
            5 -> (target as SyncInteractor).organization = o as Organization
            else -> {
                val presenter = target as SyncPresenter
                val organization = o as Organization
                val interactor = presenter.interactor
                // Builds a chain that starts with a request on the interactor's repository for the
                // chosen organization, adds two further steps and a completion step, then runs it
                // at once.
                val syncService = OrganizationRequest(interactor.repository, organization)
                val chain = TaskChain(syncService)
                    .then(com.google.firebase.messaging.h_2(interactor, organization))
                    .then(PathUtils())
                    .complete(StringFormatter(2))
                ChainRunner(chain, v_2(2)).run()
            }
        }
    }

    override fun handle(bundle: Bundle?) {
        (target as BundleForwarder).delegate.handle(bundle)
    }

    // Piecewise transfer curve: power segment from the threshold on, linear segment below it.
    override fun transform(d: Double): Double {
        val params = target as TransferCurve
        // The threshold is inclusive. For example, with scale 1, offset 0, gamma 2, postOffset 0
        // and d 3, the result is 9.
        if (d >= params.threshold) {
            return Math.pow(params.scale * d + params.offset, params.gamma) + params.postOffset
        }
        // Below the threshold the curve is linear. For example, linearScale 2, linearOffset 1 and
        // d 0.5 give 2.0.
        return params.linearScale * d + params.linearOffset
    }

    override fun onComplete(task: CompletionEvent) {
        val service: Context = target as GhLocationUpdatesService
        // Only a successful task with a non-null result is broadcast, and a failed or empty one is
        // dropped without a message.
        if (task.isSuccessful() && task.getResult() != null) {
            val location = task.getResult() as Location
            val intent = Intent("com.norvinia.time_and_attendance.broadcast")
            intent.putExtra("com.norvinia.time_and_attendance.location", location)
            intent.putExtra("com.norvinia.time_and_attendance.oneshot", false)
            // Sent through the application context, so the broadcast does not hold a reference to
            // the service instance.
            LocalBroadcaster.getInstance(service.applicationContext).send(intent)
        }
    }

    /**
     * Forwards the predicate check to GuidesManager.l, with the target cast to a function from
     * Any? to Boolean.
     */
    override fun test(q: Any?): Boolean = GuidesManager.l(target as (Any?) -> Boolean, q)
}
