/*
 * Binds the ver2_item_filter_main layout: a RelativeLayout root holding a SwitchCompat and a plain
 * View. Both inflate paths end in bind, which finds sw_switch and then top_divider. bind throws a
 * NullPointerException naming the first id not found, so a returned holder always has both fields
 * set.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ItemFilterMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat swSwitch;

  /**
   * A plain View, so only base View operations apply to it without a cast.
   */
  @NonNull
  public final View topDivider;

  private Ver2ItemFilterMainBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat swSwitch, @NonNull View topDivider) {
    this.rootView = rootView;
    this.swSwitch = swSwitch;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemFilterMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the caller adds the returned root where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemFilterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_item_filter_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemFilterMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sw_switch;
      SwitchCompat swSwitch = ViewBindings.findChildViewById(rootView, id);
      if (swSwitch == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Both lookups passed. The cast requires the bound view to be a RelativeLayout, as this
      // layout's root is.
      return new Ver2ItemFilterMainBinding((RelativeLayout) rootView, swSwitch, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
