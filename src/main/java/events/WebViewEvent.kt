package events

class WebViewEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
