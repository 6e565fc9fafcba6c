/*
 * Binds the ver2_item_category_tree layout, a RelativeLayout root with two image views, a plain
 * View and a TextView. The inflate overloads build the tree and hand its root to bind, which
 * resolves the four children in a fixed order and throws, naming the first one it cannot find.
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

public final class Ver2ItemCategoryTreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnDown;

  /**
   * Typed as plain View, so any view class under left_indent satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View leftIndent;

  @NonNull
  public final AppCompatImageView mover;

  @NonNull
  public final TextView text;

  private Ver2ItemCategoryTreeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnDown, @NonNull View leftIndent,
      @NonNull AppCompatImageView mover, @NonNull TextView text) {
    this.rootView = rootView;
    this.btnDown = btnDown;
    this.leftIndent = leftIndent;
    this.mover = mover;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemCategoryTreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemCategoryTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.ver2_item_category_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemCategoryTreeBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    // Order is btn_down, left_indent, mover, text; e.g. if mover and text are absent, id holds
    // mover when the block is left and the message names it.
    missingId: {
      id = R.id.btn_down;
      AppCompatImageView btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.left_indent;
      View leftIndent = ViewBindings.findChildViewById(rootView, id);
      if (leftIndent == null) {
        break missingId;
      }

      id = R.id.mover;
      AppCompatImageView mover = ViewBindings.findChildViewById(rootView, id);
      if (mover == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root cast needs a RelativeLayout at
      // the top of the layout.
      return new Ver2ItemCategoryTreeBinding((RelativeLayout) rootView, btnDown, leftIndent, mover,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
