/*
 * errorCode is a nullable Int, so handlers must allow for no code.
 */
package events

class EmployeeDataFailedEvent(val errorCode: Int?)
