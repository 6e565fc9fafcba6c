/*
 * Binds the screenshot_financepm layout, a RelativeLayout root with one AppCompatImageView, so
 * callers get both as typed fields. inflate builds the tree and passes it to bind, which throws
 * with the id's resource name when image is missing.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
public final class ScreenshotFinancepmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself under a second name; bind fills it by cast, not by lookup.
   */
  @NonNull
  public final RelativeLayout bgLt;

  @NonNull
  public final AppCompatImageView image;

  private ScreenshotFinancepmBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgLt, @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.bgLt = bgLt;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenshotFinancepmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenshotFinancepmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the result is the layout root; attachToParent true then
    // adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.screenshot_financepm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenshotFinancepmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // A root that is not a RelativeLayout fails here with ClassCastException before image is
      // searched for.
      RelativeLayout bgLt = (RelativeLayout) rootView;

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ScreenshotFinancepmBinding((RelativeLayout) rootView, bgLt, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
