/*
 * Gives typed access to the ver3_item_chart_line layout, whose root is a LinearLayout with seven
 * required children: four TextViews, two AppCompatImageViews and one plain View. inflate creates
 * the tree and hands it to bind, which checks each id in turn and constructs the binding only when
 * none is missing.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver3ItemChartLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final AppCompatImageView chartLine;

  @NonNull
  public final TextView currencyName;

  /**
   * Typed only as View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View lastItemBottom;

  @NonNull
  public final AppCompatImageView moveTo;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView summa;

  private Ver3ItemChartLineBinding(@NonNull LinearLayout rootView, @NonNull TextView category,
      @NonNull AppCompatImageView chartLine, @NonNull TextView currencyName,
      @NonNull View lastItemBottom, @NonNull AppCompatImageView moveTo, @NonNull TextView percent,
      @NonNull TextView summa) {
    this.rootView = rootView;
    this.category = category;
    this.chartLine = chartLine;
    this.currencyName = currencyName;
    this.lastItemBottom = lastItemBottom;
    this.moveTo = moveTo;
    this.percent = percent;
    this.summa = summa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemChartLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it directly. With
   * false, parent only supplies layout parameters and may be null.
   */
  @NonNull
  public static Ver3ItemChartLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver3_item_chart_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemChartLineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The lookups run in declared order, so when several children are absent only the first of
    // category, chart_line, currency_name, last_item_bottom, move_to, percent, summa is reported.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.chart_line;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A child with this id but another view class fails with ClassCastException here rather than
      // at the null check.
      AppCompatImageView chartLine = ViewBindings.findChildViewById(rootView, id);
      if (chartLine == null) {
        break missingId;
      }

      id = R.id.currency_name;
      TextView currencyName = ViewBindings.findChildViewById(rootView, id);
      if (currencyName == null) {
        break missingId;
      }

      id = R.id.last_item_bottom;
      View lastItemBottom = ViewBindings.findChildViewById(rootView, id);
      if (lastItemBottom == null) {
        break missingId;
      }

      id = R.id.move_to;
      AppCompatImageView moveTo = ViewBindings.findChildViewById(rootView, id);
      if (moveTo == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; any other root type throws ClassCastException.
      return new Ver3ItemChartLineBinding((LinearLayout) rootView, category, chartLine,
          currencyName, lastItemBottom, moveTo, percent, summa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
