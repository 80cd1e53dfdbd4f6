package events

class EmployeeUpdatedEvent
