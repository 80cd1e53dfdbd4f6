/*
 * Adapts a Kotlin Function1 to one of five handlers picked by kind, casting both the target and
 * the incoming value to the types that handler expects. Kinds 0, 2 and 3 pass a Throwable to a
 * fragment's error handler, and kind 1 passes a search string. Any other kind stores a list into
 * the view model's items holder.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.fragment.punch.WorkViewFragment;

import java.util.List;

import kotlin.jvm.functions.Function1;
import punches.PunchRecord;
import results.NoResult;
import viewmodel.ItemListViewModel;

/** One-argument callback that forwards to the handler selected by {@code kind}. */
public final class FragmentResultHandler implements Function1 {
   public final int kind;
   public final Object target;
   public FragmentResultHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public final Object invoke(Object p0) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            return PersonalInfoFragment.handleLoadError((PersonalInfoFragment) target, (Throwable) p0);
         case 1:
            return SelectCompanyFragment.onSearchQuery((SelectCompanyFragment) target, (String) p0);
         case 2:
            return HeartlandPortalLoginFragment.handleEssProfileError((HeartlandPortalLoginFragment) target, (Throwable) p0);
         case 3:
            return WorkViewFragment.onRegisterError((WorkViewFragment) target, (Throwable) p0);
         default:
            {
               ItemListViewModel viewModel = (ItemListViewModel) target;
               List list = (List) p0;
               androidx.lifecycle.v_2<List<PunchRecord>> items = viewModel.items;
               // When the view model has no items holder, the list is dropped silently;
               // NoResult.INSTANCE is returned either way.
               if (items != null) {
                  items.k(list);
               }
               return NoResult.INSTANCE;
            }
      }
   }
}
