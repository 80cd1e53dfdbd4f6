package events

class NetworkRestoredEvent
