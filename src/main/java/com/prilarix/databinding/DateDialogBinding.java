/*
 * Binds the date_dialog layout, a LinearLayout root holding a done TextView and a MyCalendar view,
 * into one object with typed final fields. Both inflate overloads route through bind, which throws
 * if either child is missing.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyCalendar;

public final class DateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView done;

  /**
   * Typed as the app's own MyCalendar class, so the view with id my_calendar must be that class.
   * Otherwise bind fails with ClassCastException at the lookup.
   */
  @NonNull
  public final MyCalendar myCalendar;

  private DateDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView done,
      @NonNull MyCalendar myCalendar) {
    this.rootView = rootView;
    this.done = done;
    this.myCalendar = myCalendar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.date_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      // done is checked first, so if both children are absent the message names done, not
      // my_calendar.
      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.my_calendar;
      MyCalendar myCalendar = ViewBindings.findChildViewById(rootView, id);
      if (myCalendar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so any other root type
      // fails here.
      return new DateDialogBinding((LinearLayout) rootView, done, myCalendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
