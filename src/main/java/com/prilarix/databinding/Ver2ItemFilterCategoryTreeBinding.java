/*
 * Binds the ver2_item_filter_category_tree layout, whose RelativeLayout root carries an
 * AppCompatImageView, a MaterialCheckBox and a plain View. inflate produces the hierarchy, and
 * bind resolves the three ids in a fixed order: btn_down, check_box, left_indent. The holder is
 * built only when all three resolve. Each field is final and non-null, so a holder stays tied to
 * the views of one inflated row.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class Ver2ItemFilterCategoryTreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnDown;

  @NonNull
  public final MaterialCheckBox checkBox;

  /**
   * Declared as a plain View, so only base View methods, such as visibility or layout param
   * changes, apply without a cast.
   */
  @NonNull
  public final View leftIndent;

  private Ver2ItemFilterCategoryTreeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnDown, @NonNull MaterialCheckBox checkBox,
      @NonNull View leftIndent) {
    this.rootView = rootView;
    this.btnDown = btnDown;
    this.checkBox = checkBox;
    this.leftIndent = leftIndent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemFilterCategoryTreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemFilterCategoryTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_item_filter_category_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemFilterCategoryTreeBinding bind(@NonNull View rootView) {
    // Holds the current lookup's id. For example, if left_indent is absent, the first two lookups
    // pass, id ends as left_indent and the exception names it.
    int id;
    missingId: {
      id = R.id.btn_down;
      AppCompatImageView btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.check_box;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.left_indent;
      View leftIndent = ViewBindings.findChildViewById(rootView, id);
      if (leftIndent == null) {
        break missingId;
      }

      return new Ver2ItemFilterCategoryTreeBinding((RelativeLayout) rootView, btnDown, checkBox,
          leftIndent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
