/*
 * Binds the photo layout, whose LinearLayout root holds one required image view. bind looks up the
 * image by id and throws, naming that id, if it is absent. Otherwise it exposes the root twice, as
 * getRoot and as photoLayout.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ViewPartPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * AppCompatImageView found under the id photo; bind fails without it.
   */
  @NonNull
  public final AppCompatImageView photo;

  @NonNull
  public final LinearLayout photoLayout;

  private Ver2ViewPartPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView photo, @NonNull LinearLayout photoLayout) {
    this.rootView = rootView;
    this.photo = photo;
    this.photoLayout = photoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewPartPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewPartPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is added to parent only when attachToParent is true, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.ver2_view_part_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewPartPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photo;
      // The only child lookup, so a failure here always reports the photo id.
      AppCompatImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // Cast after the lookup, so a root that is not a LinearLayout and also lacks photo throws
      // the missing-view error instead of ClassCastException.
      LinearLayout photoLayout = (LinearLayout) rootView;

      return new Ver2ViewPartPhotoBinding((LinearLayout) rootView, photo, photoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
