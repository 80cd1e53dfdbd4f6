/*
 * Describes one attached file by name, id and URI, and writes the three strings to a Parcel in
 * declaration order. createFromParcel reads them back in that same order, and a null string there
 * throws because of the non-null assertions.
 */
package com.norvinia.time_and_attendance.data.employee

import android.os.Parcel
import android.os.Parcelable

data class CustomFieldFile(
    var file_name: String,
    var cf_file_id: String,
    var file_uri: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(file_name)
            writeString(cf_file_id)
            writeString(file_uri)
        }
    }

    companion object CREATOR : Parcelable.Creator<CustomFieldFile> {
        override fun createFromParcel(parcel: Parcel): CustomFieldFile {
            return CustomFieldFile(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CustomFieldFile?> {
            return arrayOfNulls(size)
        }
    }
}
