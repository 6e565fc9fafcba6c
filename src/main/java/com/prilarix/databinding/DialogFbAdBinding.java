/*
 * Binds dialog_fb_ad, whose only named element is its LinearLayout root. bind checks for null and
 * casts, with no child lookups, and stores the root both as rootView and as mainLt.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilarix.R;

public final class DialogFbAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object getRoot returns, not a separate child.
   */
  @NonNull
  public final LinearLayout mainLt;

  private DialogFbAdBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainLt) {
    this.rootView = rootView;
    this.mainLt = mainLt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFbAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFbAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fb_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFbAdBinding bind(@NonNull View rootView) {
    // The only validation, since there is nothing to look up. A root that is not a LinearLayout
    // still throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout mainLt = (LinearLayout) rootView;

    return new DialogFbAdBinding((LinearLayout) rootView, mainLt);
  }
}
