/*
 * Wraps the ver2_item_filter_search_text layout, whose root is a LinearLayout holding a TextView
 * and a MyEditText, in a holder of final references. The inflate overloads build the view tree and
 * then call bind, which can also be used on its own with a root that has already been inflated.
 * bind fetches both children by id, first the TextView and then the MyEditText. It throws for the
 * first child it cannot find.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;

public final class Ver2ItemFilterSearchTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subscribtionRequired;

  @NonNull
  public final MyEditText text;

  private Ver2ItemFilterSearchTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subscribtionRequired, @NonNull MyEditText text) {
    this.rootView = rootView;
    this.subscribtionRequired = subscribtionRequired;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemFilterSearchTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemFilterSearchTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards means that a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.ver2_item_filter_search_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemFilterSearchTextBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.subscribtion_required;
      TextView subscribtionRequired = ViewBindings.findChildViewById(rootView, id);
      if (subscribtionRequired == null) {
        break missingId;
      }

      id = R.id.text;
      // The generic lookup is cast to MyEditText on assignment, so a view with this id but another
      // class fails with ClassCastException rather than with the missing-view error.
      MyEditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new Ver2ItemFilterSearchTextBinding((LinearLayout) rootView, subscribtionRequired,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
