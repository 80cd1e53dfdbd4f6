package databinding;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvinia.time_and_attendance.views.tree.GhExpandableListView;

/**
 * Binding of fragment_job_list (JobListFragment looks its views up itself): the job tree, the
 * empty-list notice and the search view.
 */
public final class FragmentJobListBinding {
    public final GhExpandableListView expandList;
    public final ConstraintLayout listEmpty;
    public final SearchView searchJobs;

    public FragmentJobListBinding(GhExpandableListView expandList, ConstraintLayout listEmpty, SearchView searchJobs) {
        this.expandList = expandList;
        this.listEmpty = listEmpty;
        this.searchJobs = searchJobs;
    }
}
