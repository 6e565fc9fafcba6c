/*
 * Binds the ver_2_create_or_edit_part_photo layout: a LinearLayout root holding a photo image, two
 * more image views named choose_photo and take_photo, and the LinearLayout btns_photo_lt. It is
 * used on its own through inflate and also as a nested binding, since
 * Ver2CreateOrEditIncOutBinding passes the view it found under photo_layout to bind. Every field
 * is required, so bind either returns a full holder or throws.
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

public final class Ver2CreateOrEditPartPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnsPhotoLt;

  @NonNull
  public final AppCompatImageView choosePhoto;

  @NonNull
  public final AppCompatImageView photo;

  /**
   * This is the same object as rootView; it is taken by casting the root, never by id lookup.
   */
  @NonNull
  public final LinearLayout photoLayout;

  @NonNull
  public final AppCompatImageView takePhoto;

  private Ver2CreateOrEditPartPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnsPhotoLt, @NonNull AppCompatImageView choosePhoto,
      @NonNull AppCompatImageView photo, @NonNull LinearLayout photoLayout,
      @NonNull AppCompatImageView takePhoto) {
    this.rootView = rootView;
    this.btnsPhotoLt = btnsPhotoLt;
    this.choosePhoto = choosePhoto;
    this.photo = photo;
    this.photoLayout = photoLayout;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CreateOrEditPartPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditPartPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when asked; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ver_2_create_or_edit_part_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditPartPhotoBinding bind(@NonNull View rootView) {
    // On the first missing required view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btns_photo_lt;
      LinearLayout btnsPhotoLt = ViewBindings.findChildViewById(rootView, id);
      if (btnsPhotoLt == null) {
        break missingId;
      }

      id = R.id.choose_photo;
      AppCompatImageView choosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (choosePhoto == null) {
        break missingId;
      }

      id = R.id.photo;
      AppCompatImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The cast sits between the photo and take_photo lookups, so a root that is not a
      // LinearLayout throws ClassCastException only after the first three views were found.
      LinearLayout photoLayout = (LinearLayout) rootView;

      id = R.id.take_photo;
      AppCompatImageView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      return new Ver2CreateOrEditPartPhotoBinding((LinearLayout) rootView, btnsPhotoLt, choosePhoto,
          photo, photoLayout, takePhoto);
    }
    // id holds the last id assigned before the break; with only take_photo missing, the message
    // names take_photo. When this binding is nested, the message names the inner id, not the
    // include's photo_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
