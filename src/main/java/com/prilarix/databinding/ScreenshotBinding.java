/*
 * Binds the screenshot layout: a RelativeLayout root holding two plain View children, bg and bg2,
 * two AppCompatImageView images and a TextView. inflate builds the tree from R.layout.screenshot
 * and passes it to bind. bind looks up bg, bg2, image, image_over and text in that order and
 * throws with the resource name of the first absent id.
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

/**
 * Interface for loading and interacting with a specific layout. Provides type safe verification
 * of resources in your layout.
 */
public final class ScreenshotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final View bg2;

  @NonNull
  public final RelativeLayout bgLt;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView imageOver;

  @NonNull
  public final TextView text;

  private ScreenshotBinding(@NonNull RelativeLayout rootView, @NonNull View bg, @NonNull View bg2,
      @NonNull RelativeLayout bgLt, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView imageOver, @NonNull TextView text) {
    this.rootView = rootView;
    this.bg = bg;
    this.bg2 = bg2;
    this.bgLt = bgLt;
    this.image = image;
    this.imageOver = imageOver;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind always receives the layout root; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.screenshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenshotBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, if bg exists and bg2 does not, the break leaves id
      // equal to R.id.bg2.
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg2;
      View bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      // This cast follows the bg and bg2 checks, so a missing bg or bg2 is reported before a root
      // of the wrong type would throw ClassCastException.
      RelativeLayout bgLt = (RelativeLayout) rootView;

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_over;
      AppCompatImageView imageOver = ViewBindings.findChildViewById(rootView, id);
      if (imageOver == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ScreenshotBinding((RelativeLayout) rootView, bg, bg2, bgLt, image, imageOver, text);
    }
    // Reached only through a break; the resource name of the failing id goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
