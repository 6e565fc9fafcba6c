/*
 * Binds the dialog_photo layout, whose RelativeLayout root holds a TouchImageView and a
 * ProgressBar. The inflate overloads create the tree and delegate to bind. bind resolves image,
 * then casts the root, then resolves progress, and throws on the first absent view, so callers get
 * either a complete binding or an exception. mainLt and getRoot return the same root object.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.TouchImageView;

public final class DialogPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TouchImageView image;

  @NonNull
  public final RelativeLayout mainLt;

  @NonNull
  public final ProgressBar progress;

  private DialogPhotoBinding(@NonNull RelativeLayout rootView, @NonNull TouchImageView image,
      @NonNull RelativeLayout mainLt, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.image = image;
    this.mainLt = mainLt;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and added by hand afterwards, so passing
   * attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static DialogPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that, on a break, getResourceName turns the last id
    // tried into the name shown in the exception. getResourceName itself throws
    // Resources.NotFoundException if the id is unknown to the resources.
    missingId: {
      id = R.id.image;
      TouchImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      RelativeLayout mainLt = (RelativeLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new DialogPhotoBinding((RelativeLayout) rootView, image, mainLt, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
