/*
 * Shares one draw listener across a changing set of view groups and turns every draw pass into a
 * Unit emission on the given shared flow. Each sync call passes the current views keyed by Int:
 * the listener is detached from tracked views that are gone and attached to new ones. Views are
 * held weakly, and all map and listener changes run in coroutines on the given dispatcher, the
 * main one by default.
 */
package sdk.pendo.io.compose

import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import sdk.pendo.io.logging.PendoLogger
import java.lang.ref.WeakReference

class ComposeViewListenersManager(private val drawEventsFlow: MutableSharedFlow<Unit>,
                                  private val coroutineMainDispatcher : CoroutineDispatcher = Dispatchers.Main){
    /**
     * Each sync replaces this map with a new instance, so callers should not hold on to the old
     * one.
     */
    var androidComposeViewMap: MutableMap<Int, WeakReference<ViewGroup>> = mutableMapOf()
    /**
     * The same listener object is shared by every view, so it can later be passed to
     * removeOnDrawListener.
     */
    val drawListener = ViewTreeObserver.OnDrawListener {
        emitDrawEvent(this)
    }

    companion object{
        private fun emitDrawEvent(composeViewListenersManager: ComposeViewListenersManager){
            val flow = composeViewListenersManager.drawEventsFlow
            // The Boolean from tryEmit is ignored, so an emission the flow cannot take without
            // suspending is dropped.
            flow.tryEmit(Unit)
        }
    }

    @Synchronized
    fun addComposeViewListenersTemp(androidComposeViewMap: Map<Int, WeakReference<ViewGroup>>){
        // Example: tracked {1,2}, incoming {2,3}: key 1 is detached and dropped, key 2 is kept
        // untouched, key 3 is attached and added, giving {2,3}.
        CoroutineScope(coroutineMainDispatcher).launch {
            //if the android compose view is not in the map anymore, remove it
            val androidComposeViewEntriesToRemove = this@ComposeViewListenersManager.androidComposeViewMap.filter {
                androidComposeViewMap.keys.contains(it.key).not().let { should ->
                    if (should) {
                        PendoLogger.d("ComposeViewListenersManager", "androidComposeView is not in the map anymore, removing it - ${it.key}")
                        it.value.get()?.viewTreeObserver?.removeOnDrawListener(drawListener)
                    }
                    should
                }.not()
            }
            // Despite its name, this filtered map holds the entries to keep.
            this@ComposeViewListenersManager.androidComposeViewMap = androidComposeViewEntriesToRemove as MutableMap<Int, WeakReference<ViewGroup>>

            //if the android compose view is not in the map, add it
            this@ComposeViewListenersManager.androidComposeViewMap.putAll(androidComposeViewMap.filter {
                (this@ComposeViewListenersManager.androidComposeViewMap.containsKey(it.key)).not().let { should ->
                    if (should) {
                        PendoLogger.d("ComposeViewListenersManager", "androidComposeView is new, adding it - ${it.key} for view ${it.value.get()}")
                        it.value.get()?.viewTreeObserver?.addOnDrawListener(drawListener)
                    }
                    should
                }
            })
            PendoLogger.d("ComposeViewListenersManager", "over all we now have - ${this@ComposeViewListenersManager.androidComposeViewMap.size}")
        }
    }

    @Synchronized
    fun removeAllViewsInListenersMap() {
        CoroutineScope(coroutineMainDispatcher).launch {
            androidComposeViewMap.values.forEach { weakView ->
                val view = weakView.get() ?: return@forEach
                view.viewTreeObserver.removeOnDrawListener(drawListener)
            }
            androidComposeViewMap.clear()
        }
    }
}
