package listeners

/** An ESS page the activity hands its parameters and permissions to. */
interface ESSPageContract {
    fun getESSPageFragmentID(): Int
    fun onSetESSParameters(
        url: String,
        containerName: String,
        title: Int,
        mobileTimesheetsEnabled: Boolean,
        isEssSupervisor: Boolean,
        isEssManager: Boolean,
    )
    fun onUpdatePermissions(isEssSupervisor: Boolean, hasESSPermission: Boolean, mobileTimesheetsEnabled: Boolean)
    fun reloadESSPage()
}
