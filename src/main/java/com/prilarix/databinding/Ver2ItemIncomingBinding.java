/*
 * Wraps the ver2_item_incoming layout, whose root is a RelativeLayout, in a holder of six child
 * views: three text fields for category, date and name, an image, a nested LinearLayout, and a
 * text field for the amount. The inflate overloads create the tree and pass it to bind. bind can
 * also be called directly on an existing root. bind searches for each child by id in the order the
 * fields are declared, and it stops at the first one that is absent. The holder keeps only these
 * final references and returns the root through getRoot.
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

public final class Ver2ItemIncomingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  /**
   * Only bind calls this private constructor, and it does so only after every lookup has
   * succeeded, which is what makes the NonNull field annotations hold.
   */
  private Ver2ItemIncomingBinding(@NonNull RelativeLayout rootView, @NonNull TextView category,
      @NonNull TextView date, @NonNull AppCompatImageView icPurse, @NonNull TextView name,
      @NonNull LinearLayout rightLayout, @NonNull TextView summa) {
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done by addView below, so the root is added
    // at most once; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.ver2_item_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemIncomingBinding bind(@NonNull View rootView) {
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

      // The root is cast to RelativeLayout, so the same child views under a different root type
      // fail here with ClassCastException.
      return new Ver2ItemIncomingBinding((RelativeLayout) rootView, category, date, icPurse, name,
          rightLayout, summa);
    }
    // For example, if category, date and ic_purse are found but name is not, id holds R.id.name,
    // the message names that entry, and right_layout and summa are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
