/*
 * Wraps the ver2_layout_menu_bottom1 layout: a FrameLayout root holding a bottom_icon_limit image,
 * a btn_add_limit LinearLayout, a list_limits ListView and a no_limit_layout LinearLayout. inflate
 * creates the tree and bind resolves those four children in that order. It constructs the binding
 * only when all are present and otherwise throws a NullPointerException naming the first missing
 * ID.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2LayoutMenuBottom1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView bottomIconLimit;

  @NonNull
  public final LinearLayout btnAddLimit;

  @NonNull
  public final ListView listLimits;

  @NonNull
  public final LinearLayout noLimitLayout;

  private Ver2LayoutMenuBottom1Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView bottomIconLimit, @NonNull LinearLayout btnAddLimit,
      @NonNull ListView listLimits, @NonNull LinearLayout noLimitLayout) {
    this.rootView = rootView;
    this.bottomIconLimit = bottomIconLimit;
    this.btnAddLimit = btnAddLimit;
    this.listLimits = listLimits;
    this.noLimitLayout = noLimitLayout;
  }

  /**
   * Returns the root typed as FrameLayout, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2LayoutMenuBottom1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2LayoutMenuBottom1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root rather than the parent, which is
    // what bind must receive; the parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.ver2_layout_menu_bottom1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2LayoutMenuBottom1Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its ID.
    int id;
    // If the icon and btn_add_limit are found but list_limits is not, id holds R.id.list_limits at
    // the break, so the message names it and no_limit_layout is never searched.
    missingId: {
      id = R.id.bottom_icon_limit;
      AppCompatImageView bottomIconLimit = ViewBindings.findChildViewById(rootView, id);
      if (bottomIconLimit == null) {
        break missingId;
      }

      id = R.id.btn_add_limit;
      LinearLayout btnAddLimit = ViewBindings.findChildViewById(rootView, id);
      if (btnAddLimit == null) {
        break missingId;
      }

      id = R.id.list_limits;
      ListView listLimits = ViewBindings.findChildViewById(rootView, id);
      if (listLimits == null) {
        break missingId;
      }

      id = R.id.no_limit_layout;
      LinearLayout noLimitLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLimitLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new Ver2LayoutMenuBottom1Binding((FrameLayout) rootView, bottomIconLimit, btnAddLimit,
          listLimits, noLimitLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
