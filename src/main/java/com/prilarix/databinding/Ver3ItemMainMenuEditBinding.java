/*
 * Gives typed access to the ver3_item_main_menu_edit layout: a MaterialCheckBox, two plain
 * dividers, an AppCompatImageView and a TextView under a RelativeLayout root. inflate produces the
 * tree and passes it to bind. bind requires every child and builds the instance through the
 * private constructor only when all five were found.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class Ver3ItemMainMenuEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  /**
   * Held as plain View, like divider2, so any view class under these ids satisfies bind.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView label;

  private Ver3ItemMainMenuEditBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull View divider1, @NonNull View divider2,
      @NonNull AppCompatImageView image, @NonNull TextView label) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.image = image;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemMainMenuEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemMainMenuEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attaching happens in the next step only when asked, and that
    // step needs parent to be non-null.
    View root = inflater.inflate(R.layout.ver3_item_main_menu_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemMainMenuEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break from any null check lands after this block with id naming the failed lookup. For
    // example, a layout missing only image reports R.id.image, and label is not checked.
    missingId: {
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The dividers are passed as divider1 then divider2, matching the constructor's parameters.
      // Both have the same type, so the compiler would not catch them being swapped.
      return new Ver3ItemMainMenuEditBinding((RelativeLayout) rootView, checkbox, divider1, divider2,
          image, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
