/*
 * Wraps the ver2_item_filter_report_group layout, whose root is a LinearLayout holding one
 * RadioGroup and two RadioButtons, in a holder of direct view references. Callers either use an
 * inflate overload, which builds the view tree and then passes its root to bind, or give an
 * already inflated root to bind themselves. bind looks up each child by id in a fixed order. It
 * builds the holder only if every child is found, and otherwise throws for the first id that is
 * missing. After construction the holder only hands out the references it stored and never
 * searches the tree again.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ItemFilterReportGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbDay;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioGroup rgGroup;

  private Ver2ItemFilterReportGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbDay, @NonNull RadioButton rbMonth, @NonNull RadioGroup rgGroup) {
    this.rootView = rootView;
    this.rbDay = rbDay;
    this.rbMonth = rbMonth;
    this.rgGroup = rgGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemFilterReportGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout parameters from any container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemFilterReportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to create layout parameters; attaching
    // happens below, so the root is added once. A true attachToParent needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.ver2_item_filter_report_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemFilterReportGroupBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.rb_day;
      RadioButton rbDay = ViewBindings.findChildViewById(rootView, id);
      if (rbDay == null) {
        break missingId;
      }

      id = R.id.rb_month;
      RadioButton rbMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbMonth == null) {
        break missingId;
      }

      id = R.id.rg_group;
      RadioGroup rgGroup = ViewBindings.findChildViewById(rootView, id);
      if (rgGroup == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error below.
      return new Ver2ItemFilterReportGroupBinding((LinearLayout) rootView, rbDay, rbMonth,
          rgGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
