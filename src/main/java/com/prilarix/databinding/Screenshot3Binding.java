/*
 * Binds the screenshot3 layout: a RelativeLayout root holding a MaterialCardView, two
 * AppCompatImageView images and a TextView. inflate turns R.layout.screenshot3 into a tree and
 * passes it to bind. bind casts the root and checks card, image, image_old and text in that order,
 * throwing with the resource name of the first one absent.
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
import com.google.android.material.card.MaterialCardView;

/**
 * Interface for loading and interacting with a specific layout. Provides type safe verification
 * of resources in your layout.
 */
public final class Screenshot3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself; bind sets it by cast, so it equals what getRoot returns.
   */
  @NonNull
  public final RelativeLayout bgLt;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView imageOld;

  @NonNull
  public final TextView text;

  private Screenshot3Binding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bgLt,
      @NonNull MaterialCardView card, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView imageOld, @NonNull TextView text) {
    this.rootView = rootView;
    this.bgLt = bgLt;
    this.card = card;
    this.image = image;
    this.imageOld = imageOld;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Screenshot3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Screenshot3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater, so the returned view is the layout root; addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.screenshot3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Screenshot3Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Cast before the checks, so a root that is not a RelativeLayout throws ClassCastException
      // ahead of any missing-view message.
      RelativeLayout bgLt = (RelativeLayout) rootView;

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // With card present and image absent, the break leaves id as R.id.image and the exception
      // names that entry.
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_old;
      AppCompatImageView imageOld = ViewBindings.findChildViewById(rootView, id);
      if (imageOld == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new Screenshot3Binding((RelativeLayout) rootView, bgLt, card, image, imageOld, text);
    }
    // getResourceName maps the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
