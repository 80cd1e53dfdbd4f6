package events

class ProfileImageReadyEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
