package events

class ClockOutEvent
