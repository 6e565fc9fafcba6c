/*
 * Wraps the ver2_item_incoming_with_divider layout in a holder of final view references. The
 * holder has the same six children as the incoming-item holder: category, date, an image, name, a
 * nested LinearLayout and the amount. Here the root is a LinearLayout rather than a
 * RelativeLayout, so getRoot returns a LinearLayout and the two holder types cannot be swapped.
 * The inflate overloads inflate the layout and then call bind. bind checks each child in
 * declaration order and builds the holder only if all six are present.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ItemIncomingWithDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView date;

  @NonNull
  public final AppCompatImageView icPurse;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView summa;

  private Ver2ItemIncomingWithDividerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView category, @NonNull TextView date, @NonNull AppCompatImageView icPurse,
      @NonNull TextView name, @NonNull LinearLayout rightLayout, @NonNull TextView summa) {
    this.rootView = rootView;
    this.category = category;
    this.date = date;
    this.icPurse = icPurse;
    this.name = name;
    this.rightLayout = rightLayout;
    this.summa = summa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemIncomingWithDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated without container layout parameters and remains
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemIncomingWithDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout parameters; the root is attached by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_item_incoming_with_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemIncomingWithDividerBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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

      // The cast requires a LinearLayout root; binding the plain incoming layout, whose root is a
      // RelativeLayout, through this method would throw ClassCastException here.
      return new Ver2ItemIncomingWithDividerBinding((LinearLayout) rootView, category, date,
          icPurse, name, rightLayout, summa);
    }
    // Whichever lookup failed first decides id; if only summa is missing, all five earlier
    // children were found and the message names summa.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
