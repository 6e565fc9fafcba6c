/*
 * Binds the appodeal_native_ad_lt_no_media layout, a RelativeLayout root with a progress bar, an
 * included divider and an included media-free ad view. It differs from AppodealNativeAdLtBinding
 * only in wrapping the ad view with AdmobNativeAdNoMediaBinding. bind finds each included root by
 * ID and hands it to the matching bind, so one call validates the nested tree. An absent view at
 * either level ends in a NullPointerException that names the ID.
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

public final class AppodealNativeAdLtNoMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final Ver2DividerBinding divider;

  /**
   * Holds the ad view's own binding, so callers reach its ten children as nativeAd fields rather
   * than by lookup.
   */
  @NonNull
  public final AdmobNativeAdNoMediaBinding nativeAd;

  private AppodealNativeAdLtNoMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull Ver2DividerBinding divider,
      @NonNull AdmobNativeAdNoMediaBinding nativeAd) {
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
  public static AppodealNativeAdLtNoMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new tree detached, without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppodealNativeAdLtNoMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is a separate step, and a true attachToParent requires a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.appodeal_native_ad_lt_no_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppodealNativeAdLtNoMediaBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here, and id then names the view the error reports.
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
      // Reached only after the divider view was found by ID.
      Ver2DividerBinding binding_divider = Ver2DividerBinding.bind(divider);

      id = R.id.native_ad;
      View nativeAd = ViewBindings.findChildViewById(rootView, id);
      if (nativeAd == null) {
        break missingId;
      }
      // The nested bind casts this view to NativeAdView and checks its ten children. An absent
      // child, such as ad_body, is reported by that call under its own ID rather than as
      // native_ad.
      AdmobNativeAdNoMediaBinding binding_nativeAd = AdmobNativeAdNoMediaBinding.bind(nativeAd);

      // Reached only when the progress bar and both nested bindings are in place.
      return new AppodealNativeAdLtNoMediaBinding((RelativeLayout) rootView, adProgress,
          binding_divider, binding_nativeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
