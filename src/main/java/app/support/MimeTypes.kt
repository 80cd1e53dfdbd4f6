package app.support

import java.util.Locale

/**
 * Each row holds a suffix with its leading dot followed by its MIME type; if a suffix were listed
 * twice, the later row would win, since getMimeType keeps scanning after a match.
 */
object MimeTypes {
    // {后缀名，MIME类型}
    private val MIME_TABLE = arrayOf(
        arrayOf(
            ".3gp",
            "video/3gpp",
        ),
        arrayOf(
            ".apk",
            "application/vnd.android.package-archive",
        ),
        arrayOf(
            ".asf",
            "video/x-ms-asf",
        ),
        arrayOf(
            ".avi",
            "video/x-msvideo",
        ),
        arrayOf(
            ".bin",
            "application/octet-stream",
        ),
        arrayOf(
            ".bmp",
            "image/bmp",
        ),
        arrayOf(
            ".c",
            "text/plain",
        ),
        arrayOf(
            ".class",
            "application/octet-stream",
        ),
        arrayOf(
            ".conf",
            "text/plain",
        ),
        arrayOf(
            ".cpp",
            "text/plain",
        ),
        arrayOf(
            ".doc",
            "application/msword",
        ),
        arrayOf(
            ".docx",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        ),
        arrayOf(
            ".xls",
            "application/vnd.ms-excel",
        ),
        arrayOf(
            ".xlsx",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        ),
        arrayOf(
            ".exe",
            "application/octet-stream",
        ),
        arrayOf(
            ".gif",
            "image/gif",
        ),
        arrayOf(
            ".gtar",
            "application/x-gtar",
        ),
        arrayOf(
            ".gz",
            "application/x-gzip",
        ),
        arrayOf(
            ".h",
            "text/plain",
        ),
        arrayOf(
            ".htm",
            "text/html",
        ),
        arrayOf(
            ".html",
            "text/html",
        ),
        arrayOf(
            ".jar",
            "application/java-archive",
        ),
        arrayOf(
            ".java",
            "text/plain",
        ),
        arrayOf(
            ".jpeg",
            "image/jpeg",
        ),
        arrayOf(
            ".jpg",
            "image/jpeg",
        ),
        arrayOf(
            ".js",
            "application/x-javascript",
        ),
        arrayOf(
            ".log",
            "text/plain",
        ),
        arrayOf(
            ".m3u",
            "audio/x-mpegurl",
        ),
        arrayOf(
            ".m4a",
            "audio/mp4a-latm",
        ),
        arrayOf(
            ".m4b",
            "audio/mp4a-latm",
        ),
        arrayOf(
            ".m4p",
            "audio/mp4a-latm",
        ),
        arrayOf(
            ".m4u",
            "video/vnd.mpegurl",
        ),
        arrayOf(
            ".m4v",
            "video/x-m4v",
        ),
        arrayOf(
            ".mov",
            "video/quicktime",
        ),
        arrayOf(
            ".mp2",
            "audio/x-mpeg",
        ),
        arrayOf(
            ".mp3",
            "audio/x-mpeg",
        ),
        arrayOf(
            ".mp4",
            "video/mp4",
        ),
        arrayOf(
            ".mpc",
            "application/vnd.mpohun.certificate",
        ),
        arrayOf(
            ".mpe",
            "video/mpeg",
        ),
        arrayOf(
            ".mpeg",
            "video/mpeg",
        ),
        arrayOf(
            ".mpg",
            "video/mpeg",
        ),
        arrayOf(
            ".mpg4",
            "video/mp4",
        ),
        arrayOf(
            ".mpga",
            "audio/mpeg",
        ),
        arrayOf(
            ".msg",
            "application/vnd.ms-outlook",
        ),
        arrayOf(
            ".ogg",
            "audio/ogg",
        ),
        arrayOf(
            ".pdf",
            "application/pdf",
        ),
        arrayOf(
            ".png",
            "image/png",
        ),
        arrayOf(
            ".pps",
            "application/vnd.ms-powerpoint",
        ),
        arrayOf(
            ".ppt",
            "application/vnd.ms-powerpoint",
        ),
        arrayOf(
            ".pptx",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        ),
        arrayOf(
            ".prop",
            "text/plain",
        ),
        arrayOf(
            ".rc",
            "text/plain",
        ),
        arrayOf(
            ".rmvb",
            "audio/x-pn-realaudio",
        ),
        arrayOf(
            ".rtf",
            "application/rtf",
        ),
        arrayOf(
            ".sh",
            "text/plain",
        ),
        arrayOf(
            ".tar",
            "application/x-tar",
        ),
        arrayOf(
            ".tgz",
            "application/x-compressed",
        ),
        arrayOf(
            ".txt",
            "text/plain",
        ),
        arrayOf(
            ".wav",
            "audio/x-wav",
        ),
        arrayOf(
            ".wma",
            "audio/x-ms-wma",
        ),
        arrayOf(
            ".wmv",
            "audio/x-ms-wmv",
        ),
        arrayOf(
            ".wps",
            "application/vnd.ms-works",
        ),
        arrayOf(
            ".xml",
            "text/plain",
        ),
        arrayOf(
            ".z",
            "application/x-compress",
        ),
        arrayOf(
            ".zip",
            "application/x-zip-compressed",
        ),
        arrayOf(
            "",
            "*/*",
        ),
    )


    fun getMimeType(fileName: String): String {
        // Default returned whenever no row matches.
        var type = "*/*"

        // A name without any dot has no extension to look up.
        if (fileName.lastIndexOf(".") < 0) {
            return type
        }

        // The suffix keeps its dot so it lines up with the table keys; Locale.ROOT keeps
        // lower-casing independent of the device locale, avoiding rules such as the Turkish
        // dotless i.
        val end = fileName.substring(fileName.lastIndexOf(".")).lowercase(Locale.ROOT)

        if (end.isEmpty()) {
            return type
        }

        // Linear scan over every row with no early exit; with a table of a few dozen rows, each
        // lookup costs that many string comparisons.
        MIME_TABLE.indices.forEach {
            val item = MIME_TABLE[it]
            // The suffix is recomputed for each row and compared exactly, so ".htm" and ".html"
            // stay distinct and ".jpeg" never matches ".jpg".
            if (fileName.substring(fileName.lastIndexOf(".")).lowercase(Locale.ROOT) == item[0]) {
                // Later matches would overwrite earlier ones; with every suffix listed once, at
                // most one row matches.
                type = item[1]
            }
        }
        // Unlisted extensions such as ".webp" reach here with the default still set.
        return type
    }
}
