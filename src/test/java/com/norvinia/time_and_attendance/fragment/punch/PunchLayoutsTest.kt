package com.norvinia.time_and_attendance.fragment.punch

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import databinding.DashboardBinding
import databinding.FragmentPunchInfoBinding
import databinding.LocationInfoRowBinding
import databinding.PunchInfoRowBinding
import databinding.ThreeTextBinding
import databinding.WorkViewBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The punch screens' layouts inflate and their bindings find every view they hold. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PunchLayoutsTest {

    private val inflater: LayoutInflater
        get() = LayoutInflater.from(
            ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        )

    @Test
    fun dashboardsBind() {
        val work = WorkViewBinding.bind(inflater.inflate(R.layout.fragment_work_view, null, false))
        assertNotNull(work.workPunch.defaultOption1Work)
        assertNotNull(work.punchStatus.findCachedViewById(R.id.punch_status_arrow))
        assertNotNull(work.notification.offlineLayout.getViewById(R.id.punch_notification_message))
        val clockOut = DashboardBinding.inflate(inflater, null, false)
        assertNotNull(clockOut.scheduleNotificationLayout)
        assertNotNull(clockOut.root.findViewById(R.id.punch_map_view))
        val onBreak = inflater.inflate(R.layout.fragment_onbreak_view, null, false)
        assertNotNull(onBreak.findViewById(R.id.break_enforced_notification_layout))
    }

    // (fragment_job_list and fragment_break_list, which hold an AppCompat SearchView, open in
    // ClockInOutTest, where the user picks a job and a break from them.)
    @Test
    fun listsBind() {
        assertNotNull(FragmentPunchInfoBinding.inflate(inflater, null, false).punchInfoList)
        assertNotNull(PunchInfoRowBinding.inflate(inflater, null, false).syncStatus)
        assertNotNull(LocationInfoRowBinding.inflate(inflater, null, false).locationTime)
        assertNotNull(ThreeTextBinding.inflate(inflater, null, false).thirdText)
    }
}
