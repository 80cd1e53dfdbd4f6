package listeners

import android.content.Intent

/** A picked file or photo for the custom field [id]: (resultCode, data). */
interface CustomFieldActivityResultHandler {
    fun setCustomFieldActivityResult(id: String, result: Pair<Int, Intent?>)
}
