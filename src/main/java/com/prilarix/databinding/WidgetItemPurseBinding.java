/*
 * Binds the widget_item_purse layout, a RelativeLayout root with five required children: a nested
 * click_layout RelativeLayout, two plain ImageViews and two TextViews. inflate creates the tree,
 * and bind looks the children up in the order click_layout, divider, ic_purse, name, summa. bind
 * constructs the binding only when all are present and otherwise throws with the name of the first
 * one missing.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class WidgetItemPurseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clickLayout;

  /**
   * divider and icPurse are plain ImageView, unlike the AppCompatImageView used for ic_purse in
   * the other item bindings, so only ImageView methods are available on them without a cast.
   */
  @NonNull
  public final ImageView divider;

  @NonNull
  public final ImageView icPurse;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView summa;

  private WidgetItemPurseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickLayout, @NonNull ImageView divider, @NonNull ImageView icPurse,
      @NonNull TextView name, @NonNull TextView summa) {
    this.rootView = rootView;
    this.clickLayout = clickLayout;
    this.divider = divider;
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
  public static WidgetItemPurseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemPurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns this item's root, and parent only supplies layout
    // params; attaching by hand requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_item_purse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemPurseBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control leaves this block with id naming that view, for example
    // R.id.divider when click_layout exists but divider does not.
    missingId: {
      id = R.id.click_layout;
      RelativeLayout clickLayout = ViewBindings.findChildViewById(rootView, id);
      if (clickLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ic_purse;
      ImageView icPurse = ViewBindings.findChildViewById(rootView, id);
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

      return new WidgetItemPurseBinding((RelativeLayout) rootView, clickLayout, divider, icPurse,
          name, summa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
