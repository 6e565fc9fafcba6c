/*
 * Binds the category view layout: bind resolves the header, three text views and three linear
 * layouts from a given root and keeps them in final fields. The inflate overloads create the
 * layout first and then delegate to bind. A required child that cannot be found stops binding with
 * a NullPointerException naming its id, so a returned instance always has every reference set.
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

public final class Ver2ViewCategoryActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, exposed under the layout's own id name.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView parentCategory;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView usedIn;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  @NonNull
  public final LinearLayout v5;

  private Ver2ViewCategoryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull TextView parentCategory, @NonNull TextView type, @NonNull TextView usedIn,
      @NonNull LinearLayout v3, @NonNull LinearLayout v4, @NonNull LinearLayout v5) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.parentCategory = parentCategory;
    this.type = type;
    this.usedIn = usedIn;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewCategoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewCategoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; the optional add below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.ver2_view_category_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewCategoryActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order header, parent_category, type, used_in, v3, v4, v5. The first null
    // breaks out with id holding that lookup, so only one missing view is reported even when
    // several are absent.
    missingId: {
      // Casting first means a root of another type throws ClassCastException rather than the
      // missing-view error.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Wrapped immediately so the field holds the nested binding rather than the plain view.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.parent_category;
      TextView parentCategory = ViewBindings.findChildViewById(rootView, id);
      if (parentCategory == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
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

      id = R.id.v5;
      LinearLayout v5 = ViewBindings.findChildViewById(rootView, id);
      if (v5 == null) {
        break missingId;
      }

      return new Ver2ViewCategoryActivityBinding((RelativeLayout) rootView, activityMainLayout,
          headerBinding, parentCategory, type, usedIn, v3, v4, v5);
    }
    // For example, if type exists but used_in does not, id is R.id.used_in here and the message
    // ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
