/*
 * Wraps an inflated category_types_layout so callers get its RelativeLayout root, two TextViews
 * and a nested header binding as typed final fields instead of repeated id lookups. Both inflate
 * overloads end in bind, which can also be called directly on a view inflated elsewhere. bind
 * finds each required child and builds the object only once all are present. If any child is
 * absent, it throws instead.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class CategoryTypesLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. bind takes it by casting the root, not by an id lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final TextView expenseCategories;

  /**
   * Holds a Ver2HeaderBinding wrapping the header view rather than the raw view, so the header's
   * own children are reached through that binding.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView incomeCategories;

  private CategoryTypesLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView expenseCategories,
      @NonNull Ver2HeaderBinding header, @NonNull TextView incomeCategories) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.expenseCategories = expenseCategories;
    this.header = header;
    this.incomeCategories = incomeCategories;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryTypesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryTypesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the view. Attaching by hand afterwards means bind still receives the layout's
    // own root. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.category_types_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryTypesLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a RelativeLayout throws
      // ClassCastException here, ahead of any missing-id check.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.expense_categories;
      TextView expenseCategories = ViewBindings.findChildViewById(rootView, id);
      if (expenseCategories == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Bound right after it is found and before income_categories is looked up. The nested
      // binding, not the view, is what the constructor receives.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.income_categories;
      TextView incomeCategories = ViewBindings.findChildViewById(rootView, id);
      if (incomeCategories == null) {
        break missingId;
      }

      return new CategoryTypesLayoutBinding((RelativeLayout) rootView, activityMainLayout,
          expenseCategories, binding_header, incomeCategories);
    }
    // Reached only through a break. id then holds the first missing id in lookup order; for
    // example, it is expense_categories when both TextViews are absent. getResourceName turns that
    // id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
