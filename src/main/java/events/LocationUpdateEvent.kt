package events

class LocationUpdateEvent
