/*
 * View binding for billing_activity: a FrameLayout root with one ComposeView child, which bind
 * finds by ID. inflate builds the tree and delegates to bind, which throws if the child is
 * missing.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class BillingActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The host view for Compose content, found under the ID compose_view.
   */
  @NonNull
  public final ComposeView composeView;

  private BillingActivityBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the FrameLayout root, then added to parent only
    // on request; parent must then be non-null.
    View root = inflater.inflate(R.layout.billing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is assigned inside the call so it already names compose_view if the lookup fails.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id = R.id.compose_view);
      if (composeView == null) {
        break missingId;
      }

      return new BillingActivityBinding((FrameLayout) rootView, composeView);
    }
    // Reached only when compose_view is missing; the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
