/*
 * Shows the custom fields that apply to one punch type and handles the files a user attaches to
 * "file" fields. onViewCreated reads punchTag and readonly from the arguments, may put a break or
 * job field first, adds the punch type's own fields, and gives the list to CustomFieldListAdapter,
 * which calls back into onCustomFieldSelected. Picking a job, break or other field navigates to a
 * picker screen, while picking a file field posts a FileChooserEvent. The chosen file comes back
 * through setCustomFieldActivityResult, which checks count, duplicates, type, path and size
 * against the values stored for punchTag before handing the file to the adapter.
 */
package com.norvinia.time_attendance.fragment.punch

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apputils.AppUtils
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_attendance.adapters.CustomFieldListAdapter
import com.heartland.mobiletime.R
import dialogs.RationaleActions
import events.FileChooserEvent
import fileutils.FileUtils
import listeners.CustomFieldActivityResultListener
import permissions.PermissionActions
import state.AppState

class PunchCustomFieldsListFragment : BaseFragment(), CustomFieldActivityResultListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Punch type taken from the "punchTag" argument in onViewCreated, empty when missing; every
     * GhModelEmployee lookup of stored field values is keyed by it, so it must be set before any
     * file result is checked.
     */
    private var punchTag = ""
    /**
     * Stays null until onViewCreated reads the "readonly" argument, which defaults to false when
     * arguments exist.
     */
    private var readOnly: Boolean? = null
    /**
     * Only permission results carrying this request code are handled in
     * onRequestPermissionsResult.
     */
    private val permissionRequestCode: Int = 108
    /**
     * Compared with a count that already includes the incoming file, so at most five files are
     * kept per field.
     */
    private val maxFileCount: Int = 5
    /**
     * The adapter is given this same list instance, and onViewCreated rebuilds it each time the
     * view is created.
     */
    private var customFields = arrayListOf<CustomField>()

    /**
     * Takes the text after the last dot and accepts it only if it matches an all-lowercase or
     * all-uppercase entry. For example, "scan.final.PDF" gives "PDF" and passes, "photo.Jpg" gives
     * "Jpg" and fails, and a name with no dot, such as "readme", is treated as its own extension
     * and fails.
     */
    private fun isSupportedFileType(fileName: String): Boolean {
        val supportedFileTypes =
            setOf(
                "aac",
                "avi",
                "bmp",
                "doc",
                "docx",
                "eml",
                "gif",
                "heic",
                "heif",
                "html",
                "jpeg",
                "jpg",
                "m4a",
                "m4v",
                "mkv",
                "mov",
                "mp3",
                "mp4",
                "mpe",
                "mpeg",
                "mpg",
                "msg",
                "odp",
                "ods",
                "odt",
                "oga",
                "ogg",
                "ogm",
                "ogv",
                "pdf",
                "png",
                "ppt",
                "pptx",
                "rtf",
                "svg",
                "tif",
                "tiff",
                "txt",
                "weba",
                "webm",
                "webp",
                "xls",
                "xlsx",
            )
        val supportedFileTypesCaps =
            setOf(
                "AAC",
                "AVI",
                "BMP",
                "DOC",
                "DOCX",
                "EML",
                "GIF",
                "HEIC",
                "HEIF",
                "HTML",
                "JPEG",
                "JPG",
                "M4A",
                "M4V",
                "MKV",
                "MOV",
                "MP3",
                "MP4",
                "MPE",
                "MPEG",
                "MPG",
                "MSG",
                "ODP",
                "ODS",
                "ODT",
                "OGA",
                "OGG",
                "OGM",
                "OGV",
                "PDF",
                "PNG",
                "PPT",
                "PPTX",
                "RTF",
                "SVG",
                "TIF",
                "TIFF",
                "TXT",
                "WEBA",
                "WEBM",
                "WEBP",
                "XLS",
                "XLSX",
            )
        val fileExtension = fileName.split(".")[fileName.split(".").size - 1]

        return supportedFileTypes.contains(fileExtension) ||
            supportedFileTypesCaps.contains(
                fileExtension,
            )
    }

    /**
     * Walks the files already stored for this field under the current punch type and reports a
     * duplicate on an exact, case-sensitive file_name match. It returns false when the field has
     * no stored value or no files.
     */
    private fun isDuplicateFile(
        fileName: String,
        fieldId: String?,
    ): Boolean {
        var result = false
        val customFieldIdCustomFieldValueMap = GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchTag)
        if (customFieldIdCustomFieldValueMap.containsKey(fieldId)) {
            val customFieldValue = customFieldIdCustomFieldValueMap[fieldId]
            customFieldValue?.files?.forEach { cfFile ->
                if (cfFile.file_name.compareTo(fileName) == 0) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Runs when a picked file can't be read. Storage access means READ_EXTERNAL_STORAGE below API
     * 33 and READ_MEDIA_IMAGES from 33 on. The storage rationale is shown only when both storage
     * and camera are denied; otherwise the user gets the generic invalid-file message.
     */
    private fun checkStoragePermission() {
        val storagePermission =
            if (Build.VERSION.SDK_INT < 33) {
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            } else {
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_MEDIA_IMAGES,
                )
            }
        val cameraPermission =
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
        if (storagePermission != PackageManager.PERMISSION_GRANTED && cameraPermission != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showPermissionRationale(
                requireActivity(),
                MyApplication.instance.getString(R.string.storage_access_required),
                RationaleActions.storageRationaleAction,
            )
        } else {
            showMessage(
                getString(R.string.app_name),
                getString(R.string.invalid_file),
            )
        }
    }

    /**
     * punchTag is read again from the arguments rather than from the field. Every route passes the
     * field id, the punch tag and customSelection "yes", and the status bar is shown again after
     * any branch.
     */
    override fun onCustomFieldSelected(customField: CustomField) {
        val punchTag = arguments?.getString("punchTag") ?: ""
        val bundle = bundleOf("field_id" to customField.field_id, "punchTag" to punchTag, "customSelection" to "yes")
        when (customField.field_type) {
            "job" ->
                findNavController().navigate(
                    R.id.jobListFragment,
                    bundle,
                )

            "break" ->
                findNavController().navigate(
                    R.id.breakListFragment,
                    bundle,
                )

            "file" -> {
                // A file field doesn't navigate. It posts a "show_source" event that carries the
                // field id, so the chosen file can later be matched to its field.
                val choose =
                    FileChooserEvent().apply {
                        action = "show_source"
                        customFieldId = customField.field_id
                    }
                MyApplication.instance.eventBus!!.let { AppState.eventBus.post(choose) }
            }

            else ->
                findNavController().navigate(
                    R.id.customFieldGroupFragment,
                    bundle,
                )
        }
        showStatusBar(true)
    }

    /**
     * Acts only on this fragment's request code and when a checked result is denied. It then
     * re-reads the live permission states, and storage takes priority: a denied storage permission
     * shows the storage rationale, and the camera rationale appears only when storage is granted
     * but camera isn't. At most one rationale is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            if ((grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) ||
                (grantResults.isNotEmpty() && grantResults[1] != PackageManager.PERMISSION_GRANTED) ||
                (grantResults.isNotEmpty() && grantResults[2] != PackageManager.PERMISSION_GRANTED)
            ) {
                val storagePermission =
                    if (Build.VERSION.SDK_INT < 33) {
                        ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                        )
                    } else {
                        ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.READ_MEDIA_IMAGES,
                        )
                    }
                val cameraPermission =
                    ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showPermissionRationale(
                        requireActivity(),
                        MyApplication.instance.getString(R.string.storage_access_required),
                        PermissionActions.rationaleAction,
                    )
                } else {
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        AppUtils.showPermissionRationale(
                            requireActivity(),
                            MyApplication.instance.getString(R.string.camera_access_required),
                            PermissionActions.rationaleAction,
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        punchTag = arguments?.getString("punchTag") ?: ""
        readOnly = arguments?.getBoolean("readonly", false)
        // The list field outlives the view, so it is cleared here; otherwise a recreated view
        // would show every field twice.
        customFields.clear()
        when (punchTag) {
            "break" -> {
                val breakCustomField: CustomField? =
                    GhModelEmployee.getBreakCustomField()
                // The break field is added when break capture is on or a last break is recorded.
                // It is required (2) only when capture is on, so a prior break alone shows the
                // field as optional (0).
                if (GhModelEmployee.doCaptureBreak() || (
                        GhModelEmployee.getLast_break() != null &&
                            !GhModelEmployee.getLast_break().isNullOrBlank()
                    )
                ) {
                    if (breakCustomField != null) {
                        breakCustomField.set_required(
                            if (GhModelEmployee.doCaptureBreak()) {
                                2
                            } else {
                                0
                            },
                        )
                        customFields.add(breakCustomField)
                    }
                }
            }

            "clock_in", "transfer", "resume_work" -> {
                val jobCustomField: CustomField? =
                    GhModelEmployee.getJobCustomField()
                // The job field appears only when job capture is on. Its required flag is 2 when
                // capture is also mandatory and 0 otherwise.
                if (GhModelEmployee.doCaptureJob()) {
                    if (jobCustomField != null) {
                        jobCustomField.set_required(
                            if (GhModelEmployee.isJobCaptureRequired()) {
                                2
                            } else {
                                0
                            },
                        )
                        customFields.add(jobCustomField)
                    }
                }
            }
        }
        // The punch type's own fields are added after any break or job field, so that field stays
        // first in the list.
        customFields.addAll(GhModelEmployee.getCustomFieldsByPunchType(punchTag))
        view.findViewById<RecyclerView>(R.id.custom_fields_list).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.custom_fields_list).adapter =
            CustomFieldListAdapter(requireContext(), customFields, punchTag, readOnly!!, this)
        // In read-only mode, or when there is nothing to pick, the title falls back to the
        // clock-in/out text instead of asking the user to select.
        if (readOnly == true || customFields.size == 0) {
            view.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.clockInOut)
        } else {
            view.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.please_select)
        }
        // The empty-state text shows only when neither a break/job field nor any punch-type field
        // was collected.
        view.findViewById<View>(R.id.no_custom_fields_text).visibility =
            if (customFields.size == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Touch input on the list is disabled in read-only mode, and a null readOnly counts as
        // editable.
        view.findViewById<RecyclerView>(R.id.custom_fields_list).isEnabled = !(readOnly ?: false)
        AppUtils.trackEvent(
            getString(R.string.category_ui),
            getString(R.string.oncreateview),
            getString(R.string.punchcustomfieldslistfragment),
            0L,
        )
    }

    /**
     * Runs the checks in a fixed order: unreadable file, count limit, duplicate name, supported
     * type, resolvable name and path, then size. The first failure shows its message and stops. A
     * result without a data Uri does nothing.
     */
    override fun setCustomFieldActivityResult(id: String, result: Pair<Int, Intent?>) {
        try {
            result.second?.data?.let { uri ->
                val fileSize = AppUtils.getFileSize(uri)
                val fileName = AppUtils.getFileName(uri)
                // Videos are allowed a larger size than other files
                val maxFileSize = if (fileName.startsWith("Video_")) 21480 else 2200
                // A zero size together with a blank name is treated as a file that couldn't be
                // read, which leads to the permission check instead of a validation message.
                if (fileSize == 0L && fileName.isBlank()) {
                    checkStoragePermission()
                } else {
                    val fieldValues =
                        GhModelEmployee.getCurrentCustomFieldValuesMapByPunchType(punchTag)
                    // The count includes the incoming file. With 4 stored files it is 5 and
                    // passes, and with 5 stored it is 6 and is rejected. A field whose value has
                    // no file list counts as 0.
                    val fileCount: Int =
                        if (fieldValues.containsKey(id)) {
                            fieldValues[id]?.files?.let { it.size + 1 } ?: 0
                        } else {
                            0
                        }
                    if (fileCount > maxFileCount) {
                        showMessage(getString(R.string.app_name), getString(R.string.max_files_attached))
                    } else {
                        if (isDuplicateFile(fileName, id)) {
                            showMessage(
                                getString(R.string.app_name),
                                getString(R.string.duplicate_file, fileName),
                            )
                        } else {
                            if (isSupportedFileType(fileName)) {
                                // The name and the filesystem path are resolved again from the
                                // Intent data. If either comes back empty, the file is rejected,
                                // and a cloud file gets its own message when the network is
                                // unreachable.
                                val actualName: String =
                                    AppUtils.getFileName(result.second?.data)
                                val filePath: String =
                                    result.second?.data?.let { data -> FileUtils.getPathFromUri(data, requireContext(), uri) } ?: ""
                                if (actualName.isEmpty() || filePath.isEmpty()) {
                                    if (AppUtils.isCloudFile(uri)) {
                                        if (!MyApplication.instance.networkState.reachable!!) {
                                            showMessage(
                                                getString(R.string.app_name),
                                                getString(R.string.invalid_custom_field_cloud_file),
                                            )
                                        } else {
                                            showMessage(
                                                getString(R.string.app_name),
                                                getString(R.string.invalid_custom_field_file),
                                            )
                                        }
                                    } else {
                                        showMessage(
                                            getString(R.string.app_name),
                                            getString(R.string.invalid_custom_field_file),
                                        )
                                    }
                                } else {
                                    // The size must be above zero and no more than the limit. For
                                    // a non-video file, 2200 passes, while 2201 or 0 fails. On
                                    // success the adapter receives the field id together with the
                                    // whole result Intent.
                                    if (fileSize <= maxFileSize && fileSize > 0) {
                                        (
                                            requireView().findViewById<RecyclerView>(R.id.custom_fields_list)
                                                .adapter as CustomFieldListAdapter
                                        ).addFileResult(id, result.second)
                                    } else {
                                        showMessage(
                                            getString(R.string.app_name),
                                            getString(R.string.file_size_too_big),
                                        )
                                    }
                                }
                            } else {
                                showMessage(getString(R.string.app_name), getString(R.string.unsupported_file_type))
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception thrown during the checks is handled like an unreadable file, by going
            // through the permission check.
            checkStoragePermission()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflated layout supplies the list, the optional toolbar title and the empty-state
        // text that onViewCreated looks up by id.
        return inflater.inflate(R.layout.fragment_custom_fields_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
