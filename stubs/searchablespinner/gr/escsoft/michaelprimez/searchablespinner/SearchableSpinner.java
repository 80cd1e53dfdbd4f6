/*
 * Stand-in for the SearchableSpinner library (gr.escsoft.michaelprimez.searchablespinner), which no
 * registry here serves. A plain Spinner with only the members the app calls (RegisterSMSFragment's
 * country-code list); it has no search box.
 */
package gr.escsoft.michaelprimez.searchablespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    /** The library's search dropdown. The stand-in lists through the Spinner itself, so it never shows. */
    public final PopupWindow popupWindow;

    public SearchableSpinner(Context context) {
        this(context, null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new PopupWindow(context);
    }

    // Named in full: inside a Spinner, "OnItemSelectedListener" would mean AdapterView's.
    public void setOnItemSelectedListener(
            final gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected();
            }
        });
    }

    public void setSelectedItem(int position) {
        setSelection(position);
    }
}
