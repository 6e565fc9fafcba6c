/*
 * Binds the dialog_choose_directory_item layout, a RelativeLayout holding an AppCompatImageView
 * and a TextView, into an object with typed final fields. bind looks up both children by id and
 * throws naming the first missing one. It casts the root only after both are found.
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

public final class DialogChooseDirectoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be an AppCompatImageView or a subclass. A plain ImageView under ic_item fails with
   * ClassCastException at the lookup in bind.
   */
  @NonNull
  public final AppCompatImageView icItem;

  @NonNull
  public final TextView name;

  private DialogChooseDirectoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView icItem, @NonNull TextView name) {
    this.rootView = rootView;
    this.icItem = icItem;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseDirectoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseDirectoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.dialog_choose_directory_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseDirectoryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      // ic_item is checked before name, so when both are absent the message names ic_item.
      id = R.id.ic_item;
      AppCompatImageView icItem = ViewBindings.findChildViewById(rootView, id);
      if (icItem == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast here and is not stored under a second field, so getRoot is the only way
      // to reach it.
      return new DialogChooseDirectoryItemBinding((RelativeLayout) rootView, icItem, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
