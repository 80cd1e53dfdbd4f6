package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of company_row (CompanyListAdapter looks its views up itself): root, divider and name.
 */
public final class CompanyRowBinding {
    public final ConstraintLayout root;
    public final View companyDivider;
    public final TextView companyName;

    public CompanyRowBinding(ConstraintLayout root, View companyDivider, TextView companyName) {
        this.root = root;
        this.companyDivider = companyDivider;
        this.companyName = companyName;
    }
}
