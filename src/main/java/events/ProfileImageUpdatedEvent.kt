package events

class ProfileImageUpdatedEvent
