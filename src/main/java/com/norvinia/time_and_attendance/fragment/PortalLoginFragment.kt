/*
 * Shows the portal sign-in page in a WebView and passes the page's results to a LoginPresenter
 * through a JavaScript bridge. onCreateView sets up the bridge and clears the cache and cookies.
 * It then loads either the portal authorization URL or, when offline, a bundled no-internet page,
 * with a spinner shown while loading. The presenter answers through PortalLoginView: loginFailed
 * shows an error, gotoNextScreen opens NavigationActivity and selectCompany moves to company
 * selection. The host activity must be a LoginActivity, whose activity helper starts and stops
 * with this fragment.
 */
package com.norvinia.time_and_attendance.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.norvinia.time_and_attendance.activity.LoginActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import contract.PortalLoginView
import app.ui3.setOnDebouncedClickListener
import network.NetworkUtils
import presenters.LoginPresenter
import app.support.AppUtils
import util.WebJsBridge

class PortalLoginFragment : BaseFragment(), PortalLoginView {

    var portalLoginBackListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Remote debugging of WebView content is turned on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled(
            (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        val view = inflater.inflate(R.layout.fragment_viewurl, container, false)
        val myWebView: WebView = view.findViewById<View>(R.id.webview) as WebView
        val mWebInterface = WebJsBridge(requireContext())
        // The presenter property is set up at construction, so it is ready here even though it is
        // declared further down.
        mWebInterface.loginView = presenter

        // Clearing the cache and the cookies before loading means no earlier portal session is
        // reused.
        myWebView.clearCache(true)

        // The result of the cookie removal is not needed
        AppUtils.clearCookies { }
        // Page scripts reach the bridge under the global name Android.
        myWebView.addJavascriptInterface(mWebInterface, "Android")

          spinnerLayout = view.findViewById(R.id.spinner) as ConstraintLayout
        showSpinner()

        val toolbarTitle = view.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.portal_login)
        val backButton = view.findViewById<Button>(R.id.back_to_login)
        // Taps within 1000 ms are ignored. portalLoginBackListener must be assigned before a tap,
        // since it is dereferenced with !!. It runs 500 ms after the keyboard is hidden and
        // receives the root view.
        backButton.setOnDebouncedClickListener(1000L){
            AppUtils.hideKeyboard(view)
            Handler(Looper.getMainLooper()).postDelayed({
                portalLoginBackListener!!.onClick(view)
            }, 500)
        }
        myWebView.apply {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.textZoom = 120
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                          hideSpinner()
                }
            }
            webChromeClient = WebChromeClient()
        }

        if (NetworkUtils.isConnected(MyApplication.instance.appContext)) {
            // A server stored under server_url in LoginInfo takes priority, and the SERVER_URL
            // resource is the fallback; for a stored server S the redirect becomes S/deluxe/sso.
            val server_url = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
                .getString("server_url", MyApplication.instance.getString(R.string.SERVER_URL))

            val url = (MyApplication.instance.getString(R.string.PORTAL_URL) +
                    "?redirect_uri="+ server_url +
                    "/deluxe/sso" +
                    "&client_id=YOUR_CLIENT_ID" +
                    "&client_secret=YOUR_CLIENT_SECRET" +
                    "&scope=openid gethiredemployeeinformation" +
                    "&grant_type=authorization_code" +
                    "&response_type=code")


            myWebView.loadUrl(url)
        }
        else{
            val baseUrl = MyApplication.instance.getString(R.string.SERVER_URL)
            val encodedHtml = getString(R.string.no_internet_html)
            // The offline page uses SERVER_URL as its base URL, and the spinner is hidden
            // directly.
            myWebView.loadDataWithBaseURL(baseUrl, encodedHtml, "text/html", "utf-8",null)
            hideSpinner()
        }

        return view
    }

    override fun onPause() {
        (activity as LoginActivity).getActivityHelper().stop()
         super.onPause()
    }

    override fun onResume() {
        (activity as LoginActivity).getActivityHelper().start()
         super.onResume()
    }


    override fun loginFailed(errorMessage: String?){
        // activity?. drops the message if the fragment is detached, and runOnUiThread puts the
        // dialog on the main thread.
        activity?.runOnUiThread {
            showMessage(getString(R.string.app_name), getString(R.string.portal_login_error))
        }

    }
    private val presenter = LoginPresenter(this)
    override fun gotoNextScreen() {
        AppUtils.logAnalyticsEvent(
            0.toLong(),
            resources.getString(R.string.category_ui),
            resources.getString(R.string.gotonextscreen),
            resources.getString(R.string.loginfragment)
        )
        val intent = Intent(activity, NavigationActivity::class.java)
        startActivity(intent)
    }

    override fun selectCompany() {
         // The company selection destination receives titleBar=true.
         hideDialogSpinner()
        val args = Bundle()
        args.putBoolean("titleBar", true)
        findNavController()
            .navigate(R.id.action_login_to_selectCompanyFragment, args)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
