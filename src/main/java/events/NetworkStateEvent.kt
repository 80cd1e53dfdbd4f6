package events

class NetworkStateEvent
