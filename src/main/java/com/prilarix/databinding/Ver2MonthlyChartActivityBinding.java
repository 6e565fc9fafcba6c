/*
 * Binds the ver2_monthly_chart_activity layout: a RelativeLayout root with a bottom bar, a header
 * include, a ListView and two total text views. Both inflate overloads end in bind, which checks
 * the required ids in a fixed order and throws for the first one missing, so every field of a
 * returned binding is set. The header is found as a plain view and wrapped in its own binding
 * class, through which its children are reached.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2MonthlyChartActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as getRoot's result, taken from the cast root rather than looked up, so it is
   * never reported missing.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final LinearLayout bottom;

  /**
   * Binding over the view found under R.id.header.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final ListView listItems;

  @NonNull
  public final TextView totalSum;

  @NonNull
  public final TextView totalText;

  private Ver2MonthlyChartActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull LinearLayout bottom,
      @NonNull Ver2HeaderBinding header, @NonNull ListView listItems,
      @NonNull TextView totalSum, @NonNull TextView totalText) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.bottom = bottom;
    this.header = header;
    this.listItems = listItems;
    this.totalSum = totalSum;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2MonthlyChartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2MonthlyChartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters because attachToRoot is false; attaching
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_monthly_chart_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2MonthlyChartActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-view message.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built only after the header view exists, so a missing header is reported under
      // R.id.header; exceptions from Ver2HeaderBinding.bind propagate unchanged.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.list_items;
      ListView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.total_sum;
      TextView totalSum = ViewBindings.findChildViewById(rootView, id);
      if (totalSum == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      return new Ver2MonthlyChartActivityBinding((RelativeLayout) rootView, activityMainLayout,
          bottom, headerBinding, listItems, totalSum, totalText);
    }
    // For example, if total_sum is absent, bottom, header and list_items were all found, id holds
    // R.id.total_sum and the message ends in a name of the form package:id/total_sum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
