/*
 * Wraps the ver2_item_filter_transaction_type layout, whose root is a LinearLayout holding one
 * RadioGroup and two RadioButtons, in a holder of final view references. Each inflate overload
 * inflates the layout and hands the root to bind. bind can also take an existing root directly. It
 * checks the two buttons and then the group in that order, and it builds the holder only when all
 * three are present. A holder returned from here therefore never carries a missing child.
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

public final class Ver2ItemFilterTransactionTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbExpenses;

  @NonNull
  public final RadioButton rbIncomes;

  @NonNull
  public final RadioGroup rgType;

  private Ver2ItemFilterTransactionTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbExpenses, @NonNull RadioButton rbIncomes, @NonNull RadioGroup rgType) {
    this.rootView = rootView;
    this.rbExpenses = rbExpenses;
    this.rbIncomes = rbIncomes;
    this.rgType = rgType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemFilterTransactionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemFilterTransactionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent serves only for layout parameters; the
    // explicit addView below attaches it, and so requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_item_filter_transaction_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemFilterTransactionTypeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.rb_expenses;
      RadioButton rbExpenses = ViewBindings.findChildViewById(rootView, id);
      if (rbExpenses == null) {
        break missingId;
      }

      id = R.id.rb_incomes;
      RadioButton rbIncomes = ViewBindings.findChildViewById(rootView, id);
      if (rbIncomes == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has a different type throws
      // ClassCastException at this point.
      return new Ver2ItemFilterTransactionTypeBinding((LinearLayout) rootView, rbExpenses, rbIncomes,
          rgType);
    }
    // If rb_expenses is found but rb_incomes is not, id is R.id.rb_incomes here and
    // getResourceName turns it into the full resource name used in the message; rg_type is then
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
