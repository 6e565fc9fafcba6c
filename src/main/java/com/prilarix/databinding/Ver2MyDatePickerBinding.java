/*
 * Binds the ver2_my_date_picker layout: a RelativeLayout root holding three LinearLayouts and
 * three ListViews with ids for days, months and years. Callers get an instance from either inflate
 * overload, which ends in bind, or by passing an existing root to bind. bind looks up all six ids
 * in a fixed order and returns a binding only when every one is found; otherwise it throws naming
 * the first absent id. Unlike the activity bindings, it exposes the root only through getRoot,
 * with no separate field.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2MyDatePickerBinding implements ViewBinding {
  /**
   * Cast to RelativeLayout only after all six lookups succeed, so a root of another type passes
   * the lookups and then fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Looked up fourth in bind, right after the three LinearLayouts.
   */
  @NonNull
  public final ListView myDatePickerDays;

  @NonNull
  public final ListView myDatePickerMonths;

  /**
   * Checked last, so it is reported as missing only when the other five views are present.
   */
  @NonNull
  public final ListView myDatePickerYears;

  private Ver2MyDatePickerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull ListView myDatePickerDays,
      @NonNull ListView myDatePickerMonths, @NonNull ListView myDatePickerYears) {
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.myDatePickerDays = myDatePickerDays;
    this.myDatePickerMonths = myDatePickerMonths;
    this.myDatePickerYears = myDatePickerYears;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2MyDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2MyDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout parameters;
    // parent.addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_my_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2MyDatePickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The first statement sets id, so it is assigned on every path before the error handling
      // below reads it.
      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.my_date_picker_days;
      ListView myDatePickerDays = ViewBindings.findChildViewById(rootView, id);
      if (myDatePickerDays == null) {
        break missingId;
      }

      id = R.id.my_date_picker_months;
      ListView myDatePickerMonths = ViewBindings.findChildViewById(rootView, id);
      if (myDatePickerMonths == null) {
        break missingId;
      }

      id = R.id.my_date_picker_years;
      ListView myDatePickerYears = ViewBindings.findChildViewById(rootView, id);
      if (myDatePickerYears == null) {
        break missingId;
      }

      // The root cast happens only here, after every child has been found.
      return new Ver2MyDatePickerBinding((RelativeLayout) rootView, linearLayout1, linearLayout2,
          linearLayout3, myDatePickerDays, myDatePickerMonths, myDatePickerYears);
    }
    // For example, if my_date_picker_months is absent, id holds R.id.my_date_picker_months and the
    // message ends in a name of the form package:id/my_date_picker_months; the years list is never
    // checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
