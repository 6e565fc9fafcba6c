/*
 * Binds the ver2_item_filter_period layout: a LinearLayout root with four RadioButtons and two
 * RadioGroups. inflate creates the hierarchy and bind looks up the six ids in a fixed order, the
 * four buttons first and then the groups. Construction is abandoned at the first missing id. A
 * returned holder has all six final fields set for its lifetime, so callers read the buttons and
 * groups directly.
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

public final class Ver2ItemFilterPeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four RadioButton fields are bound independently of the groups; bind records no link
   * between a button and a group.
   */
  @NonNull
  public final RadioButton rbDay;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioButton rbWeek;

  @NonNull
  public final RadioButton rbYear;

  @NonNull
  public final RadioGroup rgPeriod1;

  @NonNull
  public final RadioGroup rgPeriod2;

  private Ver2ItemFilterPeriodBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbDay,
      @NonNull RadioButton rbMonth, @NonNull RadioButton rbWeek, @NonNull RadioButton rbYear,
      @NonNull RadioGroup rgPeriod1, @NonNull RadioGroup rgPeriod2) {
    this.rootView = rootView;
    this.rbDay = rbDay;
    this.rbMonth = rbMonth;
    this.rbWeek = rbWeek;
    this.rbYear = rbYear;
    this.rgPeriod1 = rgPeriod1;
    this.rgPeriod2 = rgPeriod2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemFilterPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemFilterPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToRoot stays false so bind receives this row's
    // root, and any attach goes through addView.
    View root = inflater.inflate(R.layout.ver2_item_filter_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemFilterPeriodBinding bind(@NonNull View rootView) {
    // Set before every lookup. For example, when rg_period2 is absent the first five lookups
    // succeed, id is left as rg_period2, and the message reports its full resource name.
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

      id = R.id.rb_week;
      RadioButton rbWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbWeek == null) {
        break missingId;
      }

      id = R.id.rb_year;
      RadioButton rbYear = ViewBindings.findChildViewById(rootView, id);
      if (rbYear == null) {
        break missingId;
      }

      id = R.id.rg_period1;
      RadioGroup rgPeriod1 = ViewBindings.findChildViewById(rootView, id);
      if (rgPeriod1 == null) {
        break missingId;
      }

      id = R.id.rg_period2;
      RadioGroup rgPeriod2 = ViewBindings.findChildViewById(rootView, id);
      if (rgPeriod2 == null) {
        break missingId;
      }

      // The four buttons share one type, as do the two groups, so the argument order here must
      // follow the constructor's parameters; a swap would still compile.
      return new Ver2ItemFilterPeriodBinding((LinearLayout) rootView, rbDay, rbMonth, rbWeek,
          rbYear, rgPeriod1, rgPeriod2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
