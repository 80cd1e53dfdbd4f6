/*
 * Serves as two unrelated callbacks over the same pair of fields. As a YoYo animator callback it
 * forwards the animator to VisualAnimationManager.f, and as a completion listener it forwards the
 * event to NavigationActivity.handleFcmInstanceIdTask, so an instance only works in the role its
 * fields were built for.
 */
package com.norvinia.time_and_attendance.activity

import android.animation.Animator
import external.sdk.pendo.io.yoyo.YoYo
import kotlin.jvm.internal.d0_2
import sdk.pendo.io.actions.VisualAnimationManager
import sdk.pendo.io.d8.b_2
import tasks.CompletionEvent
import tasks.CompletionListener

class AnimatorCallbackHandler2(@JvmField val handler: Any?, @JvmField val vis: Any?) : CompletionListener, YoYo.AnimatorCallback {

    override fun call(anim: Animator) {
        VisualAnimationManager.f(handler as VisualAnimationManager, vis as b_2, anim)
    }

    override fun onComplete(completionEvent: CompletionEvent) {
        NavigationActivity.handleFcmInstanceIdTask(handler as NavigationActivity, vis as d0_2, completionEvent)
    }

}
