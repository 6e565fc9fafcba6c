/*
 * Wraps the ver2_item_limit layout, whose root is a RelativeLayout, in a holder that references a
 * FrameLayout and two TextViews. The inflate overloads inflate the layout and pass the root to
 * bind. bind can also be called on its own. It fetches graph, then name, then summa, and it
 * returns a holder only when all three are found. The FrameLayout is stored only as a plain
 * container.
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

public final class Ver2ItemLimitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout graph;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView summa;

  private Ver2ItemLimitBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout graph,
      @NonNull TextView name, @NonNull TextView summa) {
    this.rootView = rootView;
    this.graph = graph;
    this.name = name;
    this.summa = summa;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not left to the inflater; the explicit addView below needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_item_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemLimitBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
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

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if the layout root is of any other type.
      return new Ver2ItemLimitBinding((RelativeLayout) rootView, graph, name, summa);
    }
    // For example, if graph and name are found but summa is not, id equals R.id.summa here and the
    // exception message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
