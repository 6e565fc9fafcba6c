/*
 * Wraps the ver2_item_purse layout, a RelativeLayout root holding a purse image with name and
 * summa text views. inflate builds the tree and bind looks up the three children in the order
 * ic_purse, name, summa. It constructs the binding once all are found and otherwise throws with
 * the first missing ID.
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

public final class Ver2ItemPurseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView icPurse;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView summa;

  private Ver2ItemPurseBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView icPurse, @NonNull TextView name, @NonNull TextView summa) {
    this.rootView = rootView;
    this.icPurse = icPurse;
    this.name = name;
    this.summa = summa;
  }

  /**
   * Returns the root typed as RelativeLayout, so callers need no cast when adding it to a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemPurseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemPurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so its layout params apply to the root without
    // inflate returning the parent instead.
    View root = inflater.inflate(R.layout.ver2_item_purse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemPurseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its ID.
    int id;
    // If ic_purse is found but name is not, id still holds R.id.name at the break, so the error
    // names name and summa is never searched.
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

      return new Ver2ItemPurseBinding((RelativeLayout) rootView, icPurse, name, summa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
