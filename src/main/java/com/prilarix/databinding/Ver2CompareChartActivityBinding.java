/*
 * Holds typed references to the views of one inflated layout with four MyEditText inputs, four
 * image buttons, three text options, a list, several text labels and a nested header binding.
 * Callers use inflate, which ends in bind, or call bind on a view they already hold. bind looks up
 * every child by id, builds the header's own binding from its subview, and only then calls the
 * private constructor. A missing view ends bind before any instance exists, and a
 * NullPointerException names the first id not found. The root must be a RelativeLayout, and it is
 * exposed both by getRoot and by activityMainLayout.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;

public final class Ver2CompareChartActivityBinding implements ViewBinding {
  /**
   * The root passed to bind; activityMainLayout holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Taken from the root by cast rather than by id, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final RelativeLayout bottomSelPeriod;

  @NonNull
  public final RelativeLayout bottomSelPeriod2;

  @NonNull
  public final AppCompatImageView btnNextByPeriod;

  @NonNull
  public final AppCompatImageView btnNextByPeriod2;

  @NonNull
  public final AppCompatImageView btnPrevByPeriod;

  @NonNull
  public final AppCompatImageView btnPrevByPeriod2;

  @NonNull
  public final TextView byDay;

  @NonNull
  public final TextView byMonth;

  @NonNull
  public final TextView byWeek;

  @NonNull
  public final MyEditText date1From;

  @NonNull
  public final MyEditText date1To;

  @NonNull
  public final MyEditText date2From;

  @NonNull
  public final MyEditText date2To;

  /**
   * A binding object rather than a view: it wraps the subtree found under R.id.header, and that
   * subtree's views are reached through its fields.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final ListView listItems;

  @NonNull
  public final TextView period1;

  @NonNull
  public final TextView period1sq;

  @NonNull
  public final TextView period2sq;

  /**
   * Only bind calls this, once all lookups and the nested header binding have succeeded, so every
   * argument is non-null when it is stored.
   */
  private Ver2CompareChartActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull RelativeLayout bottomSelPeriod,
      @NonNull RelativeLayout bottomSelPeriod2, @NonNull AppCompatImageView btnNextByPeriod,
      @NonNull AppCompatImageView btnNextByPeriod2, @NonNull AppCompatImageView btnPrevByPeriod,
      @NonNull AppCompatImageView btnPrevByPeriod2, @NonNull TextView byDay,
      @NonNull TextView byMonth, @NonNull TextView byWeek, @NonNull MyEditText date1From,
      @NonNull MyEditText date1To, @NonNull MyEditText date2From, @NonNull MyEditText date2To,
      @NonNull Ver2HeaderBinding header, @NonNull ListView listItems, @NonNull TextView period1,
      @NonNull TextView period1sq, @NonNull TextView period2sq) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.bottomSelPeriod = bottomSelPeriod;
    this.bottomSelPeriod2 = bottomSelPeriod2;
    this.btnNextByPeriod = btnNextByPeriod;
    this.btnNextByPeriod2 = btnNextByPeriod2;
    this.btnPrevByPeriod = btnPrevByPeriod;
    this.btnPrevByPeriod2 = btnPrevByPeriod2;
    this.byDay = byDay;
    this.byMonth = byMonth;
    this.byWeek = byWeek;
    this.date1From = date1From;
    this.date1To = date1To;
    this.date2From = date2From;
    this.date2To = date2To;
    this.header = header;
    this.listItems = listItems;
    this.period1 = period1;
    this.period1sq = period1sq;
    this.period2sq = period2sq;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CompareChartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CompareChartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout's own root; parent, if given, only
    // provides layout params here, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.ver2_compare_chart_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the alphabetical order of the field names and stop at the first null. For
   * example, if both by_week and list_items are missing, the message names by_week.
   * findChildViewById never matches the root itself, which is why the root is taken by cast
   * instead.
   */
  @NonNull
  public static Ver2CompareChartActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      // Done before any lookup, so a root that is not a RelativeLayout throws ClassCastException
      // before any id is checked.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.bottom_sel_period;
      RelativeLayout bottomSelPeriod = ViewBindings.findChildViewById(rootView, id);
      if (bottomSelPeriod == null) {
        break missingId;
      }

      id = R.id.bottom_sel_period2;
      RelativeLayout bottomSelPeriod2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomSelPeriod2 == null) {
        break missingId;
      }

      id = R.id.btn_next_by_period;
      AppCompatImageView btnNextByPeriod = ViewBindings.findChildViewById(rootView, id);
      if (btnNextByPeriod == null) {
        break missingId;
      }

      id = R.id.btn_next_by_period2;
      AppCompatImageView btnNextByPeriod2 = ViewBindings.findChildViewById(rootView, id);
      if (btnNextByPeriod2 == null) {
        break missingId;
      }

      id = R.id.btn_prev_by_period;
      AppCompatImageView btnPrevByPeriod = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevByPeriod == null) {
        break missingId;
      }

      id = R.id.btn_prev_by_period2;
      AppCompatImageView btnPrevByPeriod2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevByPeriod2 == null) {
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

      id = R.id.date1From;
      // The found view is cast to MyEditText without a check, so the view at this id must be that
      // class or a subclass, or the assignment throws ClassCastException.
      MyEditText date1From = ViewBindings.findChildViewById(rootView, id);
      if (date1From == null) {
        break missingId;
      }

      id = R.id.date1To;
      MyEditText date1To = ViewBindings.findChildViewById(rootView, id);
      if (date1To == null) {
        break missingId;
      }

      id = R.id.date2From;
      MyEditText date2From = ViewBindings.findChildViewById(rootView, id);
      if (date2From == null) {
        break missingId;
      }

      id = R.id.date2To;
      MyEditText date2To = ViewBindings.findChildViewById(rootView, id);
      if (date2To == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View because only its subtree matters; the null check must come before
      // the nested bind so that the nested bind never receives null.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built before the remaining lookups, so it is created even when a later view turns out
      // missing; it is then dropped along with the other lookups. Any exception thrown by its own
      // bind leaves this method uncaught.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.list_items;
      ListView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.period1;
      TextView period1 = ViewBindings.findChildViewById(rootView, id);
      if (period1 == null) {
        break missingId;
      }

      id = R.id.period1sq;
      TextView period1sq = ViewBindings.findChildViewById(rootView, id);
      if (period1sq == null) {
        break missingId;
      }

      id = R.id.period2sq;
      TextView period2sq = ViewBindings.findChildViewById(rootView, id);
      if (period2sq == null) {
        break missingId;
      }

      return new Ver2CompareChartActivityBinding((RelativeLayout) rootView, activityMainLayout,
          bottomSelPeriod, bottomSelPeriod2, btnNextByPeriod, btnNextByPeriod2, btnPrevByPeriod,
          btnPrevByPeriod2, byDay, byMonth, byWeek, date1From, date1To, date2From, date2To,
          binding_header, listItems, period1, period1sq, period2sq);
    }
    // Runs only after a break, with id still set to the lookup that failed; the resource name
    // makes the message readable instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
