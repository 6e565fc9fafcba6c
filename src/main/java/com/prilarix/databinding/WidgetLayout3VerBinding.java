/*
 * Holds typed references to the image buttons and base LinearLayout of the widget_layout_3_ver
 * layout. Both inflate overloads expand the layout and route its root through bind, which must
 * find all five required children by ID before it constructs the binding. Compared with
 * WidgetLayout3HorBinding it also requires btn_transfer. If any lookup returns null, bind throws a
 * NullPointerException carrying the resource name of that ID.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class WidgetLayout3VerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnExpense;

  @NonNull
  public final ImageView btnIncome;

  @NonNull
  public final ImageView btnLauncher;

  @NonNull
  public final ImageView btnTransfer;

  @NonNull
  public final LinearLayout widgetBaseLayout;

  private WidgetLayout3VerBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnExpense,
      @NonNull ImageView btnIncome, @NonNull ImageView btnLauncher,
      @NonNull ImageView btnTransfer, @NonNull LinearLayout widgetBaseLayout) {
    this.rootView = rootView;
    this.btnExpense = btnExpense;
    this.btnIncome = btnIncome;
    this.btnLauncher = btnLauncher;
    this.btnTransfer = btnTransfer;
    this.widgetBaseLayout = widgetBaseLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayout3VerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root that has no parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayout3VerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root rather than the parent; the addView below
    // then attaches it when asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.widget_layout_3_ver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayout3VerBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order and stop at the first miss; the label lets every miss
    // share the one error path below, which reads the last value written to id.
    missingId: {
      id = R.id.btn_expense;
      ImageView btnExpense = ViewBindings.findChildViewById(rootView, id);
      if (btnExpense == null) {
        break missingId;
      }

      id = R.id.btn_income;
      ImageView btnIncome = ViewBindings.findChildViewById(rootView, id);
      if (btnIncome == null) {
        break missingId;
      }

      id = R.id.btn_launcher;
      ImageView btnLauncher = ViewBindings.findChildViewById(rootView, id);
      if (btnLauncher == null) {
        break missingId;
      }

      id = R.id.btn_transfer;
      ImageView btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.widget_base_layout;
      LinearLayout widgetBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetBaseLayout == null) {
        break missingId;
      }

      // Reached only when all five views exist; a root of any type other than FrameLayout makes
      // this cast throw ClassCastException.
      return new WidgetLayout3VerBinding((FrameLayout) rootView, btnExpense, btnIncome, btnLauncher,
          btnTransfer, widgetBaseLayout);
    }
    // getResourceName gives the package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
