/*
 * Wraps the view tree of the admob_native_ad layout, whose root must be a NativeAdView, and
 * exposes its twelve named children as final fields. Callers either use inflate, which builds the
 * tree and hands its root to bind, or pass an already inflated root straight to bind. bind looks
 * up each child by ID in a fixed order. It builds the object only once all of them are found, so a
 * returned binding never holds a null field. If a lookup fails, bind throws a NullPointerException
 * naming the first absent ID.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;

public final class AdmobNativeAdBinding implements ViewBinding {
  /**
   * Typed as NativeAdView because bind casts the root to that type, so getRoot returns it with no
   * further cast needed by callers.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AppCompatImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final MaterialButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final TextView adLabel;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final LinearLayout bottomLt;

  /**
   * Declared as a plain View, so bind accepts any view class that carries the icon_space ID.
   */
  @NonNull
  public final View iconSpace;

  @NonNull
  public final ConstraintLayout mediaLt;

  @NonNull
  public final FrameLayout providerLt;

  @NonNull
  public final ConstraintLayout topLt;

  /**
   * Private, so bind is the only way to get an instance, which keeps the rule that every field was
   * found in the layout.
   */
  private AdmobNativeAdBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatImageView adAppIcon, @NonNull TextView adBody,
      @NonNull MaterialButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull TextView adLabel, @NonNull MediaView adMedia, @NonNull RatingBar adStars,
      @NonNull LinearLayout bottomLt, @NonNull View iconSpace,
      @NonNull ConstraintLayout mediaLt, @NonNull FrameLayout providerLt,
      @NonNull ConstraintLayout topLt) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adLabel = adLabel;
    this.adMedia = adMedia;
    this.adStars = adStars;
    this.bottomLt = bottomLt;
    this.iconSpace = iconSpace;
    this.mediaLt = mediaLt;
    this.providerLt = providerLt;
    this.topLt = topLt;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmobNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with no parent, the inflater creates no layout params for the root
    // from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmobNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive the root's layout
    // params from the parent while keeping attachment a separate step. When attachToParent is
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.admob_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If any child is absent, bind throws here, after the root may already have been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static AdmobNativeAdBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break it still names the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and falling through to the
    // error path. Because lookups run in a fixed order, if both ad_body and ad_stars were absent
    // the message would name ad_body, since it is checked first.
    missingId: {
      id = R.id.ad_app_icon;
      AppCompatImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      MaterialButton adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_label;
      TextView adLabel = ViewBindings.findChildViewById(rootView, id);
      if (adLabel == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = ViewBindings.findChildViewById(rootView, id);
      if (adStars == null) {
        break missingId;
      }

      id = R.id.bottom_lt;
      LinearLayout bottomLt = ViewBindings.findChildViewById(rootView, id);
      if (bottomLt == null) {
        break missingId;
      }

      id = R.id.icon_space;
      View iconSpace = ViewBindings.findChildViewById(rootView, id);
      if (iconSpace == null) {
        break missingId;
      }

      id = R.id.media_lt;
      ConstraintLayout mediaLt = ViewBindings.findChildViewById(rootView, id);
      if (mediaLt == null) {
        break missingId;
      }

      id = R.id.provider_lt;
      FrameLayout providerLt = ViewBindings.findChildViewById(rootView, id);
      if (providerLt == null) {
        break missingId;
      }

      id = R.id.top_lt;
      ConstraintLayout topLt = ViewBindings.findChildViewById(rootView, id);
      if (topLt == null) {
        break missingId;
      }

      // The cast runs only after all twelve lookups succeed. A root that is not a NativeAdView
      // therefore fails with a ClassCastException rather than the missing-view error.
      return new AdmobNativeAdBinding((NativeAdView) rootView, adAppIcon, adBody, adCallToAction,
          adHeadline, adLabel, adMedia, adStars, bottomLt, iconSpace, mediaLt, providerLt, topLt);
    }
    // getResourceName turns the numeric ID into its full "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
