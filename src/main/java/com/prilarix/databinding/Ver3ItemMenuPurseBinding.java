/*
 * Gives typed access to the ver3_item_menu_purse layout: an AppCompatImageView and two TextViews
 * under a RelativeLayout root. inflate creates the tree and passes it to bind, which looks the
 * three children up by id and builds the binding only when none is missing.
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

public final class Ver3ItemMenuPurseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView icPurse;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView summa;

  private Ver3ItemMenuPurseBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView icPurse, @NonNull TextView name, @NonNull TextView summa) {
    this.rootView = rootView;
    this.icPurse = icPurse;
    this.name = name;
    this.summa = summa;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemMenuPurseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemMenuPurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. The view joins parent in the next step when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ver3_item_menu_purse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemMenuPurseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // For example, with ic_purse found and name absent, the break leaves id at R.id.name and summa
    // is never looked up.
    missingId: {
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

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; fails with ClassCastException if the root
      // is not a RelativeLayout.
      return new Ver3ItemMenuPurseBinding((RelativeLayout) rootView, icPurse, name, summa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
