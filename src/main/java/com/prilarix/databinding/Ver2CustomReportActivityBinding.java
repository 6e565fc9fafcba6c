/*
 * Inflates or wraps the ver2_custom_report_activity layout and exposes its root plus four required
 * child views as final fields. Both inflate overloads end in bind. bind looks up each child by id
 * in a fixed order, wraps the header view in its own Ver2HeaderBinding, and builds the instance
 * only when every lookup succeeds. The root must be a RelativeLayout and is exposed twice, through
 * getRoot and as activityMainLayout.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2CustomReportActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child, so this
   * view can never be reported missing.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final FrameLayout expandedReport;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final RecyclerView listItems;

  @NonNull
  public final FrameLayout zoomedReportLt;

  private Ver2CustomReportActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull FrameLayout expandedReport,
      @NonNull Ver2HeaderBinding header, @NonNull RecyclerView listItems,
      @NonNull FrameLayout zoomedReportLt) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.expandedReport = expandedReport;
    this.header = header;
    this.listItems = listItems;
    this.zoomedReportLt = zoomedReportLt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CustomReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CustomReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater derive layout params from parent
    // without adding the view. Attaching is done by hand next, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ver2_custom_report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CustomReportActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casting fails with ClassCastException before any lookup if the layout root is not a
      // RelativeLayout.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.expanded_report;
      FrameLayout expandedReport = ViewBindings.findChildViewById(rootView, R.id.expanded_report);
      if (expandedReport == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested binding is always built from a view that
      // was found.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.list_items;
      RecyclerView listItems = ViewBindings.findChildViewById(rootView, R.id.list_items);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.zoomed_report_lt;
      FrameLayout zoomedReportLt = ViewBindings.findChildViewById(rootView, R.id.zoomed_report_lt);
      if (zoomedReportLt == null) {
        break missingId;
      }

      return new Ver2CustomReportActivityBinding((RelativeLayout) rootView, activityMainLayout,
          expandedReport, binding_header, listItems, zoomedReportLt);
    }
    // With expanded_report and list_items both absent, id still holds expanded_report because it
    // is checked first, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
