/*
 * Inflates or wraps the ver2_filter2_layout layout and exposes the nested header binding and a
 * RecyclerView called items, plus the RelativeLayout root through getRoot. inflate ends in bind,
 * which checks header and then items and throws naming the first absent id.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2Filter2LayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final RecyclerView items;

  private Ver2Filter2LayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Ver2HeaderBinding header, @NonNull RecyclerView items) {
    this.rootView = rootView;
    this.header = header;
    this.items = items;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2Filter2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2Filter2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is a separate step that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ver2_filter2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2Filter2LayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // The nested binding is made only after header is confirmed present.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, R.id.items);
      if (items == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a missing child is reported with its id
      // before a non-RelativeLayout root would raise ClassCastException.
      return new Ver2Filter2LayoutBinding((RelativeLayout) rootView, binding_header, items);
    }
    // If header is absent, items is never looked up and the message names header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
