/*
 * A marker without fields, unlike EmployeeDataReadyEvent, which carries data.
 */
package events

class EmployeeDataReloadEvent
