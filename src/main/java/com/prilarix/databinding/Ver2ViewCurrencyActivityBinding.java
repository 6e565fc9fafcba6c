/*
 * Binds the currency view layout, exposing its header as a nested binding plus two text views and
 * two linear layouts. inflate creates the layout and delegates to bind. bind looks up each child
 * under the given root and either returns a fully populated instance or throws on the first id it
 * cannot find.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ViewCurrencyActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView shortName;

  @NonNull
  public final TextView usedIn;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  private Ver2ViewCurrencyActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull TextView shortName, @NonNull TextView usedIn, @NonNull LinearLayout v3,
      @NonNull LinearLayout v4) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.shortName = shortName;
    this.usedIn = usedIn;
    this.v3 = v3;
    this.v4 = v4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewCurrencyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so no container layout params apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewCurrencyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when requested, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.ver2_view_currency_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewCurrencyActivityBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only way to reach the throw; a successful pass returns
    // from inside it.
    missingId: {
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built before short_name is checked, so the header binding exists by the time the later
      // lookups run.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      // Each lookup writes id first, so a null result leaves the failing id available after the
      // block.
      id = R.id.short_name;
      TextView shortName = ViewBindings.findChildViewById(rootView, id);
      if (shortName == null) {
        break missingId;
      }

      id = R.id.used_in;
      TextView usedIn = ViewBindings.findChildViewById(rootView, id);
      if (usedIn == null) {
        break missingId;
      }

      id = R.id.v3;
      LinearLayout v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      id = R.id.v4;
      LinearLayout v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      return new Ver2ViewCurrencyActivityBinding((RelativeLayout) rootView, activityMainLayout,
          headerBinding, shortName, usedIn, v3, v4);
    }
    // getResourceName gives the package:type/entry form, such as an entry ending in id/v4 when
    // only v4 is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
