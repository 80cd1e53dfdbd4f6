/*
 * Callbacks for the ESS page's requests: adding accounts, reporting account errors, logging out,
 * navigating, saving and naming files, and handing over tokens and web storage.
 */
package listeners

/** The ESS page's calls through JsBridge. */
interface WebBridgeListener {
    fun onAddNewAccount(data: String)
    fun onGetEssData()
    fun onAccountError(error: String)
    fun onLogoutInApp(data: String)
    fun onNavigateTo(data: String)
    fun onSaveFile(data: String, isViewButton: Boolean)
    fun onSetFileName(name: String)
    fun onSetEssIdToken(data: String)
    fun onSetLocalStorage(data: String)
    fun onSetSessionStorage(data: String)
    fun onSyncAuthToken(data: String)
}
