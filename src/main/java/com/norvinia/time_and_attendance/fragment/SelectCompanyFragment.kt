/*
 * Shows the user's company accesses in a searchable list and logs in with the one tapped, through
 * LoginPresenter2, which answers through the LoginView callbacks gotoNextScreen, loginFailed and
 * onGetEmployeeAccessData. The "titleBar" argument picks the mode. With the title bar, the list
 * comes straight from UserSession.userAccesses. Without it, inside NavigationActivity and with an
 * ESS token, the list is first refreshed through checkEmployeeAccess, and each tap is re-checked
 * before login. An EventBus subscription made in onCreate and cleared in onDestroy sends users
 * back to login on auth failures, and privacy links open in a child ViewUrlFragment.
 */
package com.norvinia.time_and_attendance.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.activity.PunchRecordLoader
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import databinding.FragmentSelectCompanyBinding
import app.login.LoginPresenter2
import app.session.UserAccess
import app.session.UserSession
import app.support.AppUtils
import app.ui2.CompanyListAdapter
import app.ui3.ClickDebounce
import login.LoginView
import listeners.CompanyClickListener
import events.EventBus
import events.AccessDeniedEvent
import events.PasswordChangedEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class SelectCompanyFragment : BaseFragment(), LoginView, CompanyClickListener, View.OnClickListener {

    private lateinit var binding: FragmentSelectCompanyBinding
    private lateinit var viewAdapter: CompanyListAdapter
    /**
     * Stays false until onViewCreated reads the "titleBar" argument. It then decides the page id,
     * which toolbar is shown, and whether taps go through the access re-check.
     */
    private var enableTitleBar: Boolean = false
    /**
     * Holds the tapped access between onCompanyClicked and onGetEmployeeAccessData while the
     * switch-account re-check is pending.
     */
    private var selectedUserAccess: UserAccess? = null
    private var presenter: LoginPresenter2 = LoginPresenter2(this)

    private lateinit var viewManager: RecyclerView.LayoutManager
    private var disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Captured on attach so gotoNextScreen still has an activity to finish if `activity` is null
     * by the time the presenter answers.
     */
    private var parent: FragmentActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing in onCreate ties the listener to the fragment's whole lifetime, not the
        // view's; onDestroy disposes it.
        registerEventBusListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parent = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):
    View {
        val root: View = layoutInflater.inflate(R.layout.fragment_select_company, container, false)
        binding = FragmentSelectCompanyBinding.bind(root)
        return binding.root
    }

    /**
     * For example, titleBar true gives selectCompanyFragment, and false gives
     * switchAccountFragment.
     */
    override fun getFragmentPageId(): Int {
        return if (enableTitleBar) {
            R.id.selectCompanyFragment
        } else {
            R.id.switchAccountFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any activity that is not LoginNativeActivity is cast to NavigationActivity, and setup is
        // skipped until its binding exists, because showTitleBar writes to that activity's
        // toolbar.
        if ((activity is LoginNativeActivity) ||
            (activity as NavigationActivity).isBindingInitialized()
        ) {

            ClickDebounce.setOnDebouncedClickListener(binding.backButton, 1000) {
                handleBackButton()
            }

            // A missing key defaults to true, meaning the login-flow mode.
            enableTitleBar = arguments?.getBoolean("titleBar", true)!!
            showTitleBar(enableTitleBar)

            // Switch-account mode starts with an empty list and a spinner; onGetEmployeeAccessData
            // with isSwitchAccount false later fills the list with the refreshed accesses.
            if (!enableTitleBar && !UserSession.essIdToken.isNullOrBlank()) {
                initView(ArrayList())
                showDialogSpinner("", true)
                presenter.checkEmployeeAccess(UserSession.email ?: "", false)
            } else {
                initView(UserSession.userAccesses)
            }

            // An employer privacy notice is shown only to employers, and any other notice is shown
            // to everyone; the dialog hands back the URL to open in showUrl.
            if (UserSession.showPrivacyNotice) {
                // checking if we are processing employer privacy policy link
                val isEmployerPrivacyNotice = UserSession.isEmployerPrivacyNotice
                if (isEmployerPrivacyNotice) {
                    if (UserSession.isEmployer) {
                        AppUtils.showPrivacyPolicyDialog(
                            {
                                showUrl(
                                    it,
                                    getString(R.string.privacy_policy_link)
                                )
                            }, context
                        )
                    }
                } else {
                    AppUtils.showPrivacyPolicyDialog(
                        {
                            showUrl(
                                it,
                                getString(R.string.privacy_policy_link)
                            )
                        }, context
                    )
                }
            }

            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.onviewcreated),
                getString(R.string.selectcompanyfragment)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_SelectCompany_Page")
    }

    override fun onDestroy() {
        // Disposes the EventBus observer added in registerEventBusListener.
        disposable.clear()
        super.onDestroy()
    }

    private fun initView(accessList: List<UserAccess>) {

        // A new adapter is built on every call, because initView runs again with the refreshed
        // list after the access check.
        viewAdapter = CompanyListAdapter(activity as Context, accessList, this)

        viewManager = LinearLayoutManager(activity)

        with(binding.companyList) {

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

        }

        // Hide search bg
        val searchPlateId: Int = R.id.search_plate
        val searchPlate = binding.searchCompany.findViewById<View>(searchPlateId)
        // Strips the SearchView's internal plate backgrounds; the safe calls tolerate layouts
        // where those ids are absent.
        searchPlate?.background = null

        val searchBagId: Int = R.id.submit_area
        val searchSubmitArea = binding.searchCompany.findViewById<View>(searchBagId)
        searchSubmitArea?.background = null

        ClickDebounce.setOnDebouncedClickListener(binding.searchCompany, 1000) {
            binding.searchCompany.onActionViewExpanded()
        }

        binding.searchCompany.setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                viewAdapter.filter.filter(query)
                return true
            }

            // Filters on every keystroke, so submit only repeats the last filter; a null text is
            // ignored.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    viewAdapter.filter.filter(newText)
                }
                return true
            }
        })
    }

    private fun handleBackButton(isAuthError: Boolean = false) {
        // The session is cleared before navigating, so the login screen starts empty; authError
        // tells it why the user was sent back.
        UserSession.clearSession()
        val bundle = Bundle()
        bundle.putBoolean("authError", isAuthError)
        NavHostFragment.findNavController(this@SelectCompanyFragment).navigate(R.id.action_back_to_login, bundle, null)
    }

    private fun showTitleBar(isShow: Boolean) {
        if (isShow) {
            binding.toolbar.visibility = View.VISIBLE
        } else {
            // Switch-account mode hides this fragment's own toolbar and reuses the host
            // activity's, retitled to switch_account.
            binding.toolbar.visibility = View.GONE
            (activity as NavigationActivity).binding.toolbar.visibility = View.VISIBLE
            val title =
                (activity as NavigationActivity).binding.toolbar.findViewById<TextView>(R.id.toolbar_title)
            if (title != null) {
                title.text = getString(R.string.switch_account)
            }
        }
    }

    override fun onCompanyClicked(userAccess: UserAccess) {
        showDialogSpinner("", false)
        // Same mode test as onViewCreated. Switch-account taps re-check access first, with
        // isSwitchAccount true, and other taps log in directly.
        if (!enableTitleBar && !UserSession.essIdToken.isNullOrBlank()) {
            selectedUserAccess = userAccess
            presenter.checkEmployeeAccess(UserSession.email ?: "", true)
        } else {
            presenter.loginWithAccess(userAccess)
        }
    }

    override fun gotoNextScreen() {
        hideDialogSpinner()
        // Falls back to the activity captured in onAttach when the fragment is no longer attached.
        val currentActivity = if (activity != null) {
            activity
        } else {
            parent
        }
        val navigationIntent = Intent(currentActivity, NavigationActivity::class.java)
        // Both calls go to the same activity reference, so the new NavigationActivity is started
        // from the one being finished.
        currentActivity?.finish()
        currentActivity?.startActivity(navigationIntent)
    }

    private fun showUrl(url: String, title: String) {
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.showurl) + " " + url,
            getString(R.string.loginfragment)
        )
        val webcontentfragment = ViewUrlFragment()
        val fragTransaction = childFragmentManager.beginTransaction()

        webcontentfragment.pageUrl = url
        webcontentfragment.title = title
        webcontentfragment.callback = this
        // The web view is placed inside this fragment's layout on the child back stack, so onClick
        // can remove it with popBackStack.
        fragTransaction.replace(R.id.select_company_layout, webcontentfragment)
        fragTransaction.addToBackStack(title)
        // commitAllowingStateLoss avoids the exception a plain commit throws once the host's state
        // has been saved.
        fragTransaction.commitAllowingStateLoss()
    }

    override fun onClick(v: View?) {
        try {
            // Any exception from popping, for example after state is saved, is ignored.
            childFragmentManager.popBackStack()
        } catch (e: Exception) {
        }
    }

    override fun loginFailed(errorMessage: String) {
        activity?.runOnUiThread {
            hideDialogSpinner()
            showMessage(getString(R.string.app_name), errorMessage)
        }
    }

    /**
     * On success in switch-account mode, the tapped company must still appear, matched by
     * company_id, in the refreshed UserSession.userAccesses. It logs in if found and shows
     * invalid_account if not. On success otherwise, the list is rebuilt. On failure, only the
     * offline case is reported here.
     */
    override fun onGetEmployeeAccessData(isSuccess: Boolean, isSwitchAccount: Boolean) {
        activity?.runOnUiThread {
            if (isSuccess) {
                if (isSwitchAccount) {
                    val selected = selectedUserAccess
                    if (selected != null) {
                        for (userAccess in UserSession.userAccesses) {
                            if (selected.company_id == userAccess.company_id) {
                                // The labelled return leaves the whole UI-thread block after the
                                // first match, so the invalid-account message below is skipped.
                                presenter.loginWithAccess(selectedUserAccess!!)
                                return@runOnUiThread
                            }
                        }

                        activity?.runOnUiThread {
                            hideDialogSpinner()
                            showMessage(getString(R.string.app_name), MyApplication.instance.getString(R.string.invalid_account))
                        }
                    }

                } else {
                    initView(UserSession.userAccesses)
                    hideDialogSpinner()
                }
            } else {
                val isConnected = ConnectivityChecks.isReachable(MyApplication)
                if (!isConnected) {
                    hideDialogSpinner()
                    showMessage(
                        resources.getString(R.string.app_name),
                        resources.getString(R.string.no_internet_connection)
                    )
                }
            }
        }
    }

    private fun registerEventBusListener() {
        // Clearing first keeps repeated registration from leaving two live observers on the bus.
        disposable.clear()

        PunchRecordLoader.initEventBus(MyApplication)
        // onNext reacts only to PasswordChangedEvent and AccessDeniedEvent and ignores other bus
        // events. onError only logs analytics, and the complete and subscribe handlers do nothing.
        val loginSubscriber = LambdaObserver<Any>(
            { param ->
                if (param is PasswordChangedEvent) {
                    handleInvalidAuthEvents(
                        MyApplication.instance.getString(R.string.invalid_password_changed)
                    )
                } else if (param is AccessDeniedEvent) {
                    handleInvalidAuthEvents(
                        MyApplication.instance.getString(R.string.invalid_auth_token)
                    )
                }
            },
            { param ->
                AppUtils.logAnalyticsEvent(
                    0L,
                    MyApplication.instance.getString(R.string.category_ui),
                    getString(R.string.registereventbuslistener) + " " + param?.message,
                    MyApplication.instance.getString(R.string.webcontentfragment)
                )
            },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )

        // Add subscriber to the event bus and keep it in the disposable container
        EventBus.subject.subscribe(loginSubscriber)
        // Kept in the container so disposable.clear() in onDestroy unsubscribes it.
        disposable.add(loginSubscriber)
    }

    private fun handleInvalidAuthEvents(errorMessage: String) {
        activity?.runOnUiThread {

            hideDialogSpinner()
            AppUtils.showAlertDialog(
                requireContext(),
                MyApplication.instance.getString(R.string.app_name),
                errorMessage,
                MyApplication.instance.getString(R.string.ok),
                "", null, null,
                {
                    // After OK, only login-flow mode without an ESS token returns to login with
                    // authError true; in switch-account mode the user stays on this screen.
                    if (enableTitleBar && UserSession.essIdToken.isNullOrBlank()) {
                        handleBackButton(true)
                    }
                }, null
            )
        }
    }
}
