package com.norvinia.time_and_attendance.activity

import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import app.session.UserSession
import app.support.AppUtils
import support.MenuGroupEntry
import app.ui2.NavigationMenuAdapter
import listener.ChatCountListener
import listener.CustomFieldActivityResultHandler
import listener.DrawerListener
import listener.JsActivityResultHandler
import listener.ModuleNavigationListener
import listener.PersonalInfoListener
import listener.LifecycleCallbacks
import listener.ActivityCallbacks
import menu.MenuItem2
import java.util.ArrayList
import java.util.HashMap

class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, DrawerListener,
    ActivityCallbacks, LifecycleCallbacks, ChatCountListener, ModuleNavigationListener, PersonalInfoListener {

    private var mMenuAdapter: NavigationMenuAdapter? = null
    private var updateChecked = false
    private var currentCustomFieldId: String? = null

    /**
     * Child items keyed by their header item. Group order is taken from menuHeaderList.
     */
    private val menuList: HashMap<MenuItem2, ArrayList<MenuItem2>> = HashMap<MenuItem2, ArrayList<MenuItem2>>()
    private val menuHeaderList: ArrayList<MenuItem2> = ArrayList<MenuItem2>()

    /**
     * Returns every drawer entry to its unselected look before a new selection is applied. ESS
     * entries are touched only when the session has ESS permission.
     */
    private fun resetSelectedMenuItem() {
        val actionMenuLeft = binding.actionMenuLeft.baseConstraintLayout
        actionMenuLeft.setMenuUnSelected(R.id.benefits_layout, R.id.benefits_group_icon, R.id.benefits_group_text_title, R.color.deepBlack)
        actionMenuLeft.setMenuUnSelected(
            R.id.enrollment_history_layout,
            R.id.enrollment_history_group_icon,
            R.id.enrollment_history_group_text_title,
            R.color.deepBlack
        )
        actionMenuLeft.setMenuUnSelected(R.id.documents_layout, R.id.doc_imageView, R.id.doc_textview, R.color.deepBlack)
        val personalInfoMenu = binding.actionMenuLeftCommon.baseConstraintLayout
        personalInfoMenu.setMenuUnSelected(
            R.id.personal_info_layout,
            R.id.personal_info_group_icon,
            R.id.personal_info_group_text,
            R.color.deepBlack
        )
        personalInfoMenu.setMenuUnSelected(
            R.id.chat_room_layout,
            R.id.message_icon,
            R.id.chat_room_group_text,
            R.color.deepBlack
        )
        personalInfoMenu.setMenuUnSelected(
            R.id.punch_info_group_layout,
            R.id.punch_info_group_icon,
            R.id.punch_info_group_text,
            R.color.deepBlack
        )
        personalInfoMenu.setMenuUnSelected(
            R.id.location_info_group_layout,
            R.id.location_info_group_icon,
            R.id.location_info_group_text, R.color.deepBlack
        )
        personalInfoMenu.setMenuUnSelected(
            R.id.switch_account_layout,
            R.id.switch_account_group_icon,
            R.id.switch_account_group_text,
            R.color.deepBlack
        )

        val signOutMenu = binding.actionMenuSignOut.baseConstraintLayout
        val menuItems = listOf(
            MenuGroupEntry(
                R.id.logout_group_layout,
                R.id.signOut_group_icon,
                R.id.signOut_group_text
            ),
            MenuGroupEntry(
                R.id.settings_and_more_group,
                R.id.settings_and_more_icon,
                R.id.settings_and_more_text
            )
        )
        menuItems.forEach {
            signOutMenu.setMenuUnSelected(it.layoutId, it.iconId, it.textId, R.color.deepBlack)
        }

        if (UserSession.hasEssPermission) {
            val essLayout = binding.essMenuLayout.baseConstraintLayout

            val essEmployeeMenuItems = listOf(
                Pair(R.id.ess_employee_home_layout, R.id.ess_employee_home_group_text),
                Pair(
                    R.id.ess_employee_direct_deposite_layout,
                    R.id.ess_employee_direct_group_text
                ),
                Pair(
                    R.id.ess_employee_message_layout,
                    R.id.ess_employee_message_group_text
                ),
                Pair(
                    R.id.ess_employee_my_profile_layout,
                    R.id.ess_employee_profile_group_text
                ),
                Pair(
                    R.id.ess_employee_paychecks_layout,
                    R.id.ess_employee_paychecks_group_text
                ),
                Pair(
                    R.id.ess_employee_w2_layout,
                    R.id.ess_employee_w2_group_text
                ),
                Pair(
                    R.id.ess_employee_profile_section_layout,
                    R.id.ess_employee_profile_section_group_text
                ),
                Pair(
                    R.id.ess_employee_hr_layout,
                    R.id.ess_employee_hr_group_text
                ),
                Pair(
                    R.id.ess_employee_pending_transactions_layout,
                    R.id.ess_employee_pending_transactions_group_text
                )
            )
            // Employee ESS entries use deepBlack, while the other ESS entries use
            // text_color_secondary.
            essLayout.setESSMenu(essEmployeeMenuItems, R.color.deepBlack)

            val menuItemList = listOf(
                Pair(R.id.ess_home_layout, R.id.ess_home_group_text),
                Pair(R.id.ess_direct_deposite_layout, R.id.ess_direct_group_text),
                Pair(R.id.ess_message_layout, R.id.ess_message_group_text),
                Pair(R.id.ess_my_profile_layout, R.id.ess_profile_group_text),
                Pair(R.id.ess_paychecks_layout, R.id.ess_paychecks_group_text),
                Pair(R.id.ess_w2_layout, R.id.ess_w2_group_text),
                Pair(
                    R.id.ess_profile_section_layout,
                    R.id.ess_profile_section_group_text
                ),
                Pair(R.id.ess_hr_layout, R.id.ess_hr_group_text),
                Pair(
                    R.id.ess_pending_transactions_layout,
                    R.id.ess_pending_transactions_group_text
                ),
                Pair(
                    R.id.ess_manager_employee_profile_layout,
                    R.id.ess_manager_employee_profile_group_text
                ),
                Pair(
                    R.id.ess_supervisor_employee_profile_layout,
                    R.id.ess_supervisor_employee_profile_group_text
                ),
                Pair(
                    R.id.ess_manager_check_history_layout,
                    R.id.ess_manager_check_history_group_text
                ),
                Pair(
                    R.id.ess_supervisor_check_history_layout,
                    R.id.ess_supervisor_check_history_group_text
                ),
                Pair(
                    R.id.ess_manager_w2_1099_layout,
                    R.id.ess_manager_w2_1099_group_text
                ),
                Pair(
                    R.id.ess_supervisor_w2_1099_layout,
                    R.id.ess_supervisor_w2_1099_group_text
                ),
                Pair(
                    R.id.ess_manager_direct_deposit_layout,
                    R.id.ess_manager_direct_deposit_group_text
                ),
                Pair(
                    R.id.ess_supervisor_direct_deposit_layout,
                    R.id.ess_supervisor_direct_deposit_group_text
                ),
                Pair(
                    R.id.ess_manager_awards_layout,
                    R.id.ess_manager_awards_group_text
                ),
                Pair(
                    R.id.ess_supervisor_awards_layout,
                    R.id.ess_supervisor_awards_group_text
                ),
                Pair(
                    R.id.ess_manager_certifications_layout,
                    R.id.ess_manager_certifications_group_text
                ),
                Pair(
                    R.id.ess_supervisor_certifications_layout,
                    R.id.ess_supervisor_certifications_group_text
                ),
                Pair(
                    R.id.ess_manager_company_assets_layout,
                    R.id.ess_manager_company_assets_group_text
                ),
                Pair(
                    R.id.ess_supervisor_company_assets_layout,
                    R.id.ess_supervisor_company_assets_group_text
                ),
                Pair(
                    R.id.ess_manager_education_layout,
                    R.id.ess_manager_education_group_text
                ),
                Pair(
                    R.id.ess_supervisor_education_layout,
                    R.id.ess_supervisor_education_group_text
                ),
                Pair(
                    R.id.ess_manager_employee_contacts_layout,
                    R.id.ess_manager_employee_contacts_group_text
                ),
                Pair(
                    R.id.ess_supervisor_employee_contacts_layout,
                    R.id.ess_supervisor_employee_contacts_group_text
                ),
                Pair(
                    R.id.ess_manager_employee_doc_layout,
                    R.id.ess_manager_employee_doc_group_text
                ),
                Pair(
                    R.id.ess_supervisor_employee_doc_layout,
                    R.id.ess_supervisor_employee_doc_group_text
                ),
                Pair(
                    R.id.ess_manager_prior_layout,
                    R.id.ess_manager_prior_group_text
                ),
                Pair(
                    R.id.ess_supervisor_prior_layout,
                    R.id.ess_supervisor_prior_group_text
                ),
                Pair(
                    R.id.ess_manager_skills_layout,
                    R.id.ess_manager_skills_group_text
                ),
                Pair(
                    R.id.ess_supervisor_skills_layout,
                    R.id.ess_supervisor_skills_group_text
                ),
                Pair(
                    R.id.ess_manager_training_layout,
                    R.id.ess_manager_training_group_text
                ),
                Pair(
                    R.id.ess_supervisor_training_layout,
                    R.id.ess_supervisor_training_group_text
                ),
                Pair(
                    R.id.ess_manager_pending_transactions_layout,
                    R.id.ess_manager_pending_transactions_group_text
                ),
                Pair(
                    R.id.ess_supervisor_pending_transactions_layout,
                    R.id.ess_supervisor_pending_transactions_group_text
                )
            )
            essLayout.setESSMenu(menuItemList, R.color.text_color_secondary)
        }
    }

    private fun resetUpdateFlagCheckPermissions() {
        // Runs on the UI thread, so it can be called from background callbacks. The flag is
        // cleared only after the permission check has been started.
        runOnUiThread {
            checkLocationPermissions()
            updateChecked = false
        }
    }

    /**
     * Relaunches this activity with its current intent, so any extras are kept. Zero transitions
     * before and after finish and startActivity suppress the exit and enter animations.
     */
    private fun restartActivity() {
        overridePendingTransition(0, 0)
        finish()
        overridePendingTransition(0, 0)
        startActivity(getIntent())
        overridePendingTransition(0, 0)
    }

    private fun sendResults(resultCode: Int, data: Intent?) {
        // Throws if there is no primary fragment. The result is only delivered to a fragment that
        // is currently showing.
        val currentFragment = getPrimaryFragment()!!
        // The fragment must implement the handler that matches its kind. A web view fragment that
        // is not a JsActivityResultHandler, or any other fragment that is not a
        // CustomFieldActivityResultHandler, fails the cast.
        if (currentFragment.isFragmentWebView()) {
            (currentFragment as JsActivityResultHandler).setJsActivityResult(
                Pair(resultCode, data)
            )
        } else {
            val activityResultData = Pair(resultCode, data)
            (currentFragment as CustomFieldActivityResultHandler)
                .setCustomFieldActivityResult(currentCustomFieldId, activityResultData)
        }
    }

    /**
     * ESS entries have no icon, so a null icon id is passed and only the background and text are
     * reset.
     */
    private fun View.setESSMenu(
        menuItems: List<Pair<Int, Int>>,
        @ColorRes color: Int
    ) {
        menuItems.forEach { setMenuUnSelected(it.first, null, it.second, color) }
    }


    /**
     * Sizes the list to the full height of its content, so it can sit inside another scrolling
     * parent without scrolling itself. If no adapter is set, it returns and leaves the height
     * unchanged.
     */
    private fun ExpandableListView.setExpandableListViewHeightBasedOnChildren() {
        val listAdapter = this.expandableListAdapter ?: return
        var totalHeight = 0
        val groupCount = listAdapter.groupCount // get group count from adapter

        for (i in 0 until groupCount) {
            // Each group view is built fresh with no convertView, so measuring it never reuses or
            // disturbs views the list already shows.
            val groupItem = listAdapter.getGroupView(i, true, null, this) // get a view of group
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each view reports its
            // natural height.
            groupItem.measure(0, 0) // measure the dimensions
            totalHeight += groupItem.measuredHeight // add the height of the group to the totalHeight

            if (this.isGroupExpanded(i)) { // if that group is expanded
                val listItemCount = listAdapter.getChildrenCount(i) // get children count of group
                for (j in 0 until listItemCount) {
                    val listItem = listAdapter.getChildView(i, j, false, null, this) // get the list view item
                    listItem.measure(0, 0) // measure the dimensions of the list view item
                    // Each visible child adds 5 px of spacing. For example, with 3 groups of 40 px
                    // and one expanded group holding 2 children of 30 px, the total is 120 + 2 *
                    // 35 = 190.
                    totalHeight += listItem.measuredHeight + 5 // add the height of the list view and a space from bottom
                }
            }
        }
        val params = this.layoutParams
        // Dividers are counted only between groups. In the example above, a dividerHeight of 2
        // adds 2 * (3 - 1) = 4, for a final height of 194.
        val height = totalHeight + (this.dividerHeight * (listAdapter.groupCount - 1)) //divider height
        params.height = height // set the height to the list view

        this.layoutParams = params // set the parms to the list view
    }

    /**
     * Counterpart of setMenuUnSelected, using the fixed selected colors for the background, icon
     * and title. A missing layout leaves everything unchanged.
     */
    private fun View.setMenuSelected(
        @IdRes layoutId: Int,
        @IdRes iconId: Int?,
        @IdRes textId: Int
    ) {
        findViewById<View?>(layoutId)?.run {
            setBackgroundColor(this@NavigationActivity.getColor(R.color.menu_selected_item))
            iconId?.also {
                findViewById<ImageView?>(it)
                    ?.setColorFilter(this@NavigationActivity.getColor(R.color.menu_selected_item_icon))
            }
            findViewById<TextView?>(textId)
                ?.setTextColor(this@NavigationActivity.getColor(R.color.menu_selected_item_title))
        }
    }

    /**
     * Views that are not found are skipped silently. Clearing the background removes the selected
     * highlight. The icon is always tinted black, whatever text color is passed.
     */
    private fun View.setMenuUnSelected(
        @IdRes layoutId: Int,
        @IdRes iconId: Int?,
        @IdRes textId: Int,
        @ColorRes color: Int,
    ) {
        findViewById<View?>(layoutId)?.run {
            background = null
            iconId?.also {
                findViewById<ImageView?>(it)?.setColorFilter(this@NavigationActivity.getColor(R.color.black))
            }
            findViewById<TextView?>(textId)
                ?.apply {
                    // Reads the shared builder; the value itself is not used
                    val builder = AppUtils.defaultLogTag
                    setTextColor(this@NavigationActivity.getColor(color))
                }
        }
    }

    /**
     * Marks each child item selected only if its id equals selectedItem and clears every other
     * child, then counts the matches across all groups. If at least one child matched, the adapter
     * is refreshed. If none matched, or the lists are empty, the selection is reset instead.
     * Headers with no entry in menuList count as zero.
     */
    private fun setSelectedExpandableListChildMenuItem(selectedItem: Int) {
        menuHeaderList.fold(0) { count, item ->
            count + (menuList[item]?.fold(0) { subCount, subItem ->
                subItem.isSelected = subItem.id == selectedItem
                if (subItem.isSelected) subCount + 1 else subCount
            } ?: 0)
        }.takeIf { count -> count > 0 }
            ?.also { mMenuAdapter?.notifyDataSetChanged() }
            ?: resetExpandableListSelectedMenu()
    }
}
