/*
 * Holds an entered custom field value together with its attached files. It writes seven scalar
 * values to a Parcel, then a file count, then each file's three strings, and createFromParcel
 * reads them back in the same order.
 */
package com.norvinia.time_and_attendance.data.employee

import android.os.Parcel
import android.os.Parcelable

data class CustomFieldValue(
    var id: String,
    var type: String,
    var name: String,
    var path: String,
    var value: String,
    var isRequired: Int,
    var dayLevel: Boolean,
    var files: List<CustomFieldFile>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(type)
            writeString(name)
            writeString(path)
            writeString(value)
            writeInt(isRequired)
            writeInt(if (dayLevel) 1 else 0)
            writeInt(files.size)
            // Each file is written inline through its own writeToParcel rather than writeList, so
            // the reader has to call CustomFieldFile.createFromParcel directly.
            files.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<CustomFieldValue> {
        override fun createFromParcel(parcel: Parcel): CustomFieldValue {
            return with(parcel) {
                val id = readString()
                val type = readString()
                val name = readString()
                val path = readString()
                val value = readString()
                val isRequired = readInt()
                val dayLevel = readInt() != 0

                val fileCount = readInt()
                val files = mutableListOf<CustomFieldFile>()
                // A count of zero leaves the list empty, and nothing more is read for files.
                repeat(fileCount) {
                    files += CustomFieldFile.createFromParcel(this)
                }

                // Any null string read above throws a NullPointerException here instead of
                // producing a partly filled value.
                CustomFieldValue(id!!, type!!, name!!, path!!, value!!, isRequired, dayLevel, files)
            }
        }

        override fun newArray(size: Int): Array<CustomFieldValue?> {
            return arrayOfNulls(size)
        }
    }
}
