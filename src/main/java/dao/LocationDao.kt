package dao

import app.location.LocationInfo

/**
 * Room DAO for the Location table; storage.LocationQuery holds the SQL.
 */
interface LocationDao {
    fun insert(location: LocationInfo): Long

    fun update(location: LocationInfo)

    /** The employee's locations not yet sent (sync_bln = 0), oldest first. */
    fun getLocations(companyEmployeeId: String?): ArrayList<LocationInfo>
}
