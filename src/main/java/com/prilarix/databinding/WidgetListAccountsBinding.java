/*
 * Gives typed access to the TextView, ListView and LinearLayout of the widget_list_accounts
 * layout, whose root must be a FrameLayout. Callers either inflate through one of the inflate
 * overloads or wrap an existing view with bind, and both paths end in bind. bind resolves
 * empty_view, list and list_linear in that order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class WidgetListAccountsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout listLinear;

  private WidgetListAccountsBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView,
      @NonNull ListView list, @NonNull LinearLayout listLinear) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.list = list;
    this.listLinear = listLinear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the root is added to parent afterwards only when
    // attachToParent is true, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.widget_list_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListAccountsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it names exactly the view that was
    // missing.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_linear;
      LinearLayout listLinear = ViewBindings.findChildViewById(rootView, id);
      if (listLinear == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout; any other root type throws
      // here.
      return new WidgetListAccountsBinding((FrameLayout) rootView, emptyView, list, listLinear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
