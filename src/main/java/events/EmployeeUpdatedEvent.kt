package events

/** The same event as [EmployeeDataReadyEvent] (GhDataService posts it when the employee data is in; NavigationActivity handles it). */
typealias EmployeeUpdatedEvent = EmployeeDataReadyEvent
