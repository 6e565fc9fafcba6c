/*
 * Binds the ver3_main_menu_edit_activity layout: its root LinearLayout, also exposed as
 * activityMainLayout; an included header wrapped in its own Ver2HeaderBinding; and a ListView.
 * bind resolves header, then items, and throws for the first one missing.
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

public final class Ver3MainMenuEditActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityMainLayout;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final ListView items;

  private Ver3MainMenuEditActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull ListView items) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.items = items;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3MainMenuEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3MainMenuEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root comes back rather than parent; a true attachToParent needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.ver3_main_menu_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3MainMenuEditActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is made here: activityMainLayout is the root itself, cast to LinearLayout, so it
      // and getRoot refer to the same object and it cannot be reported missing.
      LinearLayout activityMainLayout = (LinearLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header view found above is bound separately through Ver2HeaderBinding.bind, and the
      // field stores that nested binding, not the raw View.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.items;
      ListView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      return new Ver3MainMenuEditActivityBinding((LinearLayout) rootView, activityMainLayout,
          binding_header, items);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
