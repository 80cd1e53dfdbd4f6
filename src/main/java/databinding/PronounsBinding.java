/*
 * Keeps final references to the pronouns screen's views so callers read them as fields instead of
 * looking them up again. The constructor stores each argument unchanged and checks none, so
 * whatever the caller passes, null included, is what the fields expose. getRoot returns the same
 * object as the public root field.
 */
package databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of fragment_pronouns: the toolbar, the eight pronoun check boxes, the "Other" input with
 * its error tip, and the tips example. PronounsFragment looks the views up itself and hands them
 * over in this order.
 */
public final class PronounsBinding {
    public final ConstraintLayout root;
    public final Button backToLogin;
    public final CheckBox pronounsItemHe;
    public final CheckBox pronounsItemOther;
    public final CheckBox pronounsItemPer;
    public final CheckBox pronounsItemShe;
    public final CheckBox pronounsItemThey;
    public final CheckBox pronounsItemVe;
    public final CheckBox pronounsItemXe;
    public final CheckBox pronounsItemZe;
    public final EditText pronounsOtherInput;
    public final TextView pronounsOtherInputErrorTips;
    public final TextView pronounsTipsExample;
    public final TextView toolbarTitle;

    /**
     * Arguments are positional and several share a type: the eight CheckBox parameters run He,
     * Other, Per, She, They, Ve, Xe, Ze, so swapping two still compiles but wires the wrong box to
     * the wrong field.
     */
    public PronounsBinding(ConstraintLayout root, Button backToLogin, CheckBox pronounsItemHe,
            CheckBox pronounsItemOther, CheckBox pronounsItemPer, CheckBox pronounsItemShe,
            CheckBox pronounsItemThey, CheckBox pronounsItemVe, CheckBox pronounsItemXe,
            CheckBox pronounsItemZe, EditText pronounsOtherInput, TextView pronounsOtherInputErrorTips,
            TextView pronounsTipsExample, TextView toolbarTitle) {
        this.root = root;
        this.backToLogin = backToLogin;
        this.pronounsItemHe = pronounsItemHe;
        this.pronounsItemOther = pronounsItemOther;
        this.pronounsItemPer = pronounsItemPer;
        this.pronounsItemShe = pronounsItemShe;
        this.pronounsItemThey = pronounsItemThey;
        this.pronounsItemVe = pronounsItemVe;
        this.pronounsItemXe = pronounsItemXe;
        this.pronounsItemZe = pronounsItemZe;
        this.pronounsOtherInput = pronounsOtherInput;
        this.pronounsOtherInputErrorTips = pronounsOtherInputErrorTips;
        this.pronounsTipsExample = pronounsTipsExample;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Returns the root field, so callers can use either this or the public field.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
