/*
 * Binds the ver2_list_items_activity layout: a RelativeLayout root with a header, a bottom bar,
 * down and up image buttons, a ListView, a period-selection include with its FrameLayout parent,
 * and two total text views. Both inflate overloads end in bind, which looks up every required id
 * in a fixed order and throws at the first one missing, so a returned binding has every field set.
 * The header and select_filter_period includes are found as plain views and then wrapped in their
 * own binding classes, whose fields reach the included children.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ListItemsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as getRoot's result; taken from the cast root, so it is never the view reported as
   * missing.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final LinearLayout bottom;

  /**
   * Checked second in bind, right after bottom and before header.
   */
  @NonNull
  public final AppCompatImageView downBtn;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final ListView listItems;

  /**
   * Binding of the view found under R.id.select_filter_period; the included layout's children are
   * reached through it.
   */
  @NonNull
  public final SelectFilterPeriodLayoutBinding selectFilterPeriod;

  /**
   * Looked up separately from selectFilterPeriod; bind does not check how the two views are
   * nested.
   */
  @NonNull
  public final FrameLayout selectPeriodParent;

  @NonNull
  public final TextView totalSum;

  @NonNull
  public final TextView totalText;

  /**
   * Checked last in bind, so it is reported only when every other required view is present.
   */
  @NonNull
  public final AppCompatImageView upBtn;

  private Ver2ListItemsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull LinearLayout bottom,
      @NonNull AppCompatImageView downBtn, @NonNull Ver2HeaderBinding header,
      @NonNull ListView listItems, @NonNull SelectFilterPeriodLayoutBinding selectFilterPeriod,
      @NonNull FrameLayout selectPeriodParent, @NonNull TextView totalSum,
      @NonNull TextView totalText, @NonNull AppCompatImageView upBtn) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.bottom = bottom;
    this.downBtn = downBtn;
    this.header = header;
    this.listItems = listItems;
    this.selectFilterPeriod = selectFilterPeriod;
    this.selectPeriodParent = selectPeriodParent;
    this.totalSum = totalSum;
    this.totalText = totalText;
    this.upBtn = upBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ListItemsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ListItemsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters because attachToRoot is false; parent.addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_list_items_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ListItemsActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Cast before any lookup, so a non-RelativeLayout root fails with ClassCastException instead
      // of the missing-view message.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.down_btn;
      AppCompatImageView downBtn = ViewBindings.findChildViewById(rootView, id);
      if (downBtn == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Wrapped only after the header view is found; exceptions from Ver2HeaderBinding.bind
      // propagate unchanged.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.list_items;
      ListView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.select_filter_period;
      View selectFilterPeriod = ViewBindings.findChildViewById(rootView, id);
      if (selectFilterPeriod == null) {
        break missingId;
      }
      // Same include pattern as the header: find the root view by id, then build the nested
      // binding from it.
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

      id = R.id.up_btn;
      AppCompatImageView upBtn = ViewBindings.findChildViewById(rootView, id);
      if (upBtn == null) {
        break missingId;
      }

      return new Ver2ListItemsActivityBinding((RelativeLayout) rootView, activityMainLayout, bottom,
          downBtn, headerBinding, listItems, selectFilterPeriodBinding, selectPeriodParent,
          totalSum, totalText, upBtn);
    }
    // The lookup order decides which id is reported; for example, if both down_btn and up_btn are
    // absent, down_btn is checked first, so the message names only down_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
