/*
 * View binding for advertising_layout_empty, a layout with no bound children: it only wraps the
 * root FrameLayout, which bind casts directly.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilarix.R;

public final class AdvertisingLayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AdvertisingLayoutEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisingLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertisingLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the FrameLayout itself; parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.advertising_layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisingLayoutEmptyBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is the only validation; a root that is not a
    // FrameLayout fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdvertisingLayoutEmptyBinding((FrameLayout) rootView);
  }
}
