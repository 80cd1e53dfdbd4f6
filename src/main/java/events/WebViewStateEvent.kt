/*
 * Declares no fields; subscribers recognise it solely by its type.
 */
package events

class WebViewStateEvent
