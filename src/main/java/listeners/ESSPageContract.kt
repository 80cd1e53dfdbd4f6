package listeners

/** An ESS page the activity hands its parameters and permissions to. */
interface ESSPageContract {
    fun getESSPageFragmentID(): Int
    fun onSetESSParameters(
        url: String,
        containerName: String,
        title: Int,
        isEssSupervisor: Boolean,
        isEssManager: Boolean,
        hasEssPermission: Boolean,
    )
    fun onUpdatePermissions(isEssSupervisor: Boolean, isEssManager: Boolean, hasEssPermission: Boolean)
    fun reloadESSPage()
}
