/*
 * Binds the time_dialog layout: a LinearLayout root holding a MaterialButton with id done and a
 * MyTimePicker with id time_picker. inflate creates the views, then bind looks up both children by
 * id. It returns them together with the root, or throws NullPointerException naming the first one
 * it could not find.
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
import com.prilarix.vers2.myelements.MyTimePicker;
import com.google.android.material.button.MaterialButton;

public final class TimeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton done;

  @NonNull
  public final MyTimePicker timePicker;

  private TimeDialogBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton done,
      @NonNull MyTimePicker timePicker) {
    this.rootView = rootView;
    this.done = done;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters; the root is added to it below, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.time_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // done is checked before time_picker, so when both are absent the error names done.
      id = R.id.done;
      MaterialButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.time_picker;
      MyTimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups, so a wrong root type
      // surfaces as ClassCastException only when both children were found.
      return new TimeDialogBinding((LinearLayout) rootView, done, timePicker);
    }
    // For example, "Missing required view with ID: com.prilarix:id/time_picker".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
