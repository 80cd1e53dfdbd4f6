/*
 * Immutable value that tells listeners whether multi-window mode is active.
 */
package app.windowmode

class MultiWindowModeInfo(val isInMultiWindowMode: Boolean)
