/*
 * One no-argument callback asking its implementer to paste data.
 */
package listeners

interface PasteListener {
    fun pasteData()
}
