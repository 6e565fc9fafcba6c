/*
 * Inflates or wraps the ver2_edit_reminder_time layout and holds its RelativeLayout root and four
 * required children: a MaterialCheckBox, the nested header binding, a MyEditText and a
 * LinearLayout. inflate always inflates detached, optionally adds the root to parent, and then
 * calls bind. bind looks up the children in a fixed order and throws on the first one absent.
 * activityMainLayout is the root itself, not a separate child.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class Ver2EditReminderTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MaterialCheckBox checkboxReminder;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText time;

  @NonNull
  public final LinearLayout v1;

  private Ver2EditReminderTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MaterialCheckBox checkboxReminder,
      @NonNull Ver2HeaderBinding header, @NonNull MyEditText time, @NonNull LinearLayout v1) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.checkboxReminder = checkboxReminder;
    this.header = header;
    this.time = time;
    this.v1 = v1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2EditReminderTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2EditReminderTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. The actual attach
    // happens in the next step, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_edit_reminder_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2EditReminderTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A root that is not a RelativeLayout fails with ClassCastException here, before any id is
      // checked.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.checkbox_reminder;
      MaterialCheckBox checkboxReminder = ViewBindings.findChildViewById(rootView, R.id.checkbox_reminder);
      if (checkboxReminder == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // header is found as a plain View and turned into its own binding only after the null check.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.time;
      MyEditText time = ViewBindings.findChildViewById(rootView, R.id.time);
      if (time == null) {
        break missingId;
      }

      id = R.id.v1;
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, R.id.v1);
      if (v1 == null) {
        break missingId;
      }

      return new Ver2EditReminderTimeBinding((RelativeLayout) rootView, activityMainLayout,
          checkboxReminder, binding_header, time, v1);
    }
    // getResourceName turns the numeric id into a full resource name for the message. For example,
    // a missing checkbox_reminder is reported ahead of any later missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
