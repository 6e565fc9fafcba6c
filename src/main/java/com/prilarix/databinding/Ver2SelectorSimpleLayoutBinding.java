/*
 * Binds the ver2_selector_simple_layout layout, rooted in a MyRelativeLayout, to a holder with its
 * arrow image and its text. The inflate overloads inflate the layout and pass its root to bind.
 * bind resolves the two children by id and throws, naming the first missing one, if either is
 * absent.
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

public final class Ver2SelectorSimpleLayoutBinding implements ViewBinding {
  @NonNull
  private final MyRelativeLayout rootView;

  @NonNull
  public final AppCompatImageView selectorArrow;

  @NonNull
  public final TextView selectorText;

  private Ver2SelectorSimpleLayoutBinding(@NonNull MyRelativeLayout rootView,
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
  public static Ver2SelectorSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2SelectorSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_selector_simple_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2SelectorSimpleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The arrow is looked up before the text, so when both are missing the error names the arrow;
    // the last value given to id is what gets reported after a break.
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

      return new Ver2SelectorSimpleLayoutBinding((MyRelativeLayout) rootView, selectorArrow,
          selectorText);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
