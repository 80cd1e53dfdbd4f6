package events

class NavigateToEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
