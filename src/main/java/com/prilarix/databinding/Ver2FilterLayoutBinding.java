/*
 * Inflates or wraps the ver2_filter_layout layout, whose root is a LinearLayout, and exposes the
 * nested header binding and a ListView named items. bind looks up header and then items and builds
 * the binding only when both exist. Otherwise it throws with the first missing id.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2FilterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Ver2HeaderBinding header;

  /**
   * Typed as ListView, while the items field of Ver2Filter2LayoutBinding is a RecyclerView.
   */
  @NonNull
  public final ListView items;

  private Ver2FilterLayoutBinding(@NonNull LinearLayout rootView, @NonNull Ver2HeaderBinding header,
      @NonNull ListView items) {
    this.rootView = rootView;
    this.header = header;
    this.items = items;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2FilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2FilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.ver2_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2FilterLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.items;
      ListView items = ViewBindings.findChildViewById(rootView, R.id.items);
      if (items == null) {
        break missingId;
      }

      // Cast to LinearLayout only after both lookups succeed; a root of another type fails here
      // with ClassCastException.
      return new Ver2FilterLayoutBinding((LinearLayout) rootView, binding_header, items);
    }
    // For example, with header present but items absent, the nested header binding has already
    // been built and is then discarded before this throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
