/*
 * Stand-in for the SearchableSpinner library's selection listener (see SearchableSpinner.java).
 */
package gr.escsoft.michaelprimez.searchablespinner.interfaces;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View view, int position, long id);

    void onNothingSelected();
}
