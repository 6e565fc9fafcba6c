/*
 * Gives typed access to the ver3_item_menu_activity_top layout: two AppCompatImageViews,
 * btn_create and image, plus a TextView under a RelativeLayout root. inflate builds the tree and
 * hands it to bind, which throws naming the first missing id or returns a fully filled binding.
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

public final class Ver3ItemMenuActivityTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as an AppCompatImageView; any click handling is left to the caller, as this class sets no
   * listeners.
   */
  @NonNull
  public final AppCompatImageView btnCreate;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView text;

  private Ver3ItemMenuActivityTopBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnCreate, @NonNull AppCompatImageView image,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemMenuActivityTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemMenuActivityTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent may be null and only shapes layout parameters. With true,
    // the view is added to it right after inflating.
    View root = inflater.inflate(R.layout.ver3_item_menu_activity_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemMenuActivityTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Checks btn_create, then image, then text; the first absent one ends the block and becomes
    // the reported id.
    missingId: {
      id = R.id.btn_create;
      AppCompatImageView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout and throws ClassCastException otherwise.
      return new Ver3ItemMenuActivityTopBinding((RelativeLayout) rootView, btnCreate, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
