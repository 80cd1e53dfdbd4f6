package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view-binding child lookup with the (id, root) argument order the bindings and fragments call it with. */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)
}

/** The same lookup under the name the drawer bindings of NavigationActivity call. */
fun lookup(id: Int, rootView: View): View? = ViewFinder.findChildViewById(id, rootView)
