/*
 * Wraps the ver2_layout_menu_bottom3 layout, a LinearLayout root holding three LinearLayouts:
 * btn_add_expense, btn_add_income and btn_add_transfer. inflate creates the tree and bind resolves
 * them in that order. It constructs the binding when all are found and otherwise throws a
 * NullPointerException that names the first missing one.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2LayoutMenuBottom3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAddExpense;

  @NonNull
  public final LinearLayout btnAddIncome;

  @NonNull
  public final LinearLayout btnAddTransfer;

  private Ver2LayoutMenuBottom3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAddExpense, @NonNull LinearLayout btnAddIncome,
      @NonNull LinearLayout btnAddTransfer) {
    this.rootView = rootView;
    this.btnAddExpense = btnAddExpense;
    this.btnAddIncome = btnAddIncome;
    this.btnAddTransfer = btnAddTransfer;
  }

  /**
   * Returns the root already typed as LinearLayout, so no cast is needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2LayoutMenuBottom3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2LayoutMenuBottom3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not the parent, is returned and passed to bind;
    // the optional attach happens below.
    View root = inflater.inflate(R.layout.ver2_layout_menu_bottom3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2LayoutMenuBottom3Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its ID.
    int id;
    // If btn_add_expense is missing, the break comes at once, so the message names it and neither
    // other view is searched, even when both exist.
    missingId: {
      id = R.id.btn_add_expense;
      LinearLayout btnAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (btnAddExpense == null) {
        break missingId;
      }

      id = R.id.btn_add_income;
      LinearLayout btnAddIncome = ViewBindings.findChildViewById(rootView, id);
      if (btnAddIncome == null) {
        break missingId;
      }

      id = R.id.btn_add_transfer;
      LinearLayout btnAddTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTransfer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new Ver2LayoutMenuBottom3Binding((LinearLayout) rootView, btnAddExpense, btnAddIncome,
          btnAddTransfer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
