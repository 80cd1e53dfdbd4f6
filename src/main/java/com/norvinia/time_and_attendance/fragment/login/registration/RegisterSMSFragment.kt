/*
 * Shows the screen where the user picks a country code and types a phone number, then passes both
 * to the login activity to request an SMS code. onCreateView binds the layout, and onViewCreated
 * then wires the spinner, text watcher, debounced buttons and footer links, so binding must exist
 * before any handler runs. The countryCode field is state shared by these handlers: the spinner
 * listener writes it, and both the send button and the text watcher read it. The text watcher
 * enables the send button only for a 7 to 15 character number with a non-blank country code.
 */
package com.norvinia.time_and_attendance.fragment.login.registration

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.ArrayAdapter
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import app.login.LoginActivityHolder
import app.support.AppUtils
import app.ui3.ClickDebounce
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import databinding.RegisterSmsBinding
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener

class RegisterSMSFragment : BaseFragment() {
    private lateinit var binding: RegisterSmsBinding
    lateinit var adapter: ArrayAdapter<String>
    private val presenter = LoginActivityHolder()
    /**
     * Stays empty until the spinner listener stores a selection, and while it is blank the text
     * watcher keeps the send button disabled.
     */
    var countryCode: String = ""

    private fun setupCountryCodeSpinner() {
        // The selection listener below reads the code from the text between parentheses in each of
        // these entries.
        val countryCodeArray = resources.getStringArray(R.array.country_code_array)
        val toList = countryCodeArray.toList()

        // Set adapter
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, toList.toCollection(ArrayList()))
        binding.countryCodeSpinner.setAdapter(adapter)

        // Add listener
        binding.countryCodeSpinner.setOnItemSelectedListener(object:OnItemSelectedListener{
            override fun onItemSelected(view: View?, position: Int, id: Long) {
                // The country code is the text between the parentheses of the selected item
                val selected = adapter.getItem(position).toString()
                // Both characters must be present with '(' before ')', or substring throws. For
                // example, "Canada (+1)" has '(' at 7 and ')' at 10, so substring(8, 10) gives
                // "+1".
                val startIndex = selected.indexOf('(')
                val endIndex =  selected.indexOf(')')
                countryCode = selected.substring(startIndex + 1, endIndex)
            }

            override fun onNothingSelected() {

            }

        })
    }

    override fun getFragmentPageId(): Int {
        return R.id.registerSMSFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, and binding is set here so
        // every later handler can use it.
        val rootView = layoutInflater.inflate(R.layout.fragment_register_sms, container, false)

        binding = RegisterSmsBinding.bind(rootView)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the spinner dropdown so its popup is not left showing after the fragment's view
        // is gone.
        val dropdownPopup = binding.countryCodeSpinner.popupWindow
        if (dropdownPopup.isShowing) {
            dropdownPopup.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stops the window from resizing or panning for the keyboard, so insets are handled by the
        // calls that follow instead.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        handleKeyboardInset(binding.root)

        // Replaces this view's default inset handling with a listener that returns the insets
        // unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.view50dp) { _, insets -> insets }
        // The cast throws if the host activity is not LoginNativeActivity, which the presenter
        // needs for its dialog, submit and back calls.
        presenter.activity = (activity as LoginNativeActivity)
        setupCountryCodeSpinner()
        // Set default selection
        binding.countryCodeSpinner.setSelectedItem(0)

        binding.phoneNumberEdit.requestFocus()

        // A 1000 ms debounce turns quick repeated taps into one request. The keyboard is hidden
        // first, and then the code shows a spinner dialog and sends the raw typed number with the
        // current countryCode.
        ClickDebounce.setOnDebouncedClickListener(binding.sendCodeButton, 1000L){
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            if(ConnectivityChecks.isReachable(MyApplication)){
                presenter.activity?.showDialogSpinner("",false)

                val phone_no:String = binding.phoneNumberEdit.text.toString()
                val country_code = countryCode
                presenter.activity?.submitPhoneNumber(phone_no,country_code)
            }else{
                // With no network connection, the code shows a message and submits nothing.
                showMessage(getString(R.string.app_name),getString(R.string.no_internet_connection))
            }
        }

        binding.phoneNumberEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // For example, "12345" (5 characters) disables the button, while "5551234567" (10
                // characters) enables it once a code is set. This runs only on text edits, so
                // picking a country after typing does not re-check the button.
                binding.sendCodeButton.isEnabled = if (binding.phoneNumberEdit.text.toString().isBlank()){
                    false
                }else if(binding.phoneNumberEdit.text.toString().isNotEmpty() && !countryCode.isBlank() && countryCode.isNotEmpty()){
                    if(binding.phoneNumberEdit.text.toString().length >= 7 && binding.phoneNumberEdit.text.toString().length <= 15){
                        true
                    }else{
                        false
                    }
                }else{
                    false
                }
            }

        })

        // Add a length limit to the existing filters
        val currentFilters = binding.phoneNumberEdit.filters
        // A limit of 15 matches the watcher's upper bound. Appending the filter keeps any filters
        // the layout already had.
        val newFilter = InputFilter.LengthFilter(15)
        binding.phoneNumberEdit.filters = currentFilters + newFilter

        binding.phoneNumberEdit.setOnFocusChangeListener { focusedView, hasFocus ->
            if(!hasFocus) {
                AppUtils.hideKeyboard(focusedView)
            }
        }

        // The terms and privacy links each open their URL in a browser, with the same 1000 ms
        // debounce.
        ClickDebounce.setOnDebouncedClickListener(binding.footer.termsLink, 1000L){
            AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
        }

        ClickDebounce.setOnDebouncedClickListener(binding.footer.privacyLink, 1000L){
            AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
        }

        ClickDebounce.setOnDebouncedClickListener(binding.footer.supportPhoneLink, 1000L){
            AppUtils.dialPhone(
                requireActivity(),
                MyApplication.getInstance().getString(R.string.support_phone_number)
            )
        }

        ClickDebounce.setOnDebouncedClickListener(binding.footer.feedbackLink, 1000L){
            val bundle = Bundle()
            // These flags go to the feedback destination as navigation arguments.
            bundle.putBoolean("titleBar", true)
            bundle.putBoolean("showDisclaimer", true)
            bundle.putBoolean("showSystemInfo", true)
            findNavController().navigate(
                R.id.action_mfa_to_sendFeedback,
                bundle,
                null
            )
        }

        // The link is hidden, so the handler above only runs if its visibility is changed back.
        binding.footer.feedbackLink.visibility = View.GONE

        (binding.brandLogo.subtitleText as TextView).text = getString(R.string.login_setup_sub_title)

        ClickDebounce.setOnDebouncedClickListener(binding.backLayout, 1000L){
            // The dropdown is dismissed before returning to login so its popup does not outlive
            // this screen.
            val dropdownPopup = binding.countryCodeSpinner.popupWindow
            if (dropdownPopup.isShowing) {
                dropdownPopup.dismiss()
            }
            presenter.activity?.backToLogin(view)
        }
    }


}
