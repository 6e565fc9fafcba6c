/*
 * Binds the ver3_item_purse layout: a RelativeLayout root with three required children, an
 * AppCompatImageView and two TextViews. inflate builds the tree and hands it to bind, which finds
 * ic_purse, name and summa in that order and throws naming the first that is missing.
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

public final class Ver3ItemPurseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView icPurse;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView summa;

  private Ver3ItemPurseBinding(@NonNull RelativeLayout rootView,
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
  public static Ver3ItemPurseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemPurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this item's root; the later addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ver3_item_purse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemPurseBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break out of this block leaves it pointing at the
    // absent view, for instance R.id.summa if only the last check fails.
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

      // Requires the bound root to be a RelativeLayout for this cast to succeed.
      return new Ver3ItemPurseBinding((RelativeLayout) rootView, icPurse, name, summa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
