/*
 * Shows a punch's custom fields as RecyclerView rows, one row kind per field_type, and writes what
 * the user enters into the value map GhModelEmployee keeps for the punch type. Each bind chooses
 * where values come from. In read-only mode (useLastValues) it reads
 * GhModelEmployee.lastCustomFieldValuesMap and shows stored values as hints or grey text, with
 * inputs disabled. Otherwise it reads the current map for punchType. Each holder attaches its
 * listeners once, when it is created; those listeners find their field through itemPosition, so a
 * bind must set itemPosition before it changes text or spinner selection, because those changes
 * fire the listeners. File rows get their own CustomFieldFilesAdapter, and a picked file comes
 * back through onFileResult, which stores it, posts an event and rebinds every row.
 */
package app.ui2

import com.norvinia.time_and_attendance.fragment.punch.lastJobPath
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.punch.PunchManager
import app.support.AppUtils
import app.ui3.FilePathResolver
import app.ui3.setOnDebouncedClickListener
import com.norvinia.time_and_attendance.activity.MultiCallbackHandler
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.CustomFieldFile
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackActionClickListener
import com.norvinia.time_and_attendance.fragment.punch.PunchCustomFieldsListFragment
import com.heartland.mobiletime.R
import java.util.regex.Pattern
import events.EventBus
import events.EventType

/**
 * Rows follow customFieldsList by index, and every bind and listener call looks a field up as
 * customFieldsList[itemPosition]. If the list changes, the adapter must be notified so that
 * itemPosition stays in step with the field it names.
 */
