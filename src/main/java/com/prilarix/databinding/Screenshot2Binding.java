/*
 * Binds the screenshot2 layout, whose RelativeLayout root holds a ComposeView, so callers can
 * reach both without casts or id lookups. inflate builds the tree from R.layout.screenshot2 and
 * passes it to bind, which throws with the id's resource name if compose_view is absent.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

/**
 * Interface for loading and interacting with a specific layout. Provides type safe verification
 * of resources in your layout.
 */
public final class Screenshot2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself, cast in bind, not a separate child view.
   */
  @NonNull
  public final RelativeLayout bgLt;

  @NonNull
  public final ComposeView composeView;

  private Screenshot2Binding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bgLt,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.bgLt = bgLt;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Screenshot2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Screenshot2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the layout root is what bind receives; an attach request
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.screenshot2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Screenshot2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      RelativeLayout bgLt = (RelativeLayout) rootView;

      // The only id checked; if it is absent the break leaves id equal to R.id.compose_view for
      // the message below.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new Screenshot2Binding((RelativeLayout) rootView, bgLt, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
