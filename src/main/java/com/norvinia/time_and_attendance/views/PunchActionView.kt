/*
 * A punch-action card: it shows one punch type (clock in or out, break, resume, transfer) with its
 * job or break label, up to three custom field rows and a coloured action button. The screen calls
 * setViewStyle with a tag, and the look follows from that tag and the GhModelEmployee settings.
 * setViewStyle stores the tag in currentTag, sets the texts through setupActionView and
 * buildPunchLabel, works out which rows are visible, and attaches debounced click handlers. The
 * button runs PunchActionInvoker, while tapping the label opens the job, break or custom-field
 * list through navigateToPunchList.
 */
package com.norvinia.time_and_attendance.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.Navigation.findNavController
import androidx.navigation.navOptions
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.norvinia.time_and_attendance.data.employee.EmployeeBreak
import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import databinding.PunchActionViewBinding
import app.ui3.setOnDebouncedClickListener
import app.ui.EllipsizingLayoutListener
import app.support.AppUtils
import com.norvinia.time_and_attendance.fragment.feedback.PunchActionInvoker

class PunchActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Inflates the layout into this view; fails if a required child view is missing
    private val showListButtonHolder: PunchActionViewBinding =
        PunchActionViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Kotlin runs property initialisers in declaration order, so these lookups come after the
     * binding above has inflated the children into this view.
     */
    private val actionType: TextView = findViewById(R.id.action_type)
    /**
     * setViewStyle reads this label back and compares it with the please_select string to decide
     * whether it stays visible.
     */
    var action_name: TextView = findViewById(R.id.action_name)
    val actionNameSeeMore: TextView = findViewById(R.id.action_name_see_more)
    private val actionButton: Button = findViewById(R.id.action_button)
    private val showListButton: ImageView = findViewById(R.id.show_list_button)
    private val customFieldsLayout: ConstraintLayout = findViewById(R.id.custom_fields_layout)
    private val seeMoreCustomFields: TextView = findViewById(R.id.see_more_custom_fields)
    private val customField1Name: TextView = findViewById(R.id.custom_field_1_name)
    private val customField1Value: TextView = findViewById(R.id.custom_field_1_value)
    private val customField2Name: TextView = findViewById(R.id.custom_field_2_name)
    private val customField2Value: TextView = findViewById(R.id.custom_field_2_value)
    private val customField3Name: TextView = findViewById(R.id.custom_field_3_name)
    private val customField3Value: TextView = findViewById(R.id.custom_field_3_value)
    /**
     * currentTag stays null until setViewStyle runs. navigateToPunchList unwraps it with !!, so
     * setViewStyle must be called before any click can reach that method.
     */
    var currentTag: String? = null
    /**
     * Renaming the setter on the JVM keeps the property setter from clashing with the explicit
     * setSelectedJob function below, which has the same signature.
     */
    @set:JvmName("assignSelectedJob")
    var selectedJob: EmployeeJob? = null
    @set:JvmName("assignSelectedBreak")
    var selectedBreak: EmployeeBreak? = null

    /**
     * Outside code can change this only through setExpandDescripe, and ohjInfo reports it.
     */
    var expandDescripe = false
        private set

    /**
     * This rename is needed for the same reason: otherwise the property setter collides with
     * setSelectedJobString(String).
     */
    @set:JvmName("assignSelectedJobString")
    var selectedJobString: String = ""

    // The dashboards set the chosen job/break and its text through these setters.
    fun setSelectedJob(job: EmployeeJob?) {
        selectedJob = job
    }

    fun setSelectedBreak(brk: EmployeeBreak?) {
        selectedBreak = brk
    }

    fun setSelectedJobString(text: String) {
        selectedJobString = text
    }

    /** Whether the job text is shown in full ("see less") rather than cut to two lines. */
    val ohjInfo: Boolean get() = expandDescripe

    /** Shows [originText] in [textView], cut to two lines with "see more" unless [expanded]. */
    fun setOhjTextLayout(textView: TextView, originText: String, expanded: Boolean) =
        setupTextTruncation(textView, originText, expanded)

    /**
     * Before navigating, this copies currentTag into the punch manager's employeeGhId, so the
     * target screen sees the punch type that was tapped.
     */
    fun navigateToPunchList() {
        // Navigate to job selection fragment
        MyApplication.instance.ghPunchManager.employeeGhId = currentTag

        // Any tag other than "break" goes to the job list, including "clock_out", "resume_work"
        // and "transfer".
        val innerfg = if (currentTag == "break") R.id.breakListFragment else R.id.jobListFragment

        // Animate the transition
        val options = navOptions {
            anim {
                enter = androidx.navigation.ui.R.anim.nav_default_enter_anim
                exit = androidx.navigation.ui.R.anim.nav_default_exit_anim
                popEnter = androidx.navigation.ui.R.anim.nav_default_pop_enter_anim
                popExit = androidx.navigation.ui.R.anim.nav_default_pop_exit_anim
            }
        }

        // Custom fields take priority over the job or break list. For example, a "break" tag with
        // two custom fields opens customFieldsListFragment, not breakListFragment.
        val nextAction =
            if (GhModelEmployee.getNumberOfCustomFields(currentTag!!) > 0) {
                R.id.customFieldsListFragment
            } else {
                innerfg
            }

        // The target fragment gets the tag under the "punchTag" key.
        val args = Bundle()
        args.putString("punchTag", currentTag)
        findNavController(this)
            .navigate(nextAction, args, options)
    }

    /**
     * isIndentNowMode is passed to EllipsizingLayoutListener unchanged. setOhjTextLayout passes
     * its expanded flag here.
     */
    fun setupTextTruncation(textView: TextView, originText: String, isIndentNowMode: Boolean) {
        // With empty text no listener is added, so the TextView keeps whatever it already shows.
        if (TextUtils.isEmpty(originText)) {
            return
        }
        val vto = textView.viewTreeObserver
        // Each call adds another global-layout listener, and nothing in this view removes it.
        vto.addOnGlobalLayoutListener(EllipsizingLayoutListener(isIndentNowMode, textView, originText, this))
    }

    /**
     * Shows why the punch can't be made (no job or break picked).
     */
    fun setError(message: String) {
        AppUtils.showAlertDialog(context, "", message, "", "", null, null, null, null)
    }

    /**
     * This is the only way outside code can write expandDescripe, which has a private setter.
     */
    fun setExpandDescripe(descripe: Boolean) {
        expandDescripe = descripe
    }

    /** The punch type shown (currentTag); assigning it restyles the view through setViewStyle. */
    var viewStyle: String?
        @JvmName("viewStyleTag") get() = currentTag
        /**
         * A null value becomes "", which matches no tag branch, so only the shared visibility and
         * listener steps run.
         */
        @JvmName("applyViewStyle") set(value) = setViewStyle(value ?: "")

    /**
     * The order of steps matters. The labels are set first, then visibility is worked out from the
     * capture settings and custom-field counts, and each later step can override the earlier ones.
     * After that the click handlers are attached and the custom field rows are filled.
     */
    fun setViewStyle(tag: String) {
        currentTag = tag
        var showActionName = false
        // An unknown tag matches no branch here, so the labels and button keep the values from the
        // previous call.
        when (tag) {
            "clock_out" -> {
                // clock_out passes an empty prefix, so its label is built only from custom field
                // names.
                setupActionView(
                    buildPunchLabel(tag, ""), getString(R.string.please_select), getString(R.string.clock_out_text),
                    R.color.COLOR_CLOCKEDOUT
                )
            }
            "resume_work" -> {
                val job = MyApplication.instance.getString(R.string.job_text)
                setupActionView(
                    buildPunchLabel(tag, job),
                    getString(R.string.please_select),
                    getString(R.string.resume_text),
                    R.color.COLOR_CLOCKEDIN
                )
            }
            "break" -> {
                val type = MyApplication.instance.getString(R.string.type_text)
                setupActionView(
                    buildPunchLabel(tag, type),
                    getString(R.string.please_select),
                    getString(R.string.take_break_text),
                    R.color.COLOR_ONBREAK
                )
            }
            "clock_in" -> {
                val job = MyApplication.instance.getString(R.string.job_text)
                setupActionView(
                    buildPunchLabel(tag, job),
                    getString(R.string.please_select),
                    getString(R.string.clock_in_text),
                    R.color.COLOR_CLOCKEDIN
                )
            }
            "transfer" -> {
                val job = MyApplication.instance.getString(R.string.job_text)
                setupActionView(
                    buildPunchLabel(tag, job),
                    getString(R.string.please_select),
                    getString(R.string.transfer_text),
                    R.color.COLOR_CLOCKEDIN
                )
            }
        }

        // Breaks follow doCaptureBreak, and every other tag follows doCaptureJob.
        when (tag) {
            "break" -> {
                showActionName = GhModelEmployee.doCaptureBreak()
            }
            else -> {
                showActionName = GhModelEmployee.doCaptureJob()
            }
        }

        // clock_out hides the row at this point, but the custom-field check below can show it
        // again.
        if (tag == "clock_out") {
            showActionName = false
        }

        // Any custom fields for the tag force the label row to show, whatever the capture settings
        // say.
        if (GhModelEmployee.getNumberOfCustomFields(tag) > 0) {
            showActionName = GhModelEmployee.getNumberOfCustomFields(tag) > 0
        }

        // The list button copies the label's visibility, so they always appear or disappear
        // together here.
        action_name.visibility = if (showActionName) View.VISIBLE else View.GONE
        actionType.visibility = if (showActionName) View.VISIBLE else View.GONE
        showListButton.visibility = action_name.visibility
        // The separate custom-field list button is hidden by default. Only the blank-label case
        // below shows it.
        showListButtonHolder.customFieldShowListButton.visibility = View.GONE

        // This step runs only when custom fields exist and jobs are captured. It can hide the
        // label again even after the steps above made it visible.
        if (GhModelEmployee.getNumberOfCustomFields(tag) > 0 && GhModelEmployee.doCaptureJob()) {
            // The check applies only while no selection has been made (the text still reads
            // please_select) or the label is already hidden.
            if (action_name.text == MyApplication.instance.getString(R.string.please_select) || action_name.visibility != View.VISIBLE) {
                val captureCustomFields =
                    GhModelEmployee.getCustomFieldsByPunchType(tag)
                val currentCustomFields = GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(tag)

                // For example, with 3 fields for the tag and only 2 current values the sizes
                // differ, so the label shows. With 3 and 3 it hides.
                action_name.visibility =
                    if (captureCustomFields.size != currentCustomFields!!.size) View.VISIBLE else View.GONE
            }
        }

        // When the type label is blank and jobs are not captured, the whole label row gives way to
        // the custom-field list button.
        if (actionType.text != null && actionType.text.isBlank() && !GhModelEmployee.doCaptureJob()) {
            action_name.visibility = View.GONE
            actionType.visibility = View.GONE
            showListButton.visibility = action_name.visibility
            showListButtonHolder.customFieldShowListButton.visibility = View.VISIBLE
            showActionName = false
        }

        // Without a label row the card shrinks to its content and drops its background. This needs
        // layoutParams, so the view must already be in a parent.
        if (!showActionName) {
            layoutParams.height = LayoutParams.WRAP_CONTENT
            background = null
        }

        // Every call to setViewStyle replaces the previous handler, so the invoker always receives
        // the latest tag.
        actionButton.setOnDebouncedClickListener(
            1000L,
            onDebouncedClick = { view ->
                PunchActionInvoker(this, 1, tag)()
            }
        )

        // The list button, the label, its "see more" text and the type label all open the same
        // list through navigateToPunchList.
        showListButton.setOnDebouncedClickListener(
            1000L,
            onDebouncedClick = {
                navigateToPunchList()
            }
        )

        action_name.setOnDebouncedClickListener(
            1000L,
            onDebouncedClick = {
                navigateToPunchList()
            }
        )

        actionNameSeeMore.setOnDebouncedClickListener(
            1000L,
            onDebouncedClick = {
                navigateToPunchList()
            }
        )

        actionType.setOnDebouncedClickListener(
            1000L,
            onDebouncedClick = {
                navigateToPunchList()
            }
        )

        // This runs after the WRAP_CONTENT step, so a break card with break capture off ends up
        // with height 0.
        if (tag == "break" && !GhModelEmployee.doCaptureBreak()) {
            // Collapse the view when breaks are not captured
            layoutParams.height = 0
        }

        // The custom field rows are filled last, after the action row has taken the first
        // clock_out field.
        setupCustomFields(tag)
    }

    /**
     * The rows section shows only when the tag has custom fields and areCustomFieldValuesEmpty
     * reports false. It fills at most three fixed row slots.
     */
    private fun setupCustomFields(tag: String) {
        customFieldsLayout.visibility =
            if (GhModelEmployee.getNumberOfCustomFields(tag) > 0 && !GhModelEmployee.areCustomFieldValuesEmpty(tag)) {
                View.VISIBLE
            } else {
                View.GONE
            }

        if (customFieldsLayout.visibility == View.VISIBLE) {
            // The "see more" link shows only when there are more than three fields. On clock_out
            // it uses the same count, even though one field sits in the action row.
            seeMoreCustomFields.visibility =
                if (GhModelEmployee.getNumberOfCustomFields(tag) > 3) View.VISIBLE else View.GONE

            // These taps go straight to the custom field list without animations and without
            // setting employeeGhId, unlike navigateToPunchList.
            seeMoreCustomFields.setOnDebouncedClickListener(
                1000L,
                onDebouncedClick = {
                    findNavController(this)
                        .navigate(
                            R.id.customFieldsListFragment,
                            bundleOf("punchTag" to currentTag)
                        )
                }
            )

            customFieldsLayout.setOnDebouncedClickListener(
                1000L,
                onDebouncedClick = {
                    findNavController(this)
                        .navigate(
                            R.id.customFieldsListFragment,
                            bundleOf("punchTag" to currentTag)
                        )
                }
            )

            val customFields = GhModelEmployee.getCustomFieldsByPunchType(tag)
            val customFieldValuesMapByPunchType =
                GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(tag)

            // On clock out the first custom field is shown in the action row, so it is skipped here
            val startIndex = if (tag == "clock_out") 1 else 0

            // Each field is mapped to slot i - startIndex, and fields past the third slot are
            // dropped. For example, clock_out with 5 fields puts field 0 in the action row, fields
            // 1 to 3 in slots 1 to 3, and never shows field 4.
            for (i in startIndex until customFields!!.size) {
                when (i - startIndex) {
                    0 -> bindCustomFieldViews(
                        customField1Name,
                        customField1Value,
                        customFields[i],
                        customFieldValuesMapByPunchType?.get(customFields[i].field_id)
                    )
                    1 -> bindCustomFieldViews(
                        customField2Name,
                        customField2Value,
                        customFields[i],
                        customFieldValuesMapByPunchType?.get(customFields[i].field_id)
                    )
                    2 -> bindCustomFieldViews(
                        customField3Name,
                        customField3Value,
                        customFields[i],
                        customFieldValuesMapByPunchType?.get(customFields[i].field_id)
                    )
                }
            }
        }
    }

    /**
     * Besides setting the texts, this styles the action button as a pill in the punch colour.
     */
    fun setupActionView(type: String, name: String, actionButtonName: String, actionBack: Int): Unit {
        // This branch is only for clock_out with custom fields whose values are not empty. There,
        // the action row shows the first custom field's name and value instead of the type label.
        if (!currentTag.isNullOrEmpty() &&
            GhModelEmployee.getNumberOfCustomFields(currentTag!!) > 0 &&
            !GhModelEmployee.areCustomFieldValuesEmpty(currentTag!!) &&
            currentTag == "clock_out"
        ) {
            val customFields = GhModelEmployee.getCustomFieldsByPunchType(currentTag!!)
            val customFieldValuesMapByPunchType =
                GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(currentTag!!)

            // The value map must hold an entry for field 0's id. A missing entry still binds,
            // because the value is passed on as null.
            bindCustomFieldViews(
                actionType,
                action_name,
                customFields[0],
                customFieldValuesMapByPunchType!![customFields[0].field_id]
            )
        } else {
            // In the normal case the texts are set, but both views are hidden. setViewStyle
            // decides afterwards whether to show them.
            actionType.text = type
            action_name.text = name
            action_name.visibility = View.GONE
            actionType.visibility = View.GONE
            showListButton.visibility = action_name.visibility
        }

        actionButton.text = actionButtonName

        // A corner radius of 100f makes the rounded ends of a button this size look like a pill.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(context.getColor(actionBack))
        shape.cornerRadius = 100f

        actionButton.background = shape

        // Only the clocked-out colour gets light text. Every other colour uses black.
        if (actionBack == R.color.COLOR_CLOCKEDOUT) {
            actionButton.setTextColor(context.getColor(R.color.COLOR_LIGHT_PRIMARY))
        } else {
            actionButton.setTextColor(context.getColor(R.color.black))
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * The label is a prefix followed by custom field names. The prefix is kept when jobs are
         * captured or the tag is "break". For example, clock_in with prefix "Job", job capture on
         * and fields "Site" and "Task" whose values are empty gives "Job, Site, Task".
         */
        fun buildPunchLabel(punchType: String, initialValue: String): String {
            var punchLabel = initialValue

            punchLabel = GhModelEmployee.run {
                var label = if (doCaptureJob()) initialValue else ""
                if (punchType == "break") {
                    label = initialValue
                }

                // The field names are appended only while areCustomFieldValuesEmpty reports true.
                // Once values exist, the label shows only the prefix.
                if (getNumberOfCustomFields(punchType) > 0 && areCustomFieldValuesEmpty(punchType)) {
                    val customFields = getCustomFieldsByPunchType(punchType)
                    customFields?.forEach {
                        label += ", ${it.field_name}"
                    }
                }

                // Drop the leading separator when the label has no prefix
                if (label.startsWith(", ") && punchType == "clock_out" || !GhModelEmployee.doCaptureJob() && label.startsWith(
                        ", "
                    )
                ) {
                    // With an empty prefix the label starts with ", ", which is cut off here. For
                    // example, clock_out with fields "Site" and "Task" goes from ", Site, Task" to
                    // "Site, Task".
                    label = label.substring(2, label.length)
                }

                val customFields = GhModelEmployee.getCustomFieldsByPunchType(punchType)
                // If clock_out is still empty because the values are filled in, the first field's
                // name becomes the label.
                if (punchType == "clock_out" && label.isEmpty() && customFields.size > 0) {
                    label = customFields[0].field_name
                }

                label
            }

            return punchLabel
        }

        /**
         * textView gets the field name and textView2 gets its value. Both are always made visible
         * at the end.
         */
        fun bindCustomFieldViews(
            textView: TextView,
            textView2: TextView,
            customField: CustomField,
            employeeCustomFieldValue: CustomFieldValue?
        ) {
            textView.text = customField.field_name
            textView.visibility = View.VISIBLE

            // File fields never take this branch, even when value is non-empty. Group fields show
            // the value's path instead of its raw value.
            if (employeeCustomFieldValue != null &&
                employeeCustomFieldValue.value.isNotEmpty() &&
                customField.field_type != "file"
            ) {
                if (customField.field_type.compareTo("group") == 0) {
                    textView2.text = employeeCustomFieldValue.path
                } else {
                    textView2.text = employeeCustomFieldValue.value
                }
            } else if (employeeCustomFieldValue != null && employeeCustomFieldValue.files.isNotEmpty()) {
                if (customField.field_type == "file") {
                    var fileString = ""
                    // The file names are joined with ", ". For example, a.pdf and b.png build
                    // "a.pdf, b.png, " and the last two characters are then cut off.
                    for (file in employeeCustomFieldValue.files) {
                        fileString += "${file.file_name}, "
                    }
                    textView2.text = fileString.substring(0, fileString.length - 2)
                }
            } else {
                // With no usable value the text is cleared and a hint is shown: "required" when
                // is_required is 2, and "optional" for any other value.
                textView2.text = ""
                textView2.hint = if (customField.is_required == 2) {
                    MyApplication.instance.getString(R.string.required)
                } else {
                    MyApplication.instance.getString(R.string.optional)
                }
            }
            textView2.visibility = View.VISIBLE
        }
    }

    /**
     * Strings are resolved through the application instance, not this view's context.
     */
    private fun getString(resourceId: Int): String = MyApplication.instance.getString(resourceId)
}
