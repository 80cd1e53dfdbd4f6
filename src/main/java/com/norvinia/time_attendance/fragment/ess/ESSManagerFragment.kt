/*
 * Shows ESS employee-management pages, by default the employee profile, to users holding both the
 * manager role and ESS permissions. onCreateView reads the path, container, title and manager role
 * from arguments, and onViewCreated shows the ESS error when the role is missing. onPageSelected
 * and onPermissionsChanged later load, reload or show an error. Loaded state lives in
 * AppConfig.essManagerLoaded, and the companion holds one view for all instances.
 */
package com.norvinia.time_attendance.fragment.ess

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.d_2
import androidx.fragment.app.q0_2
import actions.ActionRunnable
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_attendance.views.GhWebView
import com.heartland.mobiletime.R
import config.AppConfig
import listener.EssNavigationHandler
import network.NetworkUtils
import utils.AppUtils

class ESSManagerFragment : BaseESSFragment(), EssNavigationHandler {
  companion object {
    var storedView: View? = null
  }

  private var pagePath: String = "employee-management/employee-profile"
  override var containerName: String = "manager"
  override var fragmentTitleId: Int = R.string.employee_profile
  /**
   * Starts true, so the page is allowed until the arguments or a permission update say otherwise.
   */
  private var hasManagerRole: Boolean = true
  override fun onPageSelected(pagePath: String, containerName: String, fragmentTitle: Int, hasSupervisorRole: Boolean, hasManagerRole: Boolean, hasEssPermissions: Boolean) {
    this.pagePath = pagePath
    this.containerName = containerName
    fragmentTitleId = fragmentTitle
    // Both fields change only while the network is up, yet the branch below tests the parameters.
    if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance().appContext)) {
      this.hasManagerRole = hasManagerRole
      this.hasEssPermissions = hasEssPermissions
    }
    if (hasManagerRole && hasEssPermissions) {
      // view!! throws unless a view exists. The web view is shown and both error layouts hidden
      // before content loads.
      view!!.findViewById<GhWebView>(R.id.webview).visibility = View.VISIBLE
      view!!.findViewById<View>(R.id.invalid_ess_layout).visibility = View.GONE
      view!!.findViewById<View>(R.id.no_network_layout).visibility = View.GONE
      loadContent(storedView)
    } else {
      showNetworkOrESSError(!NetworkUtils.isNetworkAvailable(MyApplication.getInstance().appContext))
    }
  }
  override fun generatePageUrl(): String = super.getURLWithParameters("${d_2.f(MyApplication.Companion, R.string.ESS_URL, q0_2.a(MyApplication.Companion, "LoginInfo", Context.MODE_PRIVATE), "ess_url")}${this.pagePath}")
  override fun onPermissionsChanged(hasSupervisorRole: Boolean, hasManagerRole: Boolean, hasEssPermissions: Boolean) {
    // Unlike onPageSelected, both fields are set whatever the network state.
    this.hasManagerRole = hasManagerRole
    this.hasEssPermissions = hasEssPermissions
    if (hasEssPermissions) {
      // With ESS permissions, a missing manager role shows the error, and holding both triggers
      // reload.
      if(!hasManagerRole) {
        showNetworkOrESSError(!NetworkUtils.isNetworkAvailable(MyApplication.getInstance().appContext))
      } else if (hasManagerRole && hasEssPermissions) {
          reload()
      } else {
        showNetworkOrESSError(!NetworkUtils.isNetworkAvailable(MyApplication.getInstance().appContext))
      }
    } else {
      // Without ESS permissions, the error appears only after permissions have been fetched;
      // before that, an ActionRunnable for this fragment is posted to the UI thread.
      if (AppConfig.essPermissionsFetched) {
        showNetworkOrESSError(!NetworkUtils.isNetworkAvailable(MyApplication.getInstance().appContext))
      } else {
        activity?.runOnUiThread(ActionRunnable(this, 7))
      }
    }
  }

  override fun getMenuItemId(): Int = R.id.ess_manager_employee_profile

  override fun resetLoadedFlag(isLoading: Boolean) {
    AppConfig.essManagerLoaded = isLoading
  }

  override fun isESSManager(): Boolean = true

  override fun isESSSupervisor(): Boolean = false

  override fun isModuleLoaded(): Boolean = AppConfig.essManagerLoaded
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    AppUtils.logEvent(getString(R.string.category_ui), "${getString(R.string.category_ui)}${getString(R.string.oncreateview)}  + ${generatePageUrl()}", getString(R.string.esshomefragment), 0L)
    // A non-null bundle without the key yields an empty path; the literal default is used only
    // when arguments is null.
    this.pagePath = arguments?.getString("ess_url", "") ?: "employee-management/employee-profile"
    this.containerName = arguments?.getString("ess_container_name", "") ?: "manager"
    this.fragmentTitleId = arguments?.getInt("ess_title_id", R.string.employee_profile) ?: R.string.employee_profile
    // A missing key reads as true, so the role is assumed until stated otherwise.
    this.hasManagerRole = arguments?.getBoolean("ess_has_manager_role", true) ?: true
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Passing false selects the ESS error rather than the network error, whatever the connection
    // state.
    if (!this.hasManagerRole) {
      showNetworkOrESSError(false)
    }
  }
  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Both flags must hold; for example, manager role true with ESS permissions false returns false.
   */
  override fun hasPermissionsToShow(): Boolean = this.hasManagerRole && this.hasEssPermissions
  override var storedView: View?
    get() = Companion.storedView
    set(value) {
      Companion.storedView = value
    }
}
