/*
 * Binds the recycler activity layout: a RelativeLayout root holding a bottom bar, a RecyclerView
 * list, total text fields, a frame for period selection and two sub-layouts. The root doubles as
 * activityMainLayout. The header and select_filter_period views are wrapped in their own binding
 * types through those classes' bind methods. inflate produces the view tree and bind walks it in a
 * fixed order, throwing with the first missing id, so callers reach every child through the
 * returned fields.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2RecyclerActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final RecyclerView listItems;

  @NonNull
  public final SelectFilterPeriodLayoutBinding selectFilterPeriod;

  @NonNull
  public final FrameLayout selectPeriodParent;

  @NonNull
  public final TextView totalSum;

  @NonNull
  public final TextView totalText;

  private Ver2RecyclerActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull LinearLayout bottom,
      @NonNull Ver2HeaderBinding header, @NonNull RecyclerView listItems,
      @NonNull SelectFilterPeriodLayoutBinding selectFilterPeriod,
      @NonNull FrameLayout selectPeriodParent, @NonNull TextView totalSum,
      @NonNull TextView totalText) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.bottom = bottom;
    this.header = header;
    this.listItems = listItems;
    this.selectFilterPeriod = selectFilterPeriod;
    this.selectPeriodParent = selectPeriodParent;
    this.totalSum = totalSum;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2RecyclerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2RecyclerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the parent only informs layout params, and addView below
    // does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ver2_recycler_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2RecyclerActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The root itself fills the activityMainLayout field, so it is cast rather than looked up. A
      // root that is not a RelativeLayout throws ClassCastException here, before any id is set.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.header;
      // The view is typed as a plain View because only its binding type is stored;
      // Ver2HeaderBinding.bind builds that binding from it next.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups here, so later views are resolved only
      // after the header binding exists.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.list_items;
      RecyclerView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.select_filter_period;
      View selectFilterPeriod = ViewBindings.findChildViewById(rootView, id);
      if (selectFilterPeriod == null) {
        break missingId;
      }
      // Same pattern as the header: SelectFilterPeriodLayoutBinding.bind wraps the found view, and
      // only the wrapper is kept.
      SelectFilterPeriodLayoutBinding selectFilterPeriodBinding = SelectFilterPeriodLayoutBinding.bind(selectFilterPeriod);

      id = R.id.select_period_parent;
      FrameLayout selectPeriodParent = ViewBindings.findChildViewById(rootView, id);
      if (selectPeriodParent == null) {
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

      // The root is passed twice, as rootView for getRoot and as activityMainLayout, so both
      // fields refer to the same object.
      return new Ver2RecyclerActivityBinding((RelativeLayout) rootView, activityMainLayout, bottom,
          headerBinding, listItems, selectFilterPeriodBinding, selectPeriodParent, totalSum,
          totalText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
