/*
 * Holds the views of the year-and-month picker dialog: a LinearLayout root with a done
 * MaterialButton and two ScrollToItemListView lists, months and years. inflate builds the tree
 * from R.layout.select_year_and_month_dialog. bind looks up done, months and years in that order
 * and raises an error for the first one absent.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.ScrollToItemListView;
import com.google.android.material.button.MaterialButton;

public final class SelectYearAndMonthDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton done;

  @NonNull
  public final ScrollToItemListView months;

  @NonNull
  public final ScrollToItemListView years;

  private SelectYearAndMonthDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton done, @NonNull ScrollToItemListView months,
      @NonNull ScrollToItemListView years) {
    this.rootView = rootView;
    this.done = done;
    this.months = months;
    this.years = years;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectYearAndMonthDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectYearAndMonthDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_year_and_month_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectYearAndMonthDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      MaterialButton done = ViewBindings.findChildViewById(rootView, R.id.done);
      if (done == null) {
        id = R.id.done;
        break missingId;
      }

      // The lookup's type is taken from this variable, so a view of another class under this id
      // fails with ClassCastException at this assignment.
      ScrollToItemListView months = ViewBindings.findChildViewById(rootView, R.id.months);
      if (months == null) {
        id = R.id.months;
        break missingId;
      }

      ScrollToItemListView years = ViewBindings.findChildViewById(rootView, R.id.years);
      if (years == null) {
        id = R.id.years;
        break missingId;
      }

      // The root is cast to LinearLayout; this point is reached only when all three lookups
      // succeeded.
      return new SelectYearAndMonthDialogBinding((LinearLayout) rootView, done, months, years);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
