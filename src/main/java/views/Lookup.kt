package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** The child of [rootView] with the given id, or null (the view-binding lookup the drawer bindings use). */
fun lookup(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)
