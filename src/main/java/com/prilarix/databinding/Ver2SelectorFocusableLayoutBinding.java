/*
 * Binds the ver2_selector_focusable_layout layout, whose root is a MyRelativeLayout, to a holder
 * exposing its arrow image and its text. The inflate overloads inflate the layout and pass the
 * root to bind. bind looks up both children by id and, if either is missing, throws and names the
 * first absent one.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyRelativeLayout;

public final class Ver2SelectorFocusableLayoutBinding implements ViewBinding {
  @NonNull
  private final MyRelativeLayout rootView;

  @NonNull
  public final AppCompatImageView selectorArrow;

  @NonNull
  public final TextView selectorText;

  private Ver2SelectorFocusableLayoutBinding(@NonNull MyRelativeLayout rootView,
      @NonNull AppCompatImageView selectorArrow, @NonNull TextView selectorText) {
    this.rootView = rootView;
    this.selectorArrow = selectorArrow;
    this.selectorText = selectorText;
  }

  @Override
  @NonNull
  public MyRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2SelectorFocusableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2SelectorFocusableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment happens only through the check below; with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.ver2_selector_focusable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2SelectorFocusableLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id of the view that was not
    // found, which the code after the block reports.
    missingId: {
      id = R.id.selector_arrow;
      AppCompatImageView selectorArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectorArrow == null) {
        break missingId;
      }

      id = R.id.selector_text;
      TextView selectorText = ViewBindings.findChildViewById(rootView, id);
      if (selectorText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MyRelativeLayout.
      return new Ver2SelectorFocusableLayoutBinding((MyRelativeLayout) rootView, selectorArrow,
          selectorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
