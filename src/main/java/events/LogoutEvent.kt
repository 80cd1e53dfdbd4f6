package events

class LogoutEvent
