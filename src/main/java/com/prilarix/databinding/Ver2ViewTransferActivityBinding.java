/*
 * Gives typed access to the views of the ver2_view_transfer_activity layout. Both inflate
 * overloads build the view tree and pass it to bind. bind finds each required child by id in a
 * fixed order, wraps the header and photo_layout children in their own binding objects, and only
 * then calls the private constructor. Any missing child ends bind with an exception, so a returned
 * instance has every field filled.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ViewTransferActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView: bind casts the root rather than searching for it among the
   * children.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  /**
   * A nested binding, not a raw view; the header's own children are reached through it.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final Ver2ViewPartPhotoBinding photoLayout;

  @NonNull
  public final TextView purses;

  @NonNull
  public final TextView summas;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  @NonNull
  public final LinearLayout v6;

  private Ver2ViewTransferActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView date,
      @NonNull TextView description, @NonNull Ver2HeaderBinding header,
      @NonNull Ver2ViewPartPhotoBinding photoLayout, @NonNull TextView purses,
      @NonNull TextView summas, @NonNull LinearLayout v2, @NonNull LinearLayout v3,
      @NonNull LinearLayout v4, @NonNull LinearLayout v6) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.date = date;
    this.description = description;
    this.header = header;
    this.photoLayout = photoLayout;
    this.purses = purses;
    this.summas = summas;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v6 = v6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewTransferActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so parent only lends layout parameters. The view is then
   * added by hand when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static Ver2ViewTransferActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_view_transfer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewTransferActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // If the root is not a RelativeLayout, this cast throws ClassCastException before any id is
      // checked.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The found child is passed to the nested binding's bind, and that result, not the view, is
      // what the constructor receives.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.photo_layout;
      View photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }
      Ver2ViewPartPhotoBinding photoLayoutBinding = Ver2ViewPartPhotoBinding.bind(photoLayout);

      id = R.id.purses;
      TextView purses = ViewBindings.findChildViewById(rootView, id);
      if (purses == null) {
        break missingId;
      }

      id = R.id.summas;
      TextView summas = ViewBindings.findChildViewById(rootView, id);
      if (summas == null) {
        break missingId;
      }

      id = R.id.v2;
      LinearLayout v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v3;
      LinearLayout v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      id = R.id.v4;
      LinearLayout v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      id = R.id.v6;
      LinearLayout v6 = ViewBindings.findChildViewById(rootView, id);
      if (v6 == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; rootView goes in twice, as rootView and as
      // activityMainLayout.
      return new Ver2ViewTransferActivityBinding((RelativeLayout) rootView, activityMainLayout,
          date, description, headerBinding, photoLayoutBinding, purses, summas, v2, v3, v4, v6);
    }
    // Reached only by a break, so id holds the failed lookup. For example, with date present but
    // description absent, id is R.id.description and the message ends with a name like
    // package:id/description. Later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
