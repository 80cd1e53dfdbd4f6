/*
 * Builds a tree of named groups, each with a visibility flag and its own child groups, and writes
 * the tree to a Parcel depth first.
 */
package com.norvinia.time_and_attendance.data.employee

import android.os.Parcel
import android.os.Parcelable

data class CustomFieldGroup(
    var group_id: String,
    var group_name: String,
    var visible: Boolean,
    var children: List<CustomFieldGroup>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(group_id)
            writeString(group_name)
            writeInt(if (visible) 1 else 0)
            // The child count comes before the children so the reader knows how many nested
            // records to consume, e.g. a group with two leaf children writes id, name, flag, 2,
            // then each child's id, name, flag and 0.
            writeInt(children.size)
            children.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CustomFieldGroup> {
        override fun createFromParcel(parcel: Parcel): CustomFieldGroup {
            return with(parcel) {
                val id = readString()
                val name = readString()
                val visible = readInt() != 0

                val justChildren = readInt()
                val children = mutableListOf<CustomFieldGroup>()
                // Each recursive call consumes exactly one group with its whole subtree, so the
                // next sibling starts where the previous call stopped.
                repeat(justChildren) {
                    children += CustomFieldGroup.createFromParcel(this)
                }
                CustomFieldGroup(id!!, name!!, visible, children)
            }
        }

        override fun newArray(size: Int): Array<CustomFieldGroup?> {
            return arrayOfNulls(size)
        }
    }
}
