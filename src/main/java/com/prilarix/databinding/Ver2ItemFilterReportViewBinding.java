/*
 * Wraps the ver2_item_filter_report_view layout, whose root is a LinearLayout holding two
 * RadioGroups and four RadioButtons, in a holder of final view references. Both inflate overloads
 * end in bind, which can also be called directly on an already inflated root. bind resolves the
 * six children one by one in the order bars, lines, with, without, accumulation group, view group.
 * It returns a holder only when all six exist. Because the constructor is private and only bind
 * calls it, each public field of a returned holder refers to a view that was actually found.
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

public final class Ver2ItemFilterReportViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbBars;

  @NonNull
  public final RadioButton rbLines;

  @NonNull
  public final RadioButton rbWith;

  @NonNull
  public final RadioButton rbWithout;

  @NonNull
  public final RadioGroup rgAccumulation;

  @NonNull
  public final RadioGroup rgView;

  private Ver2ItemFilterReportViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbBars, @NonNull RadioButton rbLines, @NonNull RadioButton rbWith,
      @NonNull RadioButton rbWithout, @NonNull RadioGroup rgAccumulation,
      @NonNull RadioGroup rgView) {
    this.rootView = rootView;
    this.rbBars = rbBars;
    this.rbLines = rbLines;
    this.rbWith = rbWith;
    this.rbWithout = rbWithout;
    this.rgAccumulation = rgAccumulation;
    this.rgView = rgView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemFilterReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no container layout parameters and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemFilterReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done separately below, and a true
    // attachToParent requires parent to be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.ver2_item_filter_report_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemFilterReportViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.rb_bars;
      RadioButton rbBars = ViewBindings.findChildViewById(rootView, id);
      if (rbBars == null) {
        break missingId;
      }

      id = R.id.rb_lines;
      RadioButton rbLines = ViewBindings.findChildViewById(rootView, id);
      if (rbLines == null) {
        break missingId;
      }

      id = R.id.rb_with;
      RadioButton rbWith = ViewBindings.findChildViewById(rootView, id);
      if (rbWith == null) {
        break missingId;
      }

      id = R.id.rb_without;
      RadioButton rbWithout = ViewBindings.findChildViewById(rootView, id);
      if (rbWithout == null) {
        break missingId;
      }

      id = R.id.rg_accumulation;
      RadioGroup rgAccumulation = ViewBindings.findChildViewById(rootView, id);
      if (rgAccumulation == null) {
        break missingId;
      }

      id = R.id.rg_view;
      RadioGroup rgView = ViewBindings.findChildViewById(rootView, id);
      if (rgView == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the layout root has another type,
      // even when every child was found.
      return new Ver2ItemFilterReportViewBinding((LinearLayout) rootView, rbBars, rbLines, rbWith,
          rbWithout, rgAccumulation, rgView);
    }
    // For example, if rb_bars, rb_lines and rb_with are found but rb_without is not, id still
    // holds R.id.rb_without at the break, so the message names that entry and the two RadioGroups
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