class CustomFieldAdapter(
    val context: Context,
    val customFieldsList: List<CustomField>,
    private val punchType: String,
    private val useLastValues: Boolean,
    val fragment: PunchCustomFieldsListFragment
) : RecyclerView.Adapter<ViewHolder>() {

    /** True while the list only shows the last punch's values (no edits, no picker). */
    val readOnly: Boolean get() = useLastValues

    /** The rows' fields, as the number editor listener reads them. */
    val customFields: List<CustomField> get() = customFieldsList

    /**
     * Shared by every job row: onBindViewHolder copies this flag when it sets up a job row and
     * passes it to EllipsizeLayoutListener. That listener and ExpandTextClickListener also receive
     * the adapter itself.
     */
    var expanded = false

    override fun getItemCount(): Int {
        return customFieldsList.size
    }

    /**
     * Maps field_type to the view-type code that onCreateViewHolder and onBindViewHolder both
     * dispatch on, so a new kind of row needs all three changed. For example, "select" gives 2,
     * while an unknown or null field_type gives 0, a plain text row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (customFieldsList[position].field_type) {
            "numeric" -> 1
            "select" -> 2
            "group" -> 3
            "job" -> 4
            "break" -> 5
            "file" -> 6
            "url" -> 7
            else -> 0
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // Only the else branch below uses this text-row view; every other branch inflates its own
        // layout.
        val view: View = layoutInflater.inflate(R.layout.custom_field_list_text_row, parent, false)
        return when (viewType) {
            1 -> NumberViewHolder(
                view = layoutInflater.inflate(R.layout.custom_field_list_number_row, parent, false)
            )

            2 -> SelectViewHolder(
                view = layoutInflater.inflate(R.layout.custom_field_list_select_row, parent, false)
            )

            3 -> GroupViewHolder(
                rootView = layoutInflater.inflate(R.layout.custom_field_list_group_row, parent, false)
            )

            // Group, job and break rows all use the group layout and BaseCustomFieldViewHolder.
            // They differ only in how onBindViewHolder fills the name, value and arrow.
            4 -> JobViewHolder(
                rootView = layoutInflater.inflate(R.layout.custom_field_list_group_row, parent, false)
            )

            5 -> BreakViewHolder(
                rootView = layoutInflater.inflate(R.layout.custom_field_list_group_row, parent, false)
            )

            6 -> FileViewHolder(
                view = layoutInflater.inflate(R.layout.custom_field_list_file_row, parent, false)
            )
            7 -> UrlViewHolder(
                view = layoutInflater.inflate(R.layout.custom_field_list_url_row, parent, false)
            )

            else -> TextViewHolder(view = view)
        }
    }

    /**
     * Runs on every bind, so a recycled holder gets its values from the maps again each time.
     * Every branch sets itemPosition, and most also set the required tag, the input and whether
     * the row is enabled, depending on useLastValues.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // The current map is fetched on every bind, even in read-only mode, where it goes unused.
        val currentCustomFieldValuesMapHelper: MutableMap<String, CustomFieldValue> =
            GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType)
        val currentCustomFieldValuesMap: MutableMap<String, CustomFieldValue> = if (useLastValues) {
            // When there are no last values, an empty LinkedHashMap takes their place, so every
            // lookup returns null and each row shows its empty or not_set state. Otherwise the
            // stored map is cast to the mutable type used below.
            if (GhModelEmployee.lastCustomFieldValuesMap.isEmpty()) LinkedHashMap() else
                GhModelEmployee.lastCustomFieldValuesMap as MutableMap<String, CustomFieldValue>
        } else {
            currentCustomFieldValuesMapHelper
        }
        when (getItemViewType(position)) {
            0 -> {
                (holder as TextViewHolder).apply {
                    val customFieldValue =
                        currentCustomFieldValuesMap[customFieldsList[position].field_id]
                    // A field with no stored value binds as an empty string.
                    val inputValue: String = customFieldValue?.value ?: ""
                    nameView.text = customFieldsList[position].field_name
                    this.itemPosition = position
                    // Any is_required value other than 2 shows the optional tag, and 2 hides it.
                    // INVISIBLE keeps the tag's space in the layout, so the row's alignment does
                    // not shift between the two cases.
                    if (customFieldsList[position].is_required != 2) {
                        nameView.text = customFieldsList[position].field_name
                        optionalTagView.visibility = View.VISIBLE
                    } else {
                        optionalTagView.visibility = View.INVISIBLE
                    }

                    // In read-only mode the stored value becomes the hint and the text is never
                    // set, so TextTextWatcher is not fired from here. A missing or blank value
                    // shows not_set as the hint.
                    if (useLastValues) {
                        if (currentCustomFieldValuesMap[customFieldsList[position].field_id] != null && !currentCustomFieldValuesMap[customFieldsList[position].field_id]?.value.isNullOrBlank()) {
                            inputView.hint =
                                currentCustomFieldValuesMap[customFieldsList[position].field_id]?.value
                        } else {
                            inputView.hint = context.getString(R.string.not_set)
                        }
                    } else {
                        // setText fires TextTextWatcher. Because itemPosition was set above, the
                        // watcher writes this same value back under this row's field_id, or
                        // removes the entry when the text is empty.
                        inputView.setText(inputValue)
                    }
                    // Read-only rows cannot be edited; editable rows are re-enabled here because a
                    // recycled holder may have been disabled.
                    inputView.isEnabled = useLastValues.not()
                }
            }

            1 -> {
                (holder as NumberViewHolder).apply {
                    val inputValue: String =
                        currentCustomFieldValuesMap[customFieldsList[position].field_id]?.value ?: ""
                    nameView.text = customFieldsList[position].field_name
                    // Must come before the setText below, because NumberTextWatcher reads
                    // itemPosition as soon as the text changes.
                    position.also { this.itemPosition = it }
                    if (customFieldsList[position].is_required != 2) {
                        nameView.text = customFieldsList[position].field_name
                        optionalTagView.visibility = View.VISIBLE
                    } else {
                        optionalTagView.visibility = View.INVISIBLE
                    }

                    if (useLastValues) {
                        if (currentCustomFieldValuesMap[customFieldsList[position].field_id] != null && !currentCustomFieldValuesMap[customFieldsList[position].field_id]?.value.isNullOrBlank()) {
                            inputView.hint =
                                currentCustomFieldValuesMap[customFieldsList[position].field_id]?.value
                        } else {
                            inputView.hint = context.getString(R.string.not_set)
                        }
                    } else {
                        // The text goes straight into the map through NumberTextWatcher. The
                        // number check only runs later, when NumberFocusListener sees focus leave
                        // the field.
                        inputView.setText(inputValue)
                    }
                    inputView.isEnabled = useLastValues.not()
                }
            }

            2 -> {
                (holder as SelectViewHolder).apply {
                    nameView.text = customFieldsList[position].field_name
                    this.itemPosition = position

                    // The hint string the spinner adapter receives: not_set in read-only mode,
                    // select otherwise.
                    val selectHintText =
                        if (useLastValues) R.string.not_set else R.string.select
                    // A new FieldSpinnerAdapter is built on every bind from the sorted option
                    // list, which starts with the none entry for optional fields.
                    spinner.adapter =
                        FieldSpinnerAdapter(
                            context,
                            selectHintText,
                            useLastValues,
                            getSpinnerOptions(position = position)
                        )

                    val customFieldValue = currentCustomFieldValuesMap[customFieldsList[position].field_id]
                    val inputValue: String = customFieldValue?.value ?: ""
                    // Finds the stored value among the options; -1 means there is no match. For
                    // example, with options none, a, b and a stored value of "b", selection
                    // becomes 2.
                    var selection: Int = -1
                    for ((counter, opt) in getSpinnerOptions(position = position).withIndex()) {
                        // compareTo with ignoreCase = false means only an exact, case-sensitive
                        // match selects an option.
                        if (opt.compareTo(inputValue, false) == 0) {
                            selection = counter
                            break
                        }
                    }
                    // When nothing matches, the spinner is set to the index used for "nothing
                    // chosen": count + 1 when the adapter has items, or count when it has none.
                    // SelectItemListener works out the same index and ignores it, so this
                    // selection stores no value.
                    if (selection != -1){
                        spinner.setSelection(selection)
                    }else{
                        val count = (spinner.adapter as FieldSpinnerAdapter<*>).count
                        spinner.setSelection(if (count > 0) count + 1 else count)
                    }

                    if (customFieldsList[position].is_required != 2) {
                        nameView.text = customFieldsList[position].field_name
                        optionalTagView.visibility = View.VISIBLE
                    } else {
                        optionalTagView.visibility = View.INVISIBLE
                    }
                    // In read-only mode the background is drawn with the CLEAR mode and a
                    // transparent colour, so the spinner's drop-down background shows nothing.
                    if (useLastValues) {
                        spinner.background.setColorFilter(
                            Color.TRANSPARENT,
                            PorterDuff.Mode.CLEAR
                        )
                    }
                    spinner.isEnabled = useLastValues.not()
                }
            }

            3 -> {
                (holder as GroupViewHolder).apply {
                    // A stored value whose type is "group" shows its path; any other stored value
                    // shows its value. A missing entry shows "".
                    val inputValue: String = if (
                        (currentCustomFieldValuesMap[customFieldsList[position].field_id]?.type != null) &&
                        (currentCustomFieldValuesMap[customFieldsList[position].field_id]?.type?.compareTo(
                            "group"
                        ) == 0)
                    ) {
                        currentCustomFieldValuesMap[customFieldsList[position].field_id]?.path ?: ""
                    } else {
                        currentCustomFieldValuesMap[customFieldsList[position].field_id]?.value ?: ""
                    }
                    nameView.text = customFieldsList[position].field_name
                    position.also { this.itemPosition = it }
                    if (customFieldsList[position].is_required != 2) {
                        nameView.text = customFieldsList[position].field_name
                        optionalTagView.visibility = View.VISIBLE
                    } else {
                        optionalTagView.visibility = View.INVISIBLE
                    }

                    // Only read-only mode turns an empty value into not_set; editable rows show
                    // the empty text as it is.
                    if (useLastValues) {
                        if (inputValue.isNullOrEmpty()) {
                            inputView.text = context.getString(R.string.not_set)
                        } else {
                            inputView.text = inputValue
                        }
                    } else {
                        inputView.text = inputValue
                    }

                    // Read-only rows use plain text in the tree_group colour and hide the arrow.
                    // Editable rows use bold text in the view_color colour and show the arrow as
                    // the cue to tap.
                    if (useLastValues) {
                        inputView.setTextColor(context.getColor(R.color.tree_group))
                        inputView.typeface = Typeface.DEFAULT
                        rightArrow.visibility = View.GONE
                    } else {
                        inputView.setTextColor(context.getColor(R.color.view_color))
                        inputView.typeface = Typeface.DEFAULT_BOLD
                        rightArrow.visibility = View.VISIBLE
                    }
                }
            }

            4 -> {
                (holder as JobViewHolder).apply {
                    val inputValue: String

                    nameView.text = customFieldsList[position].field_name
                    position.also { this.itemPosition = it }
                    if (customFieldsList[position].is_required != 2) {
                        nameView.text = customFieldsList[position].field_name
                        optionalTagView.visibility = View.VISIBLE
                    } else {
                        optionalTagView.visibility = View.INVISIBLE
                    }

                    if (useLastValues) {
                        // Read-only job rows take the path from GhModelEmployee.lastJobPath and
                        // not from the value map.
                        inputValue = GhModelEmployee.lastJobPath.toString()
                        inputView.text =
                            if (inputValue.isEmpty()) {
                                context.getString(R.string.not_set)
                            } else {
                                inputValue
                            }
                        rightArrow.visibility = View.GONE
                        inputView.setTextColor(context.getColor(R.color.tree_group))
                        inputView.typeface = Typeface.DEFAULT
                    } else {
                        inputView.setTextColor(context.getColor(R.color.view_color))
                        // The job whose path is computed depends on the punch type: clock_in uses
                        // PunchManager.pendingJob, resume_work uses clockedOutJob, and any other
                        // type uses clockedInJob. A missing job or job_id is passed to
                        // getJobPathById as "".
                        inputValue = if (punchType == "clock_in") {
                            val jobId =
                                PunchManager.pendingJob?.value?.job_id ?: ""
                            GhModelEmployee.getJobPathById(jobId)
                        } else if (punchType == "resume_work") {
                            val jobId =
                                PunchManager.clockedOutJob?.value?.job_id ?: ""
                            GhModelEmployee.getJobPathById(jobId)
                        } else {
                            val jobId =
                                PunchManager.clockedInJob?.value?.job_id ?: ""
                            GhModelEmployee.getJobPathById(jobId)
                        }
                        rightArrow.visibility = View.VISIBLE
                    }

                    // The "see more" view gets a fresh listener on every bind, carrying this row's
                    // full path text.
                    seeMore.setOnClickListener(
                        ExpandTextClickListener(
                            adapter = this@CustomFieldAdapter,
                            viewHolder = holder,
                            originText = inputValue
                        )
                    )

                    val originalText = inputValue
                    // A snapshot of the adapter-wide flag, taken at bind time, for the layout
                    // listener below.
                    val expanded = this@CustomFieldAdapter.expanded
                    // This return leaves onBindViewHolder entirely. That is harmless only because
                    // nothing follows the when, so an empty path gets no ellipsizing listener.
                    if (TextUtils.isEmpty(originalText)) {
                        return
                    } else {
                        // Another global layout listener is added to the view tree on every bind.
                        // EllipsizeLayoutListener receives the full text, the flag and the
                        // see-more view.
                        inputView.viewTreeObserver.addOnGlobalLayoutListener(
                            EllipsizeLayoutListener(
                                textView = inputView,
                                originText = originalText,
                                colorIdReplace = R.color.text_color_secondary,
                                expanded = expanded,
                                seeMoreView = seeMore,
                                adapter = this@CustomFieldAdapter
                            )
                        )
                    }
                }
            }

            5 -> {
                (holder as BreakViewHolder).apply {
                    nameView.text = customFieldsList[position].field_name
                    position.also { this.itemPosition = it }
                    // Break rows never show the optional tag, whatever is_required says.
                    optionalTagView.visibility = View.INVISIBLE

                    if (useLastValues) {
                        // Read-only break rows show GhModelEmployee.last_break, and a null or
                        // empty value becomes not_set.
                        var inputValue = GhModelEmployee.last_break
                        if (inputValue.isNullOrEmpty()) {
                            inputValue = context.getString(R.string.not_set)
                        }
                        if (inputValue?.isEmpty() == true) {
                            inputValue = context.getString(R.string.not_set)
                        }
                        inputView.text = inputValue
                        rightArrow.visibility = View.GONE
                        inputView.setTextColor(context.getColor(R.color.tree_group))
                        inputView.typeface = Typeface.DEFAULT
                    } else {
                        // Editable break rows show the break_type of PunchManager.clockedInBreak,
                        // which is null text when there is no clocked-in break.
                        val breakType = PunchManager.clockedInBreak?.value?.break_type
                        inputView.text = breakType
                        rightArrow.visibility = View.VISIBLE
                        inputView.setTextColor(context.getColor(R.color.view_color))
                    }
                }
            }

            6 -> {
                (holder as FileViewHolder).apply {
                    nameView.text = customFieldsList[position].field_name
                    if (customFieldsList[position].is_required != 2) {
                        nameView.text = customFieldsList[position].field_name
                        optionalTagView.visibility = View.VISIBLE
                    } else {
                        optionalTagView.visibility = View.INVISIBLE
                    }

                    position.also { this.itemPosition = it }

                    // Read-only file rows reuse the add-attachment view as a not_set label, in
                    // grey plain text.
                    if (useLastValues){
                        addAttachmentView.text = context.getString(R.string.not_set)
                        addAttachmentView.setTextColor(context.getColor(R.color.tree_group))
                        addAttachmentView.typeface = Typeface.DEFAULT
                        // Derives the last-values map the same way the start of onBindViewHolder
                        // does.
                        val finalCustomFieldValuesHelper = if(GhModelEmployee.lastCustomFieldValuesMap.isEmpty())  LinkedHashMap<String, CustomFieldValue>() else GhModelEmployee.lastCustomFieldValuesMap as MutableMap<String, CustomFieldValue>
                        val customFieldValue = finalCustomFieldValuesHelper[customFieldsList[position].field_id]
                        // The label is visible unless the last value has at least one file. A null
                        // value gives null != false, which is true, so VISIBLE; null files also
                        // give VISIBLE, and an empty list gives VISIBLE. Only a non-empty list
                        // gives GONE.
                        addAttachmentView.visibility =
                            if(customFieldValue?.files?.isEmpty() != false) View.VISIBLE else View.GONE
                    }else{
                        addAttachmentView.visibility = View.VISIBLE
                        addAttachmentView.text = context.getString(R.string.add_attachment)
                        addAttachmentView.setTextColor(context.getColor(R.color.view_color))
                        addAttachmentView.typeface = Typeface.DEFAULT_BOLD
                    }
                    // The layout manager and the CustomFieldFilesAdapter are both replaced on
                    // every bind, so the nested list always reflects the current field and mode.
                    filesList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)


                    filesList.adapter = CustomFieldFilesAdapter(
                        context,
                        customFieldsList[position],
                        punchType,
                        useLastValues,
                        fragment
                    )
                    // The paper clip shows only on editable rows.
                    paperClipView.visibility = useLastValues.not().let {
                        if(it) View.VISIBLE else View.GONE
                    }
                }
            }

            7 -> {
                (holder as UrlViewHolder).apply {
                    val inputValue: String = currentCustomFieldValuesMap[customFieldsList[position].field_id]?.value ?: ""
                    nameView.text = customFieldsList[position].field_name
                    position.also { this.itemPosition = it }
                    if (customFieldsList[position].is_required != 2) {
                        nameView.text = customFieldsList[position].field_name
                        optionalTagView.visibility = View.VISIBLE
                    } else {
                        optionalTagView.visibility = View.INVISIBLE
                    }

                    // As with text rows, a read-only URL row shows the stored value as a hint, or
                    // not_set, and never sets the text. An editable row sets the text, which fires
                    // UrlTextWatcher.
                    if(useLastValues){
                        if(currentCustomFieldValuesMap[customFieldsList[position].field_id] != null && !currentCustomFieldValuesMap[customFieldsList[position].field_id]?.value.isNullOrBlank()){
                            inputView.hint = currentCustomFieldValuesMap[customFieldsList[position].field_id]?.value
                        }else{
                            inputView.hint = context.getString(R.string.not_set)
                        }
                    }else{
                        inputView.setText(inputValue)
                    }
                    inputView.isEnabled = useLastValues.not()
                }
            }
        }
    }

    /**
     * Builds a sorted copy of the field's options; the cast assumes options is an
     * ArrayList<String>. sorted() uses case-sensitive String order, so "Zeta" comes before
     * "alpha". For any is_required value other than 2, the none string is put at index 0. For
     * example, options b, a with is_required 1 give none, a, b.
     */
    private fun getSpinnerOptions(position: Int): ArrayList<String> {
        val optionsData: ArrayList<String> = arrayListOf()
        optionsData.addAll((customFieldsList[position].options as ArrayList<String>).sorted())

        if (customFieldsList[position].is_required != 2) optionsData.add(
            0, MyApplication.getInstance()
                .getString(R.string.none)
        )

        return optionsData
    }

    /**
     * Called with a field_id and the picker's result Intent. A null Intent or null Uri leaves the
     * name and path unusable, so nothing is stored, but the event and the refresh below still
     * happen.
     */
    fun onFileResult(id: String, data: Intent?) {
        val fileName = AppUtils.getFileName(data?.data)
        val currentCustomFieldValuesMap: MutableMap<String, CustomFieldValue> =
            GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType)
        // Tries to resolve the Uri to a file path first; an empty result falls through to the copy
        // below.
        var filePath = data?.data?.let {
            FilePathResolver.getPathFromUri(uri = it, context = context, data = data.data!!)
        } ?: ""
        if (filePath.isEmpty()) {
            // If no path can be resolved, the content is copied into the cache and that copy's
            // path is used.
            filePath = data?.data?.let {
                FilePathResolver.copyToCache(uri = it, context = context, data = data.data!!)
            } ?: ""
        }

        // A file is stored only when both a name and a path were obtained.
        if (fileName.isNotEmpty() && filePath.isNotEmpty()) {
            // Looked up by field_id. Only the new-value branch below uses it, and there it must be
            // found, because its properties are unwrapped with !!.
            val customField = customFieldsList.firstOrNull { it.field_id == id }
            if (currentCustomFieldValuesMap.containsKey(id)) {
                val customFieldValue = currentCustomFieldValuesMap[id]
                // An existing value gets the new file appended to a copy of its list. An existing
                // value whose files is null is left unchanged.
                if (customFieldValue?.files != null) {
                    val files = customFieldValue.files!!.toMutableList()
                    files.add(
                        CustomFieldFile(
                            fileName = fileName,
                            filePath = filePath,
                            filePrimativePath = data?.data.toString()
                        )
                    )
                    customFieldValue.files = files
                }
            } else {
                val files = arrayListOf<CustomFieldFile>()
                files.add(
                    CustomFieldFile(
                        fileName = fileName,
                        filePath = filePath,
                        filePrimativePath = data?.data.toString()
                    )
                )
                // A new value stores the field's name as its value and holds a one-file list. It
                // is written to the current map for punchType, not to the last-values map.
                currentCustomFieldValuesMap[id] = CustomFieldValue(
                    field_id = customField?.field_id!!,
                    field_type = customField?.field_type!!,
                    field_name = customField?.field_name!!,
                    current_date = "",
                    value = customField?.field_name!!,
                    is_required = customField?.is_required!!,
                    day_level = customField?.day_level!!,
                    files = files
                )
            }
        }

        // Posted after every result, whether or not a file was stored.
        EventBus.addEventFromClient(EventType.EVENT_WEBVIEW_IS_READY, "", id)

        // Rebinds every row, so the file row builds a new CustomFieldFilesAdapter that lists the
        // added file.
        this.notifyDataSetChanged()
    }

    /**
     * Base for the group, job and break rows. The click listener is attached once, here, and finds
     * its row through itemPosition, which onBindViewHolder sets.
     */
    open inner class BaseCustomFieldViewHolder(val rootView: View) :
        ViewHolder(rootView) {
        val nameView: TextView =
            rootView.findViewById(R.id.custom_field_list_row_name)
        val inputView: TextView =
            rootView.findViewById(R.id.custom_field_list_row_input)
        val optionalTagView: TextView =
            rootView.findViewById(R.id.custom_field_list_row_optional_tag)
        val seeMore: TextView =
            rootView.findViewById(R.id.custom_field_list_row_input_see_more)
        val rightArrow: ImageView =
            rootView.findViewById(R.id.right_arrow)
        var itemPosition: Int = 0

        init {
            val clickListener = CustomFieldClickListener(
                adapter = this@CustomFieldAdapter,
                viewHolder = this
            )
            // Clicks within 1000 ms of each other are treated as one.
            rootView.setOnDebouncedClickListener(
                delay = 1000L,
                onDebouncedClick = clickListener
            )
        }
    }

    /**
     * Plain text row: the EditText writes into the value map on every change.
     */
    private inner class TextViewHolder(view: View) : ViewHolder(view) {
        val nameView: TextView =
            view.findViewById(R.id.custom_field_list_row_name)
        val inputView: EditText =
            view.findViewById(R.id.custom_field_list_row_input)
        val optionalTagView: TextView =
            view.findViewById(R.id.custom_field_list_row_optional_tag)
        var itemPosition: Int = 0

        init {
            // The watcher keeps the map obtained here, when the holder is created, and writes to
            // that map for every row this holder is later bound to.
            val currentCustomFieldValuesMap: MutableMap<String, CustomFieldValue> =
                GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType)
            val textWatcher = TextTextWatcher(
                adapter = this@CustomFieldAdapter,
                viewHolder = this,
                fieldValues = currentCustomFieldValuesMap
            )
            inputView.addTextChangedListener(textWatcher)
            // KeyboardDoneListener handles the keyboard's editor action for this field.
            inputView.setOnEditorActionListener(
                KeyboardDoneListener()
            )
        }

        internal inner class TextTextWatcher(
            private val adapter: CustomFieldAdapter,
            private val viewHolder: TextViewHolder,
            private val fieldValues: MutableMap<String, CustomFieldValue>,
        ) : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            /**
             * Every change is stored at once as a new CustomFieldValue built from the field's
             * metadata, with an empty file list. Null metadata falls back to "", 0 or false.
             * Clearing the text removes the entry, so an emptied field counts as unset.
             */
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    val field = adapter.customFieldsList[viewHolder.itemPosition]

                    val mCustomFieldValue = CustomFieldValue(
                        field_id = field.field_id ?: "",
                        field_type = field.field_type ?: "",
                        field_name = field.field_name ?: "",
                        current_date = "",
                        value = s.toString(),
                        is_required = field.is_required ?: 0,
                        day_level = field.day_level ?: false,
                        files = emptyList()
                    )
                    fieldValues[adapter.customFieldsList[viewHolder.itemPosition].field_id] = mCustomFieldValue
                } else {
                    fieldValues.remove(adapter.customFieldsList[viewHolder.itemPosition].field_id)
                }
            }
        }
    }

    /**
     * Numeric row: text is stored as typed and checked only when focus leaves. Focus, text and
     * editor-action listeners all share the map obtained at creation.
     */
    inner class NumberViewHolder(view: View) : ViewHolder(view) {
        val nameView: TextView =
            view.findViewById(R.id.custom_field_list_row_name)
        val inputView: EditText =
            view.findViewById(R.id.custom_field_list_row_input)
        val optionalTagView: TextView =
            view.findViewById(R.id.custom_field_list_row_optional_tag)
        var itemPosition: Int = 0

        init {
            val currentCustomFieldValuesMap: MutableMap<String, CustomFieldValue> =
                GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType)
            inputView.onFocusChangeListener = NumberFocusListener(
                fieldValues = currentCustomFieldValuesMap,
                viewHolder = this,
                adapter = this@CustomFieldAdapter
            )
            inputView.addTextChangedListener(
                NumberTextWatcher(
                    adapter = this@CustomFieldAdapter,
                    viewHolder = this,
                    fieldValues = currentCustomFieldValuesMap
                )
            )
            // CustomNumberEditorListener receives the same map, holder and adapter as the focus
            // listener.
            inputView.setOnEditorActionListener(
                CustomNumberEditorListener(
                    fieldValues = currentCustomFieldValuesMap,
                    viewHolder = this,
                    adapter = this@CustomFieldAdapter
                )
            )
        }

        /**
         * Switches the keyboard type on focus changes and checks the stored value when the field
         * loses focus.
         */
        internal inner class NumberFocusListener(
            private val fieldValues: MutableMap<String, CustomFieldValue>,
            private val viewHolder: NumberViewHolder,
            private val adapter: CustomFieldAdapter
        ) : View.OnFocusChangeListener {
            override fun onFocusChange(
                view: View?,
                hasFocus: Boolean
            ) {
                // On gaining focus the field uses a numeric keyboard that accepts decimals; on
                // losing focus it goes back to plain text input.
                if (hasFocus) {
                    (view as EditText).inputType =
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                } else {
                    (view as EditText).inputType = InputType.TYPE_CLASS_TEXT

                    //Remove invalid NUMERIC values
                    val value =
                        fieldValues[adapter.customFieldsList[viewHolder.itemPosition].field_id]?.value
                    // Accepts an optional minus sign, then either 0 or a number with no leading
                    // zero, then optionally a dot followed by digits. For example, "-12.5" and
                    // "0.3" match, while "007", "1." and ".5" do not.
                    val regex = "^-?(([1-9]\\d*)|([0]{1}))(\\.\\d+)?$"
                    val pattern = Pattern.compile(regex)
                    val matcher = pattern.matcher(value ?: "")
                    // A null value means nothing is stored for this field, so there is nothing to
                    // check.
                    if (value != null) {
                        if (!matcher.matches()) {
                            // An invalid value is removed from the map, and an alert is shown with
                            // the app name as title.
                            fieldValues.remove(
                                adapter.customFieldsList[viewHolder.itemPosition].field_id
                            )

                            AppUtils.showAlertDialog(
                                adapter.context,
                                adapter.context.getString(R.string.app_name),
                                adapter.context.getString(R.string.invalid_number),
                                "",
                                ""
                            )
                        }
                    }
                }
            }
        }

        internal inner class NumberTextWatcher(
            private val adapter: CustomFieldAdapter,
            private val viewHolder: NumberViewHolder,
            private val fieldValues: MutableMap<String, CustomFieldValue>,
        ) : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            /**
             * Same storing rule as TextTextWatcher: non-empty text is stored, and empty text
             * removes the entry.
             */
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    val field = adapter.customFieldsList[viewHolder.itemPosition]

                    val mCustomFieldValue = CustomFieldValue(
                        field_id = field.field_id ?: "",
                        field_type = field.field_type ?: "",
                        field_name = field.field_name ?: "",
                        current_date = "",
                        value = s.toString(),
                        is_required = field.is_required ?: 0,
                        day_level = field.day_level ?: false,
                        files = emptyList()
                    )
                    fieldValues[adapter.customFieldsList[viewHolder.itemPosition].field_id] = mCustomFieldValue
                } else {
                    fieldValues.remove(adapter.customFieldsList[viewHolder.itemPosition].field_id)
                }
            }
        }
    }

    /**
     * Spinner row: a selection is stored as the selected item's text.
     */
    private inner class SelectViewHolder(view: View) : ViewHolder(view) {
        val nameView: TextView =
            view.findViewById(R.id.custom_field_list_row_name)
        val spinner: Spinner =
            view.findViewById(R.id.custom_field_list_row_input)
        val optionalTagView: TextView =
            view.findViewById(R.id.custom_field_list_row_optional_tag)
        var itemPosition: Int = 0

        init {
            val currentCustomFieldValuesMap =
                GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType)
            spinner.onItemSelectedListener = SelectItemListener(
                adapter = this@CustomFieldAdapter,
                viewHolder = this,
                fieldValues = currentCustomFieldValuesMap
            )
        }

        internal inner class SelectItemListener(
            private val adapter: CustomFieldAdapter,
            private val viewHolder: SelectViewHolder,
            private val fieldValues: MutableMap<String, CustomFieldValue>,
        ) : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                pos: Int,
                id: Long
            ) {
                // Read-only spinners never write to the map.
                if (!adapter.useLastValues) {
                    val count = (viewHolder.spinner.adapter as FieldSpinnerAdapter<*>).count
                    // Ignores the "nothing chosen" index, using the same count-based formula as
                    // onBindViewHolder. This means binding a row with no stored value does not
                    // store anything.
                    if (pos != (if (count > 0) count + 1 else count)) {
                        val field = adapter.customFieldsList[viewHolder.itemPosition]
                        if (field.is_required != 2) {
                            // For optional fields, index 0 is the none option. Choosing it removes
                            // the stored value and moves the spinner back to the "nothing chosen"
                            // index. That new selection fires this listener again and is then
                            // ignored by the check above.
                            if (pos == 0) {
                                fieldValues.remove(field.field_id)
                                val resetCount = (viewHolder.spinner.adapter as FieldSpinnerAdapter<*>).count
                                viewHolder.spinner.setSelection(if (resetCount > 0) resetCount + 1 else resetCount)
                            } else {
                                val mCustomFieldValue = CustomFieldValue(
                                    field_id = field.field_id ?: "",
                                    field_type = field.field_type ?: "",
                                    field_name = field.field_name ?: "",
                                    current_date = "",
                                    value = viewHolder.spinner.selectedItem.toString(),
                                    is_required = field.is_required ?: 0,
                                    day_level = field.day_level ?: false,
                                    files = emptyList()
                                )
                                fieldValues[adapter.customFieldsList[viewHolder.itemPosition].field_id] =
                                    mCustomFieldValue
                            }
                        } else {

                            // For a field whose is_required is 2, there is no none option, so any
                            // real selection is stored.
                            val mCustomFieldValue =
                                CustomFieldValue(
                                    field_id = field.field_id ?: "",
                                    field_type = field.field_type ?: "",
                                    field_name = field.field_name ?: "",
                                    current_date = "",
                                    value = viewHolder.spinner.selectedItem.toString(),
                                    is_required = field.is_required ?: 0,
                                    day_level = field.day_level ?: false,
                                    files = emptyList()
                                )
                            fieldValues[adapter.customFieldsList[viewHolder.itemPosition].field_id] =
                                mCustomFieldValue
                        }
                    }
                }
            }

            /**
             * No action when the spinner reports nothing selected.
             */
            override fun onNothingSelected(parent: AdapterView<*>) {}

        }

    }

    private inner class GroupViewHolder(rootView: View): BaseCustomFieldViewHolder(rootView)


    inner class JobViewHolder(rootView: View): BaseCustomFieldViewHolder(rootView)


    private inner class BreakViewHolder(rootView: View): BaseCustomFieldViewHolder(rootView)


    /**
     * File row. The nested list shows the field's files, and the add container starts adding one.
     */
    inner class FileViewHolder(view: View) : ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.custom_field_list_row_name)
        val optionalTagView: TextView = view.findViewById(R.id.custom_field_list_row_optional_tag)
        val filesList: RecyclerView = view.findViewById(R.id.custom_fields_file_list)
        val addAttachmentView: TextView = view.findViewById(R.id.custom_field_list_row_add_attachment)
        val paperClipView: ImageView = view.findViewById(R.id.paper_clip)
        var itemPosition: Int = 0

        init {
            val addContainer: ConstraintLayout = view.findViewById(R.id.add_container)
            // Subscribes to the event bus through a MultiCallbackHandler for this holder, with an
            // EventCallback handling what arrives. The subscription is made once per holder, when
            // it is created.
            EventBus.subject.subscribe(MultiCallbackHandler(this, 11), EventCallback())

            // FeedbackActionClickListener receives the adapter and this holder, which gives it
            // access to the adapter's onFileResult.
            addContainer.setOnClickListener(FeedbackActionClickListener(1, this@CustomFieldAdapter, this))
        }
    }

    /**
     * URL row: the input behaves like the text row, but uses KeyboardHideListener for its editor
     * action.
     */
    private inner class UrlViewHolder(view: View) : ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.custom_field_list_row_name)
        val inputView: EditText = view.findViewById(R.id.custom_field_list_row_input)
        val optionalTagView: TextView = view.findViewById(R.id.custom_field_list_row_optional_tag)
        var itemPosition: Int = 0

        init {
            val currentCustomFieldValuesMap: MutableMap<String, CustomFieldValue> =
                GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType)
            inputView.addTextChangedListener(
                UrlTextWatcher(
                    adapter = this@CustomFieldAdapter,
                    viewHolder = this,
                    fieldValues = currentCustomFieldValuesMap
                )
            )
            inputView.setOnEditorActionListener(
                KeyboardHideListener()
            )
        }

        internal inner class UrlTextWatcher(
            private val adapter: CustomFieldAdapter,
            private val viewHolder: UrlViewHolder,
            private val fieldValues: MutableMap<String, CustomFieldValue>,
        ) : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            /**
             * Same storing rule as the other text watchers: non-empty text is stored as a new
             * value with an empty file list, and empty text removes the entry.
             */
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    val field = adapter.customFieldsList[viewHolder.itemPosition]
                    val fieldValue = CustomFieldValue(
                        field_id = field.field_id ?: "",
                        field_type = field.field_type ?: "",
                        field_name = field.field_name ?: "",
                        current_date = "",
                        value = s.toString(),
                        is_required = field.is_required ?: 0,
                        day_level = field.day_level ?: false,
                        files = emptyList()
                    )
                    fieldValues.put(adapter.customFieldsList[viewHolder.itemPosition].field_id, fieldValue)
                } else {
                    fieldValues.remove(adapter.customFieldsList[viewHolder.itemPosition].field_id)
                }
            }
        }
    }
}
