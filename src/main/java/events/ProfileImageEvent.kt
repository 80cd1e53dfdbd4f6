package events

class ProfileImageEvent
