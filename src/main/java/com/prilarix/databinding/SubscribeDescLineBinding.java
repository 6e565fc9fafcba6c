/*
 * Binds a layout that is a single TextView with no children, so the binding keeps only the root
 * and bind needs no child lookups. inflate builds it from R.layout.subscribe_desc_line.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilarix.R;

public final class SubscribeDescLineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SubscribeDescLineBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeDescLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeDescLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscribe_desc_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeDescLineBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no child lookup exists to fail on a null root. A null
    // root throws NullPointerException with the message rootView, and a root that is not a
    // TextView throws ClassCastException on the next line.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SubscribeDescLineBinding((TextView) rootView);
  }
}
