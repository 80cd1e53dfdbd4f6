package app.punch;

import y4.j_2;
import y4.n_2;

public final class PunchSyncStatement extends n_2 {
    @Override
    public final String createQuery() {
        // Sets gh_id and marks the row synced. A row matches only when both uuid and
        // company_employee_id agree.
        return "UPDATE punch SET gh_id = ?, sync_bln = 1 WHERE uuid = ? And company_employee_id = ?";
    }

    public PunchSyncStatement(j_2 database) {
        super(database);
    }
}
