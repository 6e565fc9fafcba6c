/*
 * Gives typed access to the ver3_item_filter layout: a RelativeLayout root with color_circle,
 * remove_btn and tv_group_name children. inflate builds the tree and calls bind, which requires
 * all three ids and otherwise throws a NullPointerException naming the first absent one.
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

public final class Ver3ItemFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView colorCircle;

  @NonNull
  public final AppCompatImageView removeBtn;

  @NonNull
  public final TextView tvGroupName;

  private Ver3ItemFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView colorCircle, @NonNull AppCompatImageView removeBtn,
      @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.removeBtn = removeBtn;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the later addView is the only attach.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.ver3_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Labeled block: each null check breaks to the code after it, where id still holds the lookup
    // that failed.
    missingId: {
      id = R.id.color_circle;
      AppCompatImageView colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      id = R.id.remove_btn;
      AppCompatImageView removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      return new Ver3ItemFilterBinding((RelativeLayout) rootView, colorCircle, removeBtn,
          tvGroupName);
    }
    // For example, with color_circle present and remove_btn absent, the break leaves id at
    // R.id.remove_btn. Its resource name goes into the message, and tv_group_name is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
