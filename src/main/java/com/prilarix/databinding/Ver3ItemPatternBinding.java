/*
 * Wraps a view tree from the ver3_item_pattern layout and keeps typed references to its
 * RelativeLayout root and five child views. Each inflate overload ends in bind. bind checks the
 * children in the order category, ic_purse, name, right_layout, summa, then either calls the
 * private constructor or throws for the first one absent.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver3ItemPatternBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final AppCompatImageView icPurse;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView summa;

  private Ver3ItemPatternBinding(@NonNull RelativeLayout rootView, @NonNull TextView category,
      @NonNull AppCompatImageView icPurse, @NonNull TextView name,
      @NonNull LinearLayout rightLayout, @NonNull TextView summa) {
    this.rootView = rootView;
    this.category = category;
    this.icPurse = icPurse;
    this.name = name;
    this.rightLayout = rightLayout;
    this.summa = summa;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemPatternBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the item root. The parent, if given,
    // only provides layout params and is added to afterwards only on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ver3_item_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemPatternBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup uses findChildViewById, which searches the root's descendants. A null result
    // exits the labeled block with id still naming the missing view.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.ic_purse;
      AppCompatImageView icPurse = ViewBindings.findChildViewById(rootView, id);
      if (icPurse == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      // The cast assumes the root of the bound tree is a RelativeLayout; any other root type fails
      // here with ClassCastException after all five children were found.
      return new Ver3ItemPatternBinding((RelativeLayout) rootView, category, icPurse, name,
          rightLayout, summa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
