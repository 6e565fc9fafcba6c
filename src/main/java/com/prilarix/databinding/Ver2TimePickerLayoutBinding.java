/*
 * Binds the ver2_time_picker_layout layout to a holder for its root, a MyTimePicker and a save
 * text view. The inflate overloads inflate the layout and pass the root to bind. bind reuses the
 * root itself as datePickerLayout, looks up the picker and the save view by id, and throws naming
 * the first one it cannot find.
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
import com.prilarix.vers2.myelements.MyTimePicker;

public final class Ver2TimePickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills both from the one root view.
   */
  @NonNull
  public final LinearLayout datePickerLayout;

  @NonNull
  public final MyTimePicker timePicker;

  @NonNull
  public final TextView timePickerSave;

  private Ver2TimePickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout datePickerLayout, @NonNull MyTimePicker timePicker,
      @NonNull TextView timePickerSave) {
    this.rootView = rootView;
    this.datePickerLayout = datePickerLayout;
    this.timePicker = timePicker;
    this.timePickerSave = timePickerSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2TimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2TimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_time_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2TimePickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root needs no lookup because it is the view itself. This cast throws
      // ClassCastException if the layout's root is not a LinearLayout, before any child is
      // checked.
      LinearLayout datePickerLayout = (LinearLayout) rootView;
      id = R.id.time_picker;
      MyTimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.time_picker_save;
      TextView timePickerSave = ViewBindings.findChildViewById(rootView, id);
      if (timePickerSave == null) {
        break missingId;
      }

      return new Ver2TimePickerLayoutBinding((LinearLayout) rootView, datePickerLayout, timePicker,
          timePickerSave);
    }
    // Reached only through a break, with id holding the picker or save-view id that failed to
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
