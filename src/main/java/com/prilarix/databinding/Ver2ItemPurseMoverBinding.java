/*
 * Wraps the ver2_item_purse_mover layout, a RelativeLayout root with two image views, ic_purse and
 * mover, plus a name text view. inflate creates the tree and bind checks the children in the order
 * ic_purse, mover, name. It builds the binding only when all three exist and otherwise throws a
 * NullPointerException naming the first absent ID.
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

public final class Ver2ItemPurseMoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView icPurse;

  @NonNull
  public final AppCompatImageView mover;

  @NonNull
  public final TextView name;

  /**
   * Private, so a binding exists only after bind has found all three views.
   */
  private Ver2ItemPurseMoverBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView icPurse, @NonNull AppCompatImageView mover,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.icPurse = icPurse;
    this.mover = mover;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemPurseMoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemPurseMoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; addView
    // below does the attaching when asked.
    View root = inflater.inflate(R.layout.ver2_item_purse_mover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemPurseMoverBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its ID.
    int id;
    // With ic_purse present but mover absent, the break leaves id at R.id.mover, so the message
    // names mover and name is not searched.
    missingId: {
      id = R.id.ic_purse;
      AppCompatImageView icPurse = ViewBindings.findChildViewById(rootView, id);
      if (icPurse == null) {
        break missingId;
      }

      id = R.id.mover;
      AppCompatImageView mover = ViewBindings.findChildViewById(rootView, id);
      if (mover == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new Ver2ItemPurseMoverBinding((RelativeLayout) rootView, icPurse, mover, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
