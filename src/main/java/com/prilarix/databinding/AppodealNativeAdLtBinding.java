/*
 * Binds the appodeal_native_ad_lt layout: a RelativeLayout root holding a progress bar and two
 * included sub-layouts, each wrapped in its own binding. bind finds each included root by ID and
 * passes it to that layout's bind. One call therefore checks the whole nested tree, including the
 * twelve children of the native ad view.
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

public final class AppodealNativeAdLtBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found directly by ID, unlike divider and nativeAd, which are bindings over included roots.
   */
  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final Ver2DividerBinding divider;

  @NonNull
  public final AdmobNativeAdBinding nativeAd;

  private AppodealNativeAdLtBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull Ver2DividerBinding divider,
      @NonNull AdmobNativeAdBinding nativeAd) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.divider = divider;
    this.nativeAd = nativeAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppodealNativeAdLtBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppodealNativeAdLtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.appodeal_native_ad_lt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppodealNativeAdLtBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block leaves id set to the failed lookup, which the error path turns into
    // a name.
    missingId: {
      id = R.id.ad_progress;
      ProgressBar adProgress = ViewBindings.findChildViewById(rootView, id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // Runs only after the divider root was found by ID.
      Ver2DividerBinding binding_divider = Ver2DividerBinding.bind(divider);

      id = R.id.native_ad;
      View nativeAd = ViewBindings.findChildViewById(rootView, id);
      if (nativeAd == null) {
        break missingId;
      }
      // Also casts this view to NativeAdView and checks its twelve children. If one is absent,
      // that inner call throws, naming the inner ID, such as ad_headline, not native_ad.
      AdmobNativeAdBinding binding_nativeAd = AdmobNativeAdBinding.bind(nativeAd);

      // Reached only when both nested bindings returned, so every field, nested ones included, is
      // set.
      return new AppodealNativeAdLtBinding((RelativeLayout) rootView, adProgress,
          binding_divider, binding_nativeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
