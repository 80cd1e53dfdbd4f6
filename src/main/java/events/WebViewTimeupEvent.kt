/*
 * Fieldless bus event; its class alone is the whole signal.
 */
package events

class WebViewTimeupEvent
