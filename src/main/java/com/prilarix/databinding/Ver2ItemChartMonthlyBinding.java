/*
 * Binds the ver2_item_chart_monthly layout: a LinearLayout root with two image views, a
 * FrameLayout and four TextViews. Either inflate overload inflates the layout and passes its root
 * to bind, which looks up seven children by ID in declaration order. The binding is constructed
 * only when every lookup succeeds, so its fields are never null; otherwise a NullPointerException
 * names the first missing ID.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ItemChartMonthlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnNext;

  @NonNull
  public final AppCompatImageView btnPrevious;

  /**
   * Typed as FrameLayout, so a different view class carrying chart_container fails with
   * ClassCastException at lookup rather than with the missing-view error.
   */
  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final TextView currencyName;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView sumByDay;

  @NonNull
  public final TextView summa;

  private Ver2ItemChartMonthlyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnNext, @NonNull AppCompatImageView btnPrevious,
      @NonNull FrameLayout chartContainer, @NonNull TextView currencyName, @NonNull TextView date,
      @NonNull TextView sumByDay, @NonNull TextView summa) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.chartContainer = chartContainer;
    this.currencyName = currencyName;
    this.date = date;
    this.sumByDay = sumByDay;
    this.summa = summa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemChartMonthlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemChartMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, gives the root its layout params, while attaching is left to the check
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_item_chart_monthly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemChartMonthlyBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    // With seven checks the first gap wins: if date and summa are both missing, id is still date
    // when the break happens, since date is checked fifth and summa last.
    missingId: {
      id = R.id.btn_next;
      AppCompatImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      AppCompatImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.chart_container;
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.currency_name;
      TextView currencyName = ViewBindings.findChildViewById(rootView, id);
      if (currencyName == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.sum_by_day;
      TextView sumByDay = ViewBindings.findChildViewById(rootView, id);
      if (sumByDay == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new Ver2ItemChartMonthlyBinding((LinearLayout) rootView, btnNext, btnPrevious,
          chartContainer, currencyName, date, sumByDay, summa);
    }
    // Converts the numeric ID to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
