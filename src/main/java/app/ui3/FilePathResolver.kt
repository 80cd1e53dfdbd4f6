package app.ui3

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.support.AppUtils
import java.io.File

/**
 * Local paths for the files picked for a custom field: the file's own path where the provider
 * gives one, else a copy in the app's cache.
 */
object FilePathResolver {

    /** The file path behind [uri] ("file" URIs, or the media store's data column), or null. */
    fun getPathFromUri(uri: Uri, context: Context, data: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        val path = try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: Exception) {
            null
        }
        return path?.takeIf { File(it).exists() }
    }

    /** Copies the content of [uri] into the cache under the picked file's name; "" when it can't. */
    fun copyToCache(uri: Uri, context: Context, data: Uri): String {
        val name = AppUtils.getFileName(data).ifEmpty { uri.lastPathSegment ?: return "" }
        val file = File(context.cacheDir, File(name).name)
        return try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
                file.absolutePath
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
