/*
 * Shows the custom fields a user fills in before a punch, built from the punch type and read-only
 * flag passed as arguments. Tapping a job, break or other field opens its screen through
 * navigation with a shared bundle. Tapping a file field posts a file-chooser event on the event
 * bus instead. The chosen file comes back through setCustomFieldActivityResult, which checks file
 * count, duplicate name, extension, path and size before handing the intent to the adapter.
 * punchType and readOnly are set in onViewCreated, and the helpers below dereference them, so they
 * must run after that setup.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui2.CustomFieldAdapter as CustomFieldListAdapter
import events.EventBus
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.activity.PunchRecordLoader
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.CustomFieldFile
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import databinding.RecyclerTextBinding
import events.JsFileChooserEvent
import app.ui3.FilePathResolver
import java.io.File
import listeners.CustomFieldListener
import app.support.AppUtils
import events.WebEvent

class PunchCustomFieldsListFragment : BaseFragment(), CustomFieldListener {
    /**
     * Upper bound on files per field. It is compared against getNumberOfFiles, which already
     * includes the incoming file in its count.
     */
    val MAX_FILES = 5
    /**
     * Limit in KB, applied both to a single file and to the total of existing attachments plus the
     * new file.
     */
    val MAX_FILE_SIZE = 7950 // in KB.

    /**
     * Both are read from the arguments in onViewCreated and stay null if that setup is skipped.
     */
    private var punchType: String? = null
    private var readOnly: Boolean? = null

    /**
     * Rows handed to the adapter. Its size decides both the toolbar title and whether the empty
     * text shows.
     */
    private val customFieldsList: MutableList<CustomField> = ArrayList()

    private lateinit var binding: RecyclerTextBinding

    override fun getFragmentPageId(): Int {
        return R.id.customFieldsListFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = layoutInflater.inflate(R.layout.fragment_custom_fields_list, container, false)
        // Holds the id of the view being looked up, for the error message.
        var missingId = R.id.custom_fields_list
        // Each required child is looked up in turn, and missingId is updated before each lookup so
        // the exception names whichever view was absent.
        val customFieldsList = ViewBindings.findChildViewById<RecyclerView>(root, missingId)
        if (customFieldsList != null) {
            missingId = R.id.no_custom_fields_text
            val noCustomFieldsText = ViewBindings.findChildViewById<TextView>(root, missingId)
            if (noCustomFieldsText != null) {
                val layout = root as ConstraintLayout
                binding = RecyclerTextBinding(customFieldsList, noCustomFieldsText)

                return layout
            }
        }
        // Reached only when either child view is missing from the inflated layout.
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup is skipped unless the host activity reports its binding ready.
        if ((activity as NavigationActivity).isBindingInitialized) {
            // A missing tag becomes an empty string, which matches none of the special cases in
            // setupCustomFieldsAdapter.
            punchType = arguments?.getString("punchTag") ?: ""
            readOnly = arguments?.getBoolean("readonly", false)

            // Must run before the title and empty-text logic, because both read the list size this
            // call fills.
            setupCustomFieldsAdapter()

            // Set title
            if (readOnly!! || customFieldsList.size == 0) {
                view.findViewById<TextView>(R.id.toolbar_title)
                    ?.setText(getString(R.string.clockInOut))
            } else {
                view.findViewById<TextView>(R.id.toolbar_title)
                    ?.setText(getString(R.string.please_select))
            }

            binding.emptyText.visibility = if (customFieldsList.size == 0) View.VISIBLE else View.GONE
            // In read-only mode the list is disabled, so rows cannot be acted on.
            binding.recyclerView.isEnabled = !readOnly!!

            AppUtils.logAnalyticsEvent(
                0L,
                    getString(R.string.category_ui),
                getString(R.string.oncreateview),
                getString(R.string.punchcustomfieldslistfragment)
            )
        }
    }

    /**
     * Validates a picked file in a fixed order: unreadable source, file count, duplicate name,
     * extension, resolvable path, single size, then combined size. Only a file passing every check
     * reaches the adapter; each failure shows one message and stops.
     */
    override fun setCustomFieldActivityResult(id: String, result: Pair<Int, Intent?>) {
        val data = result.second
        if (data != null) {
            try {
                val uri = data.data

                if (uri != null) {
                    val fileSize = AppUtils.getFileSizeKb(uri)
                    val fileName = AppUtils.getFileName(uri)

                    // A zero size together with a blank name is treated as an unreadable source,
                    // the same outcome as an exception below.
                    if (fileSize == 0L && fileName.isBlank()) {
                        checkPermissionsAndDisplayMessage()
                    } else {
                        // Example: with 5 files already on the field, the count returned is 6, and
                        // 6 > 5 rejects; with 4 it returns 5, which passes.
                        if (getNumberOfFiles(id) > MAX_FILES) {
                            showMessage(
                                getString(R.string.app_name),
                                getString(R.string.max_files_attached)
                            )
                        } else if (isDuplicateFile(fileName, id)) {
                            showMessage(
                                getString(R.string.app_name),
                                getString(R.string.duplicate_file, fileName)
                            )
                        } else if (!isFileTypeSupported(fileName)) {
                            showMessage(
                                getString(R.string.app_name),
                                getString(R.string.unsupported_file_type)
                            )
                        } else {
                            // Check if the filename and path exists.
                            val filenameCheck = AppUtils.getFileName(data.data)

                            var pathCheck = ""
                            if (data.data != null) {
                                // A direct path is preferred. If none resolves, the content is
                                // copied into the cache and that copy's path is used.
                                pathCheck = FilePathResolver.getPathFromUri(
                                    data.data!!, requireContext(), data.data!!
                                ) ?: ""
                            }

                            if (pathCheck.isEmpty() && data.data != null) {
                                pathCheck = FilePathResolver.copyToCache(
                                    data.data!!, requireContext(), data.data!!
                                )
                            }

                            if (filenameCheck.isEmpty() || pathCheck.isEmpty()) {
                                // For these two storage authorities, an unreachable network gets
                                // its own message and returns early. Otherwise the general
                                // invalid-file message is shown.
                                if ("com.google.android.apps.docs.storage" == uri.authority
                                    || "com.google.android.apps.docs.storage.legacy" == uri.authority
                                ) {
                                    if (!MyApplication.instance.ghConnectivityManager.reachable!!) {
                                        showMessage(
                                            getString(R.string.app_name),
                                            getString(R.string.invalid_custom_field_cloud_file)
                                        )
                                        return
                                    }
                                }
                                showMessage(
                                    getString(R.string.app_name),
                                    getString(R.string.invalid_custom_field_file)
                                )
                            } else if (fileSize in 1..MAX_FILE_SIZE) {
                                val combinedFileSize = getCombinedFileSize() + fileSize
                                if (combinedFileSize <= MAX_FILE_SIZE) {
                                    (binding.recyclerView.adapter as CustomFieldListAdapter).onFileResult(
                                        id,
                                        data
                                    )
                                } else {
                                    showMessage(
                                        getString(R.string.app_name),
                                        getString(R.string.file_size_too_big)
                                    )
                                }
                            } else {
                                showMessage(
                                    getString(R.string.app_name),
                                    getString(R.string.file_size_too_big)
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                checkPermissionsAndDisplayMessage()
            }
        }
    }

    /**
     * Every field type gets the same bundle; customSelection marks the navigation as coming from
     * this list. The status bar is shown afterwards for all types, file fields included.
     */
    override fun onCustomFieldClicked(customField: CustomField) {
        val punchTag = arguments?.getString("punchTag") ?: ""

        val bundle = bundleOf(
            "field_id" to customField.field_id,
            "punchTag" to punchTag,
            "customSelection" to "yes"
        )

        when (customField.field_type) {
            "break" -> findNavController().navigate(R.id.breakListFragment, bundle, null)
            "job" -> findNavController().navigate(R.id.jobListFragment, bundle, null)
            "file" -> handleCustomFieldFileType(customField)
            else -> findNavController().navigate(R.id.customFieldGroupFragment, bundle, null)
        }

        showStatusBar(true)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_PunchCustomFieldsList_Page")
    }

    /**
     * Opening the file chooser is requested over the event bus rather than by navigation. The
     * field id travels as the event extra so the result can be tied back to this field.
     */
    private fun handleCustomFieldFileType(customField: CustomField?) {
        val event: WebEvent = JsFileChooserEvent()
        event.data = "show_source"
        event.extra = customField?.field_id
        // The bus is initialized before posting so the event has a subject to go to.
        PunchRecordLoader.initEventBus(MyApplication.Companion)
        EventBus.subject.onNext(event)
    }

    /**
     * Sums the on-disk byte length at each attachment's cf_file_id path across all fields of the
     * punch type. A missing file counts as 0 bytes. The total is then integer-divided once, so
     * 1500 bytes gives 1 KB.
     */
    private fun getCombinedFileSize(): Long {
        var combinedSize: Long = 0

        val customFieldValues =
            GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType!!)

        for ((_, customFieldValue) in customFieldValues) {
            val files: List<CustomFieldFile>? = customFieldValue.files
            if (files != null) {
                for (customFieldFile in files) {
                    if (customFieldFile != null) {
                        val size = File(customFieldFile.cf_file_id).length()
                        combinedSize += size
                    }
                }
            }
        }

        combinedSize /= 1024 // bytes to kb.
        return combinedSize
    }

    /**
     * Returns the existing file count plus one for the incoming file. It returns 0 when the field
     * has no entry or no file list.
     */
    private fun getNumberOfFiles(fieldId: String): Int {
        var numberOfFiles = 0
        val customFieldValues =
            GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType!!)

        if (customFieldValues.containsKey(fieldId)) {
            val customFieldValue = customFieldValues[fieldId]
            if (customFieldValue?.files != null)
                numberOfFiles = customFieldValue.files.size + 1
        }

        return numberOfFiles
    }

    /**
     * The extension is the text after the last dot; a name without a dot is compared whole. Only
     * all-lowercase or all-uppercase spellings match, so "Report.Pdf" is refused.
     */
    private fun isFileTypeSupported(fileName: String): Boolean {
        val validExtensions = setOf(
             "aac",  "avi",  "bmp",  "doc", "docx",  "eml",  "gif", "heic", "heif", "html",
            "jpeg", "jpg", "m4a", "m4v", "mkv", "mov", "mp3", "mp4", "mpe", "mpeg",
            "mpg", "msg", "odp", "ods", "odt", "oga", "ogg", "ogm",
            "ogv", "pdf", "png", "ppt", "pptx", "rtf", "svg", "tif",
            "tiff", "txt", "weba", "webm", "webp", "xls", "xlsx"
        )

        val validUppercaseExtensions = setOf(
             "AAC",  "AVI",  "BMP",  "DOC", "DOCX",  "EML",  "GIF", "HEIC", "HEIF", "HTML",
            "JPEG", "JPG", "M4A", "M4V", "MKV", "MOV", "MP3", "MP4", "MPE", "MPEG",
            "MPG", "MSG", "ODP", "ODS", "ODT", "OGA", "OGG", "OGM",
            "OGV", "PDF", "PNG", "PPT", "PPTX", "RTF", "SVG", "TIF",
            "TIFF", "TXT", "WEBA", "WEBM", "WEBP", "XLS", "XLSX"
        )

        // An empty fileName still yields one part, so the index below stays in range.
        val fileNameParts = fileName.split(".")
        val extension = fileNameParts[fileNameParts.size - 1]

        return validExtensions.contains(extension)
                || validUppercaseExtensions.contains(extension)
    }

    /**
     * An exact, case-sensitive name match, checked only against files already attached to the same
     * field.
     */
    private fun isDuplicateFile(fileName: String, fieldId: String): Boolean {
        var isDuplicateFile = false
        val customFieldValues =
            GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchType!!)

        if (customFieldValues.containsKey(fieldId)) {
            val customFieldValue = customFieldValues[fieldId]
            if (customFieldValue?.files != null) {
                for (customFieldFile in customFieldValue.files) {
                    if (customFieldFile.file_name.compareTo(fileName) == 0) {
                        isDuplicateFile = true
                    }
                }
            }
        }

        return isDuplicateFile
    }

    private fun setupCustomFieldsAdapter() {
        // Clearing first keeps rows from doubling when the view is created again for the same
        // fragment instance.
        customFieldsList.clear()

        when (punchType) {
            "clock_in", "resume_work" -> {
                val jobCustomField = GhModelEmployee.getJobCustomField()
                if (GhModelEmployee.doCaptureJob() && jobCustomField != null) {
                    jobCustomField.set_required(
                        if (GhModelEmployee.isJobCaptureRequired) 2 else 0
                    )
                    customFieldsList.add(jobCustomField)
                }
            }

            "transfer" -> {
                val jobCustomField = GhModelEmployee.getJobCustomField()
                if (GhModelEmployee.doCaptureJob() && jobCustomField != null) {
                    jobCustomField.set_required(
                        if (GhModelEmployee.isJobCaptureRequired) 2 else 0
                    )
                    customFieldsList.add(jobCustomField)
                }
            }

            "break" -> {
                val breakCustomField = GhModelEmployee.getBreakCustomField()
                // A break row appears when break capture is on or a last break is recorded, but it
                // is marked required (2) only when capture is on.
                if (GhModelEmployee.doCaptureBreak()
                    || !GhModelEmployee.getLast_break().isNullOrBlank()
                ) {
                    if (breakCustomField != null) {
                        breakCustomField.set_required(
                            if (GhModelEmployee.doCaptureBreak()) 2 else 0
                        )
                        customFieldsList.add(breakCustomField)
                    }
                }
            }

            else -> {
            }
        }

        // Fields for the punch type are appended after any job or break row, so that row always
        // comes first.
        val customFields = GhModelEmployee.getCustomFieldsByPunchType(punchType!!)
        customFieldsList.addAll(customFields as Collection<CustomField>)

        binding.recyclerView.setLayoutManager(LinearLayoutManager(context));
        // This fragment is passed as the listener, so row taps come back to onCustomFieldClicked.
        var customFieldAdapter =
            CustomFieldListAdapter(
                requireContext(),
                customFieldsList,
                punchType!!, readOnly!!, this
            )
        binding.recyclerView.setAdapter(customFieldAdapter)
    }

    /**
     * Shows the invalid-file message whatever the storage or camera permission state.
     */
    private fun checkPermissionsAndDisplayMessage() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            showMessage(getString(R.string.app_name), getString(R.string.invalid_file))
        } else {
            showMessage(getString(R.string.app_name), getString(R.string.invalid_file))
        }
    }
}
