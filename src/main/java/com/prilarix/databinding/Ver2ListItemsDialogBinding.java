/*
 * Binds the ver2_list_items_dialog layout, a LinearLayout root with a single required ListView,
 * through the same inflate-then-bind path as the other bindings.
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

public final class Ver2ListItemsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child looked up, so it is the only id that can appear in bind's error message.
   */
  @NonNull
  public final ListView listItems;

  private Ver2ListItemsDialogBinding(@NonNull LinearLayout rootView, @NonNull ListView listItems) {
    this.rootView = rootView;
    this.listItems = listItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ListItemsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ListItemsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; when attachToParent is true, parent.addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ver2_list_items_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ListItemsDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.list_items;
      ListView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      // The root cast happens only after the lookup, so a root of the wrong type fails here with
      // ClassCastException.
      return new Ver2ListItemsDialogBinding((LinearLayout) rootView, listItems);
    }
    // With list_items absent, id holds R.id.list_items and the message ends in a name of the form
    // package:id/list_items.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
