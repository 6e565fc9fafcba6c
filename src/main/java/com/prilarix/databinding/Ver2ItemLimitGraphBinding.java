/*
 * Wraps the ver2_item_limit_graph layout, whose root is a RelativeLayout, in a holder of a date
 * TextView, a FrameLayout and a name TextView. The children resemble those of the limit-item
 * holder, but this layout has a date field where that one has an amount field. Each inflate
 * overload inflates the layout and calls bind. bind resolves date, graph and name in that order
 * and throws for the first one that is missing.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ItemLimitGraphBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final FrameLayout graph;

  @NonNull
  public final TextView name;

  private Ver2ItemLimitGraphBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull FrameLayout graph, @NonNull TextView name) {
    this.rootView = rootView;
    this.date = date;
    this.graph = graph;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemLimitGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemLimitGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; addView below does it, so a true attachToParent with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.ver2_item_limit_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemLimitGraphBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.graph;
      FrameLayout graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, otherwise ClassCastException is
      // thrown here.
      return new Ver2ItemLimitGraphBinding((RelativeLayout) rootView, date, graph, name);
    }
    // If date is found but graph is not, id holds R.id.graph, name is never looked up, and the
    // message names graph.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
