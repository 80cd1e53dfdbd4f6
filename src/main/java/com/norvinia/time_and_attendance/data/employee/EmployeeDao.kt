package com.norvinia.time_and_attendance.data.employee

/**
 * Room DAO for the Employee table; EmployeeDao_Impl holds the SQL.
 */
interface EmployeeDao {
    fun persistEmployee(employee: Employee): Long

    fun updateEmployeeStatusWithPunch(employee: Employee)

    fun fetchEmployeeById(companyEmployeeId: String?): Employee?

    fun getAll(): List<Employee>
}
