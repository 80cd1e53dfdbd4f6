/*
 * Reuses one fragment instance per registered class instead of creating a new one on each
 * navigation. The cache is a class-name-to-fragment map held in a CallbackHolder built with its
 * fragment constructor. Init seeds the map with the fragment already in content_host, and
 * instantiateFragment checks the map before creating anything. Classes outside the registered set
 * get a fresh instance every time.
 */
package app.support

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.heartland.mobiletime.R
import kotlin.reflect.KClass

@Navigator.Name("fragment")
class AppFragmentNavigator (registeredFragments: Set<KClass<*>>, activity: NavigationActivity, fragmentManager: FragmentManager): FragmentNavigator(activity, fragmentManager, R.id.content_host) {
    val holder = CallbackHolder(registeredFragments, fragmentManager)

    init {
        // Seeds the cache from a fragment the FragmentManager already holds, such as a restored
        // one, so it is reused rather than duplicated.
        fragmentManager.findFragmentById(R.id.content_host)?.let { frag ->
            var className = frag.javaClass.name
            if (registeredFragments.any { it.java.name == className }) {
                (holder.delegate as MutableMap<String, Fragment>)[className] = frag
            }
        }
    }

    override fun instantiateFragment(context: Context, fragmentManager: FragmentManager, className: String, args: Bundle?): Fragment {
        val delegate = holder.delegate as MutableMap<String, Fragment>
        var fragment = delegate[className]
        if (fragment == null) {
            // Only a miss creates a fragment from args; on a hit the cached fragment is returned
            // and args is ignored.
            fragment = Fragment.instantiate(context, className, args)
            val registeredFragments = holder.source as Set<KClass<*>>
            if (registeredFragments.any { it.java.name == className }) {
                delegate[className] = fragment
            }
        }
        return fragment
    }
}
