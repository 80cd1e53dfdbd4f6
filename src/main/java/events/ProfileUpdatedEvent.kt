package events

class ProfileUpdatedEvent
