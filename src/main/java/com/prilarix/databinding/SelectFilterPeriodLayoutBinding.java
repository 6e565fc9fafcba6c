/*
 * Binds the select_filter_period_layout layout, whose root is a LinearLayout, exposing a
 * RelativeLayout, two AppCompatImageView views and four TextView views as typed fields. inflate
 * builds the tree from R.layout.select_filter_period_layout and passes it to bind. bind checks
 * seven ids in order and throws naming the first absent one. No field aliases the root, which is
 * reachable only through getRoot.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

/**
 * Interface for loading and interacting with a specific layout. Provides type safe verification
 * of resources in your layout.
 */
public final class SelectFilterPeriodLayoutBinding implements ViewBinding {
  /**
   * Private and not repeated in any public field, so getRoot is the only way to reach the
   * LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomSelPeriod;

  @NonNull
  public final AppCompatImageView btnNextByPeriod;

  @NonNull
  public final AppCompatImageView btnPrevByPeriod;

  @NonNull
  public final TextView byDay;

  @NonNull
  public final TextView byMonth;

  @NonNull
  public final TextView byWeek;

  @NonNull
  public final TextView selectedDates;

  private SelectFilterPeriodLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomSelPeriod, @NonNull AppCompatImageView btnNextByPeriod,
      @NonNull AppCompatImageView btnPrevByPeriod, @NonNull TextView byDay,
      @NonNull TextView byMonth, @NonNull TextView byWeek, @NonNull TextView selectedDates) {
    this.rootView = rootView;
    this.bottomSelPeriod = bottomSelPeriod;
    this.btnNextByPeriod = btnNextByPeriod;
    this.btnPrevByPeriod = btnPrevByPeriod;
    this.byDay = byDay;
    this.byMonth = byMonth;
    this.byWeek = byWeek;
    this.selectedDates = selectedDates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFilterPeriodLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFilterPeriodLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so the inflater returns the layout root; passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.select_filter_period_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root containing all seven ids; each is searched for among the root's
   * children.
   */
  @NonNull
  public static SelectFilterPeriodLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_sel_period;
      RelativeLayout bottomSelPeriod = ViewBindings.findChildViewById(rootView, id);
      if (bottomSelPeriod == null) {
        break missingId;
      }

      // Example: with bottom_sel_period present and btn_next_by_period absent, the break leaves id
      // as R.id.btn_next_by_period.
      id = R.id.btn_next_by_period;
      AppCompatImageView btnNextByPeriod = ViewBindings.findChildViewById(rootView, id);
      if (btnNextByPeriod == null) {
        break missingId;
      }

      id = R.id.btn_prev_by_period;
      AppCompatImageView btnPrevByPeriod = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevByPeriod == null) {
        break missingId;
      }

      id = R.id.by_day;
      TextView byDay = ViewBindings.findChildViewById(rootView, id);
      if (byDay == null) {
        break missingId;
      }

      id = R.id.by_month;
      TextView byMonth = ViewBindings.findChildViewById(rootView, id);
      if (byMonth == null) {
        break missingId;
      }

      id = R.id.by_week;
      TextView byWeek = ViewBindings.findChildViewById(rootView, id);
      if (byWeek == null) {
        break missingId;
      }

      id = R.id.selected_dates;
      TextView selectedDates = ViewBindings.findChildViewById(rootView, id);
      if (selectedDates == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException only once every id has been found.
      return new SelectFilterPeriodLayoutBinding((LinearLayout) rootView, bottomSelPeriod,
          btnNextByPeriod, btnPrevByPeriod, byDay, byMonth, byWeek, selectedDates);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
