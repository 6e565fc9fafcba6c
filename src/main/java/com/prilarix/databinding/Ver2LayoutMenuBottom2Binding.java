/*
 * Wraps the ver2_layout_menu_bottom2 layout: a FrameLayout root holding a bottom_icon_planning
 * image, a btn_add_planning LinearLayout, a list_soonest ListView and a no_soonest_layout
 * LinearLayout. inflate builds the tree and bind resolves the four children in that order. It
 * returns a binding only when all exist and otherwise throws a NullPointerException with the first
 * missing view's resource name.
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

public final class Ver2LayoutMenuBottom2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView bottomIconPlanning;

  @NonNull
  public final LinearLayout btnAddPlanning;

  @NonNull
  public final ListView listSoonest;

  @NonNull
  public final LinearLayout noSoonestLayout;

  /**
   * Private, so a binding is only built by bind after all four views were found.
   */
  private Ver2LayoutMenuBottom2Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView bottomIconPlanning, @NonNull LinearLayout btnAddPlanning,
      @NonNull ListView listSoonest, @NonNull LinearLayout noSoonestLayout) {
    this.rootView = rootView;
    this.bottomIconPlanning = bottomIconPlanning;
    this.btnAddPlanning = btnAddPlanning;
    this.listSoonest = listSoonest;
    this.noSoonestLayout = noSoonestLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2LayoutMenuBottom2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2LayoutMenuBottom2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_layout_menu_bottom2, parent, false);
    // Passing true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2LayoutMenuBottom2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its ID.
    int id;
    // With everything present except no_soonest_layout, all earlier lookups pass and id ends at
    // R.id.no_soonest_layout, so the message names that last view.
    missingId: {
      id = R.id.bottom_icon_planning;
      AppCompatImageView bottomIconPlanning = ViewBindings.findChildViewById(rootView, id);
      if (bottomIconPlanning == null) {
        break missingId;
      }

      id = R.id.btn_add_planning;
      LinearLayout btnAddPlanning = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPlanning == null) {
        break missingId;
      }

      id = R.id.list_soonest;
      ListView listSoonest = ViewBindings.findChildViewById(rootView, id);
      if (listSoonest == null) {
        break missingId;
      }

      id = R.id.no_soonest_layout;
      LinearLayout noSoonestLayout = ViewBindings.findChildViewById(rootView, id);
      if (noSoonestLayout == null) {
        break missingId;
      }

      return new Ver2LayoutMenuBottom2Binding((FrameLayout) rootView, bottomIconPlanning,
          btnAddPlanning, listSoonest, noSoonestLayout);
    }
    // getResourceName converts the int ID into the package:id/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
