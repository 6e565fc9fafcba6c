/*
 * Binds the ver2_item_filter_account layout: a RelativeLayout root with a MaterialCheckBox and an
 * AppCompatImageView. inflate creates the hierarchy, then bind finds the check box and then the
 * icon, stopping at the first id that is absent. The holder is built only after both are found, so
 * its final fields are never null.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class Ver2ItemFilterAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the Material check box, so callers can use its checked state directly without
   * casting.
   */
  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final AppCompatImageView icon;

  private Ver2ItemFilterAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCheckBox checkBox, @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemFilterAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemFilterAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the row root itself, which bind needs to cast. The
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.ver2_item_filter_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemFilterAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_box;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new Ver2ItemFilterAccountBinding((RelativeLayout) rootView, checkBox, icon);
    }
    // Reached after a break: id holds check_box or icon, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
