/*
 * Binds the fragment_web_view layout: a RelativeLayout root, an included header and a FrameLayout
 * with id lt_web_view. bind casts the root, resolves header into a nested Ver2HeaderBinding, then
 * resolves the frame. It throws a NullPointerException naming the first id it cannot find, so a
 * returned binding always has all three fields set.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final Ver2HeaderBinding header;

  /**
   * Holds the container found under lt_web_view. This class only looks it up and adds nothing to
   * it.
   */
  @NonNull
  public final FrameLayout ltWebView;

  private FragmentWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull FrameLayout ltWebView) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.ltWebView = ltWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own; the explicit addView afterwards does. When attachToParent
   * is true, the root is therefore already a child of parent before bind runs.
   */
  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      // Checked after the header, so when both are missing the exception names header.
      id = R.id.lt_web_view;
      FrameLayout ltWebView = ViewBindings.findChildViewById(rootView, id);
      if (ltWebView == null) {
        break missingId;
      }

      return new FragmentWebViewBinding((RelativeLayout) rootView, activityMainLayout,
          binding_header, ltWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
