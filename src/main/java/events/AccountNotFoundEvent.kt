package events

class AccountNotFoundEvent
