package support

import androidx.annotation.IdRes

/** One drawer row: its layout, icon and text ids. */
data class MenuGroupEntry(@IdRes val layoutId: Int, @IdRes val iconId: Int, @IdRes val textId: Int)
