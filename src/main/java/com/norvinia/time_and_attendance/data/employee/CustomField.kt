/*
 * Holds one custom field definition and passes it between Android components through a Parcel. The
 * Parcel constructor must read values in exactly the order writeToParcel writes them: id, name,
 * type, required flag, punch type, day_level as 0 or 1, then a payload whose shape depends on
 * field_type. Because options and files are typed as Any, the same field_type checks decide both
 * how they are written and how they are read back.
 */
package com.norvinia.time_and_attendance.data.employee

import android.os.Parcel
import android.os.Parcelable

class CustomField : Parcelable {
    var field_id: String = ""

    var field_name: String = ""

    var field_type: String = ""

    var punch_custom_field_type: String = ""

    // A CustomFieldGroup for "group" fields, a list of strings for "select" fields, otherwise "".
    var options: Any = ""

    // A list of CustomFieldFile for "file" fields, otherwise "".
    var files: Any = ""

    var is_required: Int = 0

    var day_level: Boolean = false

    constructor(
        field_id: String,
        field_name: String,
        field_type: String,
        is_required: Int,
        punch_custom_field_type: String,
        value: String,
        options: Any,
        day_level: Boolean,
        file_name: String,
        file_id: String,
        files: Any,
        mineType: String
    ) {
        this.field_id = field_id
        this.field_name = field_name
        this.field_type = field_type
        this.is_required = is_required
        this.punch_custom_field_type = punch_custom_field_type
        this.options = options
        this.day_level = day_level
        this.files = files
    }

    constructor(parcel: Parcel) {
        field_id = parcel.readString() ?: ""
        field_name = parcel.readString() ?: ""
        field_type = parcel.readString() ?: ""

        is_required = parcel.readInt()
        punch_custom_field_type = parcel.readString() ?: ""

        // writeToParcel stores day_level as 1 or 0, so any non-one value reads back as false.
        day_level = parcel.readInt() == 1

        // A null group or select payload falls back to the empty string, matching the default for
        // other field types.
        options = if (field_type == "group")
            parcel.readParcelable<CustomFieldGroup>(CustomFieldGroup::class.java.classLoader) ?: ""
        else if (field_type == "select")
            parcel.readArrayList(String::class.java.classLoader) ?: ""
        else {
            // Other field types carry a placeholder string that must still be consumed, or the
            // file list read next for "file" fields would start at the wrong position.
            parcel.readString()
            ""
        }

        files = if (field_type == "file")
            parcel.readArrayList(CustomFieldFile::class.java.classLoader) ?: ""
        else
            ""

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(field_id)
        parcel.writeString(field_name)
        parcel.writeString(field_type)
        parcel.writeInt(is_required)
        parcel.writeString(punch_custom_field_type)

        if (day_level) {
            parcel.writeInt(1)
        } else {
            parcel.writeInt(0)
        }

        if (field_type == "group")
            // options must already hold a value matching field_type here, or the cast throws
            // ClassCastException.
            parcel.writeParcelable(options as CustomFieldGroup, 0)
        else if (field_type == "select")
            parcel.writeList(options as List<String>)
        else
            parcel.writeString("")

        // Only "file" fields append a list, and the Parcel constructor reads one back only in that
        // same case.
        if (field_type == "file")
            parcel.writeList(files as List<CustomFieldFile>)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomField> {
        override fun createFromParcel(parcel: Parcel): CustomField {
            return CustomField(parcel)
        }

        override fun newArray(size: Int): Array<CustomField?> {
            return arrayOfNulls(size)
        }
    }
}
