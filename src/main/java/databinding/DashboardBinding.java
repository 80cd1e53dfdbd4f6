package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.u_2;

import com.norvinia.time_and_attendance.views.GhNestedScrollView;

/**
 * Reuses ContentBinding for the header and WorkPunchBinding for the punch options, and adds name,
 * role and status texts.
 */
public final class DashboardBinding {
    public final u_2 lifecycleOwner;
    public final ContentBinding headerBinding;
    public final WorkPunchBinding workOptionsBinding;
    public final ConstraintLayout root;
    public final TextView nameText;
    public final TextView roleText;
    public final TextView statusText;
    public final GhNestedScrollView scrollView;

    /**
     * Argument order differs from PunchDashboardBinding: the nested bindings come first and the
     * root comes fourth.
     */
    public DashboardBinding(
            u_2 lifecycleOwner,
            ContentBinding headerBinding,
            WorkPunchBinding workOptionsBinding,
            ConstraintLayout root,
            TextView nameText,
            TextView roleText,
            TextView statusText,
            GhNestedScrollView scrollView
    ) {
        this.lifecycleOwner = lifecycleOwner;
        this.headerBinding = headerBinding;
        this.workOptionsBinding = workOptionsBinding;
        this.root = root;
        this.nameText = nameText;
        this.roleText = roleText;
        this.statusText = statusText;
        this.scrollView = scrollView;
    }
}
