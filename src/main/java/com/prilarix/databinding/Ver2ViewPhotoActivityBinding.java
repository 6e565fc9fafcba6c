/*
 * Gives typed access to the ver2_view_photo_activity layout: its RelativeLayout root, the nested
 * header binding and a PhotoEditLayout child. Both inflate methods end in bind, which looks up the
 * two required children in order and throws, naming the first one missing, if either is absent.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.PhotoEditLayout;

public final class Ver2ViewPhotoActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final PhotoEditLayout photoEditLayout;

  private Ver2ViewPhotoActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull PhotoEditLayout photoEditLayout) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.photoEditLayout = photoEditLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewPhotoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewPhotoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_view_photo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewPhotoActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root serves as both rootView and activityMainLayout; the cast throws
      // ClassCastException if it is not a RelativeLayout.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.photoEditLayout;
      // The result type is inferred from the variable, so a view with this id that is not a
      // PhotoEditLayout throws ClassCastException here instead of yielding null.
      PhotoEditLayout photoEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoEditLayout == null) {
        break missingId;
      }

      return new Ver2ViewPhotoActivityBinding((RelativeLayout) rootView, activityMainLayout,
          headerBinding, photoEditLayout);
    }
    // Only the header or photoEditLayout id can reach this point, and the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
