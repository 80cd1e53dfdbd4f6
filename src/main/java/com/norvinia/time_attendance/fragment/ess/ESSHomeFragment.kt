/*
 * Shows the ESS home page, or an ESS path passed in as fragment arguments, only while the user
 * holds ESS permissions. onCreateView reads the arguments, and onViewCreated shows the ESS error
 * when permission is missing. onPageSelected and onPermissionsChanged later load the page or show
 * an error. It shares AppConfig.essLoaded with ESSFragment, keeps one view for all instances in
 * its companion, and joins base value and path with no slash.
 */
package com.norvinia.time_attendance.fragment.ess

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.d_2
import androidx.fragment.app.q0_2
import actions.DelayedAction
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_attendance.views.GhWebView
import com.heartland.mobiletime.R
import config.AppConfig
import listener.EssNavigationHandler
import network.NetworkUtils
import utils.AppUtils

class ESSHomeFragment : BaseESSFragment(), EssNavigationHandler {
  companion object {
    var storedView: View? = null
  }
  private var pagePath: String = "home"
  override var containerName: String = "home"
  override var fragmentTitleId: Int = R.string.ess_home

  override fun onPageSelected(pagePath: String, containerName: String, fragmentTitle: Int, hasSupervisorRole: Boolean, hasManagerRole: Boolean, hasEssPermissions: Boolean) {
    this.pagePath = pagePath
    this.containerName = containerName
    fragmentTitleId = fragmentTitle
    // The field changes only while the network is up, but the branch below tests the parameter, so
    // offline the decision uses the new value while the field keeps the old one.
    if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance().appContext)) {
      this.hasEssPermissions = hasEssPermissions
    }
    registerEventBusListener()
    if (hasEssPermissions) {
      // Clearing the flag first makes isModuleLoaded report false until resetLoadedFlag sets it
      // again.
      AppConfig.essLoaded = false
      loadContent(storedView)
    } else {
      // The argument is true when offline, which selects the network error; otherwise the ESS
      // error is shown.
      showNetworkOrESSError(!NetworkUtils.isNetworkAvailable(MyApplication.getInstance().appContext))
    }
  }
  override fun generatePageUrl(): String = super.getURLWithParameters("${d_2.f(MyApplication.Companion, R.string.ESS_URL, q0_2.a(MyApplication.Companion, "LoginInfo", Context.MODE_PRIVATE), "ess_url")}${this.pagePath}")

  override fun onPermissionsChanged(hasSupervisorRole: Boolean, hasManagerRole: Boolean, hasEssPermissions: Boolean) {
    this.hasEssPermissions = hasEssPermissions
    if (!hasEssPermissions) {
      // Before permissions have been fetched, a DelayedAction for this fragment is posted to the
      // UI thread instead of showing an error.
      if (AppConfig.essPermissionsFetched) {
        showNetworkOrESSError(!NetworkUtils.isNetworkAvailable(MyApplication.getInstance().appContext))
      } else {
        activity?.runOnUiThread(DelayedAction(this, 8))
      }
    } else {
      if (hasEssPermissions) {
        // view!! throws if this runs while no view exists. Both error layouts are hidden before
        // the web view is shown and loaded.
        view!!.findViewById<View>(R.id.invalid_ess_layout).visibility = View.GONE
        view!!.findViewById<View>(R.id.no_network_layout).visibility = View.GONE
        view!!.findViewById<GhWebView>(R.id.webview).visibility = View.VISIBLE
        super.loadContent(storedView)
      } else {
        showNetworkOrESSError(!NetworkUtils.isNetworkAvailable(MyApplication.getInstance().appContext))
      }
    }
  }

  override fun getMenuItemId(): Int = R.id.ess_home

  override fun resetLoadedFlag(isLoading: Boolean) {
    AppConfig.essLoaded = isLoading
  }

  override fun isESSManager(): Boolean = false

  override fun isESSSupervisor(): Boolean = false

  override fun isModuleLoaded(): Boolean = AppConfig.essLoaded
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Logged before the arguments are read, so the URL carries the previous or default path.
    AppUtils.logEvent(getString(R.string.category_ui), "${getString(R.string.category_ui)}${getString(R.string.oncreateview)}  + ${generatePageUrl()}", getString(R.string.esshomefragment), 0L)
    // The literal default applies only when arguments is null; a bundle lacking the key gives an
    // empty path.
    this.pagePath = arguments?.getString("ess_url", "") ?: "home"
    this.containerName = arguments?.getString("ess_container_name", "") ?: "home"
    this.fragmentTitleId = arguments?.getInt("ess_title_id", R.string.ess_home) ?: R.string.ess_home
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    if (!this.hasEssPermissions) {
      showNetworkOrESSError(false)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun hasPermissionsToShow(): Boolean = this.hasEssPermissions
  override var storedView: View?
    get() = Companion.storedView
    set(value) {
      Companion.storedView = value
    }

}
