/*
 * Binds the ver2_item_custom_report layout: a LinearLayout root holding a CustomChartLayout, five
 * TextViews and a RelativeLayout. Both inflate overloads end in bind, which resolves the seven
 * views one by one. The holder is built only when all seven are present, so every public field is
 * non-null. Because the views are typed fields, callers reach the chart container and its text
 * views without further lookups or casts.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.views.CustomChartLayout;

public final class Ver2ItemCustomReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's CustomChartLayout. If a view with this id has another class, the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomChartLayout chartContainer;

  @NonNull
  public final TextView currencyName;

  @NonNull
  public final TextView summa;

  @NonNull
  public final TextView summaLabel;

  @NonNull
  public final TextView summaLabelSelected;

  @NonNull
  public final TextView summaSelected;

  @NonNull
  public final RelativeLayout summaSelectedLt;

  private Ver2ItemCustomReportBinding(@NonNull LinearLayout rootView,
      @NonNull CustomChartLayout chartContainer, @NonNull TextView currencyName,
      @NonNull TextView summa, @NonNull TextView summaLabel, @NonNull TextView summaLabelSelected,
      @NonNull TextView summaSelected, @NonNull RelativeLayout summaSelectedLt) {
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.currencyName = currencyName;
    this.summa = summa;
    this.summaLabel = summaLabel;
    this.summaLabelSelected = summaLabelSelected;
    this.summaSelected = summaSelected;
    this.summaSelectedLt = summaSelectedLt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemCustomReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemCustomReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_item_custom_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemCustomReportBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the labeled block is left early it holds the id that
    // came back null.
    int id;
    missingId: {
      id = R.id.chart_container;
      CustomChartLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.currency_name;
      TextView currencyName = ViewBindings.findChildViewById(rootView, id);
      if (currencyName == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      id = R.id.summa_label;
      TextView summaLabel = ViewBindings.findChildViewById(rootView, id);
      if (summaLabel == null) {
        break missingId;
      }

      id = R.id.summa_label_selected;
      TextView summaLabelSelected = ViewBindings.findChildViewById(rootView, id);
      if (summaLabelSelected == null) {
        break missingId;
      }

      id = R.id.summa_selected;
      TextView summaSelected = ViewBindings.findChildViewById(rootView, id);
      if (summaSelected == null) {
        break missingId;
      }

      id = R.id.summa_selected_lt;
      RelativeLayout summaSelectedLt = ViewBindings.findChildViewById(rootView, id);
      if (summaSelectedLt == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The argument order must match the parameter
      // list, since several arguments are the same TextView type and a swap would still compile.
      return new Ver2ItemCustomReportBinding((LinearLayout) rootView, chartContainer, currencyName,
          summa, summaLabel, summaLabelSelected, summaSelected, summaSelectedLt);
    }
    // getResourceName turns the numeric id into its full resource name so the message names the
    // view. For example, a row without summa_selected_lt fails at the seventh lookup and reports
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
