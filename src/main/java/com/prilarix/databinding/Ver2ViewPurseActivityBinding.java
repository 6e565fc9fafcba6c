/*
 * Holds typed references to the views of the ver2_view_purse_activity layout. Both inflate methods
 * end in bind, which checks the required children in a fixed order and throws naming the first one
 * missing. Unlike the required views, the two balance labels are looked up without a check and may
 * be null, so their fields are @Nullable. The root is cast to RelativeLayout only when the
 * constructor is called, after every lookup has run.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ViewPurseActivityBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, no separate activityMainLayout field aliases this root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView balance;

  /**
   * Stored exactly as the lookup returned it, so callers must check it and balanceLabel1 for null
   * before use.
   */
  @Nullable
  public final TextView balanceLabel;

  @Nullable
  public final TextView balanceLabel1;

  @NonNull
  public final LinearLayout chartLt;

  @NonNull
  public final FrameLayout graphContainer;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final AppCompatImageView iconExpense;

  @NonNull
  public final AppCompatImageView iconIncome;

  @NonNull
  public final AppCompatImageView iconTransfer;

  @NonNull
  public final LinearLayout incomingsLayout;

  @NonNull
  public final LinearLayout outgoingsLayout;

  @NonNull
  public final LinearLayout transfersLayout;

  @NonNull
  public final RelativeLayout v1;

  /**
   * Accepts null only for the two label parameters; all others come from lookups that bind has
   * already checked.
   */
  private Ver2ViewPurseActivityBinding(@NonNull RelativeLayout rootView, @NonNull TextView balance,
      @Nullable TextView balanceLabel, @Nullable TextView balanceLabel1,
      @NonNull LinearLayout chartLt, @NonNull FrameLayout graphContainer,
      @NonNull Ver2HeaderBinding header, @NonNull AppCompatImageView iconExpense,
      @NonNull AppCompatImageView iconIncome, @NonNull AppCompatImageView iconTransfer,
      @NonNull LinearLayout incomingsLayout, @NonNull LinearLayout outgoingsLayout,
      @NonNull LinearLayout transfersLayout, @NonNull RelativeLayout v1) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceLabel = balanceLabel;
    this.balanceLabel1 = balanceLabel1;
    this.chartLt = chartLt;
    this.graphContainer = graphContainer;
    this.header = header;
    this.iconExpense = iconExpense;
    this.iconIncome = iconIncome;
    this.iconTransfer = iconTransfer;
    this.incomingsLayout = incomingsLayout;
    this.outgoingsLayout = outgoingsLayout;
    this.transfersLayout = transfersLayout;
    this.v1 = v1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewPurseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewPurseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView does it below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ver2_view_purse_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewPurseActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With no up-front cast of the root, this lookup is the first check bind makes.
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants.
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, R.id.balance_label);

      // Like balanceLabel, looked up by its id directly without touching id, so its absence never
      // reaches the error path.
      TextView balanceLabel1 = ViewBindings.findChildViewById(rootView, R.id.balance_label1);

      id = R.id.chart_lt;
      LinearLayout chartLt = ViewBindings.findChildViewById(rootView, id);
      if (chartLt == null) {
        break missingId;
      }

      id = R.id.graph_container;
      FrameLayout graphContainer = ViewBindings.findChildViewById(rootView, id);
      if (graphContainer == null) {
        break missingId;
      }

      id = R.id.header;
      // Only the header's presence is checked here; Ver2HeaderBinding.bind handles its children.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.icon_expense;
      AppCompatImageView iconExpense = ViewBindings.findChildViewById(rootView, id);
      if (iconExpense == null) {
        break missingId;
      }

      id = R.id.icon_income;
      AppCompatImageView iconIncome = ViewBindings.findChildViewById(rootView, id);
      if (iconIncome == null) {
        break missingId;
      }

      id = R.id.icon_transfer;
      AppCompatImageView iconTransfer = ViewBindings.findChildViewById(rootView, id);
      if (iconTransfer == null) {
        break missingId;
      }

      id = R.id.incomings_layout;
      LinearLayout incomingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomingsLayout == null) {
        break missingId;
      }

      id = R.id.outgoings_layout;
      LinearLayout outgoingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (outgoingsLayout == null) {
        break missingId;
      }

      id = R.id.transfers_layout;
      LinearLayout transfersLayout = ViewBindings.findChildViewById(rootView, id);
      if (transfersLayout == null) {
        break missingId;
      }

      id = R.id.v1;
      // A RelativeLayout in this layout, unlike the LinearLayout v1 of the pattern and planning
      // screens.
      RelativeLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // The root is cast here, after every lookup, so a missing view is reported before a root of
      // the wrong type would throw ClassCastException.
      return new Ver2ViewPurseActivityBinding((RelativeLayout) rootView, balance, balanceLabel,
          balanceLabel1, chartLt, graphContainer, headerBinding, iconExpense, iconIncome,
          iconTransfer, incomingsLayout, outgoingsLayout, transfersLayout, v1);
    }
    // id still holds the last required id set before the break, for example R.id.graph_container,
    // which becomes com.prilarix:id/graph_container in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
