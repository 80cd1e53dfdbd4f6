/*
 * Extends a_2 and overrides a() to hand back a new one-element list, built again on each call,
 * whose only entry is the androidx data-binding base-adapters mapper.
 */
package com.norvinia.time_and_attendance;

import android.util.SparseIntArray;

import com.heartland.mobiletime.R;

import java.util.ArrayList;
import java.util.List;

import r3.a_2;

public class DataBinderMapperImpl extends a_2 {

  // Layout id table for the settings fragment binding
  static {
    new SparseIntArray(1).put(R.layout.fragment_settings, 1);
  }

  @Override
  public final List<a_2> a() {
    ArrayList<a_2> result = new ArrayList<a_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

}
