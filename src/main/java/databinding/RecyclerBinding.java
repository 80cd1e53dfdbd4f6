/*
 * Groups a RecyclerView with title, subtitle and empty-state texts; the constructor stores the
 * four references unchecked, and the class has no logic to show or hide any of them.
 */
package databinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView emptyText;

  public RecyclerBinding(RecyclerView recyclerView, TextView titleText,
      TextView subtitleText, TextView emptyText) {
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.emptyText = emptyText;
  }

}
