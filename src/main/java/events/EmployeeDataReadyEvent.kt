/*
 * Also named EmployeeUpdatedEvent; data and extra default to null.
 */
package events

class EmployeeDataReadyEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
