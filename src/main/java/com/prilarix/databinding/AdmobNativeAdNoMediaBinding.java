/*
 * Wraps the admob_native_ad_no_media layout, a NativeAdView root with ten named children, in the
 * same way as AdmobNativeAdBinding but with no media view or media container. inflate builds the
 * tree and passes its root to bind, and bind can also be called on an existing root. bind checks
 * each child by ID in a fixed order and builds the object only when all ten are present. If one is
 * absent, it throws a NullPointerException naming that ID.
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
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;

public final class AdmobNativeAdNoMediaBinding implements ViewBinding {
  /**
   * Kept as NativeAdView so getRoot hands callers the ad container with its own type, matching the
   * cast in bind.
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
  public final RatingBar adStars;

  @NonNull
  public final LinearLayout bottomLt;

  /**
   * A plain View, so any view class with the icon_space ID satisfies bind.
   */
  @NonNull
  public final View iconSpace;

  @NonNull
  public final FrameLayout providerLt;

  @NonNull
  public final ConstraintLayout topLt;

  /**
   * Private, leaving bind as the only constructor path, so no field can be null.
   */
  private AdmobNativeAdNoMediaBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatImageView adAppIcon, @NonNull TextView adBody,
      @NonNull MaterialButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull TextView adLabel, @NonNull RatingBar adStars, @NonNull LinearLayout bottomLt,
      @NonNull View iconSpace, @NonNull FrameLayout providerLt, @NonNull ConstraintLayout topLt) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adLabel = adLabel;
    this.adStars = adStars;
    this.bottomLt = bottomLt;
    this.iconSpace = iconSpace;
    this.providerLt = providerLt;
    this.topLt = topLt;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmobNativeAdNoMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmobNativeAdNoMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps attachment optional. A
    // true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.admob_native_ad_no_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmobNativeAdNoMediaBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here to the error path, with id still set to that view. For example,
    // if ad_stars is absent, the message names ad_stars and no later IDs are checked.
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

      // The cast to NativeAdView comes last, so a root of another type passes all ten lookups
      // before failing with a ClassCastException.
      return new AdmobNativeAdNoMediaBinding((NativeAdView) rootView, adAppIcon, adBody,
          adCallToAction, adHeadline, adLabel, adStars, bottomLt, iconSpace, providerLt, topLt);
    }
    // Converts the numeric ID into its "package:id/name" resource name so the error shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
