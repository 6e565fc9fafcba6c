/*
 * Holds typed references to the ver2_select_parent_category_dialog layout: a nested header binding
 * and a ListView. inflate creates the layout, optionally adds it to a parent, and passes the new
 * root to bind. bind throws a NullPointerException naming the first of the two ids it cannot find.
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

public final class Ver2SelectParentCategoryDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final ListView listItems;

  private Ver2SelectParentCategoryDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Ver2HeaderBinding header, @NonNull ListView listItems) {
    this.rootView = rootView;
    this.header = header;
    this.listItems = listItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2SelectParentCategoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2SelectParentCategoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root; a true attachToParent
    // needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.ver2_select_parent_category_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2SelectParentCategoryDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.list_items;
      ListView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so a missing id is
      // reported first, and only then does a wrong root type fail with a ClassCastException.
      return new Ver2SelectParentCategoryDialogBinding((LinearLayout) rootView, binding_header,
          listItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
