/*
 * Shows an ESS page whose path is set at run time. onPageSelected stores the path, container name
 * and title, then loads content through the base class with the view kept in the companion object.
 * The URL puts a slash between the base value and the path. The loaded state is
 * AppConfig.essLoaded, the same flag ESSHomeFragment reads and writes, and permission changes are
 * ignored here.
 */
package com.norvinia.time_attendance.fragment.ess

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.d_2
import androidx.fragment.app.q0_2
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import config.AppConfig
import listener.EssNavigationHandler
import utils.AppUtils

class ESSFragment : BaseESSFragment(), EssNavigationHandler {
  companion object {
    /**
     * Kept in the companion, so every ESSFragment instance shares one stored view and it outlives
     * any single instance.
     */
    var storedView: View? = null
  }
  /**
   * Empty until onPageSelected runs, so a URL built earlier, such as the one logged in
   * onCreateView, ends in a bare slash.
   */
  private var pagePath: String = ""
  override var containerName: String = ""
  override fun onPageSelected(pagePath: String, containerName: String, fragmentTitle: Int, hasSupervisorRole: Boolean, hasManagerRole: Boolean, hasEssPermissions: Boolean) {
    this.pagePath = pagePath
    this.containerName = containerName
    fragmentTitleId = fragmentTitle
    loadContent(storedView)
  }

  override var fragmentTitleId: Int = -99
  override fun generatePageUrl(): String = super.getURLWithParameters("${d_2.f(MyApplication.Companion, R.string.ESS_URL, q0_2.a(MyApplication.Companion, "LoginInfo", Context.MODE_PRIVATE), "ess_url")}/$pagePath")
  override fun onPermissionsChanged(hasSupervisorRole: Boolean, hasManagerRole: Boolean, hasEssPermissions: Boolean) {
    /*do nothing*/
  }

  override fun getMenuItemId(): Int = R.id.home

  override fun resetLoadedFlag(isLoading: Boolean) {
    AppConfig.essLoaded = isLoading
  }

  override fun isESSManager(): Boolean = AppConfig.isEssManager

  override fun isESSSupervisor(): Boolean = AppConfig.isEssSupervisor

  override fun isModuleLoaded(): Boolean = AppConfig.essLoaded
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    AppUtils.logEvent(getString(R.string.category_ui), "${getString(R.string.category_ui)}${getString(R.string.oncreateview)}  + ${generatePageUrl()}", getString(R.string.esshomefragment), 0L)
    // Cleared on each new view, so isModuleLoaded reports false until resetLoadedFlag sets the
    // flag again.
    AppConfig.essLoaded = false
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override var storedView: View?
    get() = ESSFragment.storedView
    set(value) {
      ESSFragment.storedView = value
    }

}
