/*
 * Binds the theme screen layout, a RelativeLayout root with two included sub-layouts, header and
 * scale. bind finds each include's root view and passes it to Ver2HeaderBinding.bind and
 * Ver2SelectorSimpleLayoutBinding.bind, so the result nests those bindings rather than raw views.
 * inflate creates the tree from R.layout.select_theme and then calls bind.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class SelectThemeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * A child binding built from the view with id header; the header's own views are reached through
   * it.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final Ver2SelectorSimpleLayoutBinding scale;

  private SelectThemeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull Ver2SelectorSimpleLayoutBinding scale) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.scale = scale;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectThemeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This is a cast, not a lookup: the root itself fills this field. A root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // Here id is set before each search, so it already names the include when the null check
      // breaks out.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // This runs only after header was found, so the nested bind is never handed null.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.scale;
      View scale = ViewBindings.findChildViewById(rootView, R.id.scale);
      if (scale == null) {
        break missingId;
      }
      Ver2SelectorSimpleLayoutBinding binding_scale = Ver2SelectorSimpleLayoutBinding.bind(scale);

      return new SelectThemeBinding((RelativeLayout) rootView, activityMainLayout, binding_header,
          binding_scale);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
