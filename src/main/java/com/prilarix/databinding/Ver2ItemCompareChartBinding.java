/*
 * Holds typed references to the views of the ver2_item_compare_chart layout, whose root is a
 * LinearLayout. The two inflate overloads build the view hierarchy and pass it to bind. bind looks
 * up nine child views by id and hands them, with the cast root, to the private constructor. Every
 * field is final, so a holder refers to one inflated row for its whole life, and callers read the
 * public fields directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ItemCompareChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout container. Like every public field here it is set once and is non-null, because
   * bind refuses to build the object if its view is absent.
   */
  @NonNull
  public final FrameLayout compareChartLt;

  @NonNull
  public final TextView currencyName;

  @NonNull
  public final View lastItemBottom;

  @NonNull
  public final TextView period1percent;

  @NonNull
  public final TextView period1sq;

  @NonNull
  public final TextView period1summa;

  @NonNull
  public final TextView period2percent;

  @NonNull
  public final TextView period2sq;

  @NonNull
  public final TextView period2summa;

  private Ver2ItemCompareChartBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout compareChartLt, @NonNull TextView currencyName,
      @NonNull View lastItemBottom, @NonNull TextView period1percent, @NonNull TextView period1sq,
      @NonNull TextView period1summa, @NonNull TextView period2percent, @NonNull TextView period2sq,
      @NonNull TextView period2summa) {
    this.rootView = rootView;
    this.compareChartLt = compareChartLt;
    this.currencyName = currencyName;
    this.lastItemBottom = lastItemBottom;
    this.period1percent = period1percent;
    this.period1sq = period1sq;
    this.period1summa = period1summa;
    this.period2percent = period2percent;
    this.period2sq = period2sq;
    this.period2summa = period2summa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemCompareChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemCompareChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed to inflate with attachToRoot false, so the root takes layout
    // params from the parent without being added to it. Attaching, when asked, is done by addView
    // below, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.ver2_item_compare_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemCompareChartBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it names exactly the first view
    // that could not be found.
    int id;
    missingId: {
      id = R.id.compare_chart_lt;
      FrameLayout compareChartLt = ViewBindings.findChildViewById(rootView, id);
      if (compareChartLt == null) {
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

      id = R.id.period1percent;
      TextView period1percent = ViewBindings.findChildViewById(rootView, id);
      if (period1percent == null) {
        break missingId;
      }

      id = R.id.period1sq;
      TextView period1sq = ViewBindings.findChildViewById(rootView, id);
      if (period1sq == null) {
        break missingId;
      }

      id = R.id.period1summa;
      TextView period1summa = ViewBindings.findChildViewById(rootView, id);
      if (period1summa == null) {
        break missingId;
      }

      id = R.id.period2percent;
      TextView period2percent = ViewBindings.findChildViewById(rootView, id);
      if (period2percent == null) {
        break missingId;
      }

      id = R.id.period2sq;
      TextView period2sq = ViewBindings.findChildViewById(rootView, id);
      if (period2sq == null) {
        break missingId;
      }

      id = R.id.period2summa;
      TextView period2summa = ViewBindings.findChildViewById(rootView, id);
      if (period2summa == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast assumes the bound view is a
      // LinearLayout, as the layout root is.
      return new Ver2ItemCompareChartBinding((LinearLayout) rootView, compareChartLt, currencyName,
          lastItemBottom, period1percent, period1sq, period1summa, period2percent, period2sq,
          period2summa);
    }
    // For example, if the row lacks the view with id currency_name, the lookups stop at the second
    // step. id still holds that id, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
