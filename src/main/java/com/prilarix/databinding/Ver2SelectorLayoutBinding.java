/*
 * Binds the ver2_selector_layout layout, rooted in a MyRelativeLayout, to a holder for its arrow
 * image, its second image and its text. Both inflate overloads inflate the layout and pass the
 * root to bind. bind resolves the three children by id in the order arrow, image, text, and either
 * builds the holder or throws for the first one missing.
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

public final class Ver2SelectorLayoutBinding implements ViewBinding {
  @NonNull
  private final MyRelativeLayout rootView;

  @NonNull
  public final AppCompatImageView selectorArrow;

  @NonNull
  public final AppCompatImageView selectorImage;

  @NonNull
  public final TextView selectorText;

  private Ver2SelectorLayoutBinding(@NonNull MyRelativeLayout rootView,
      @NonNull AppCompatImageView selectorArrow, @NonNull AppCompatImageView selectorImage,
      @NonNull TextView selectorText) {
    this.rootView = rootView;
    this.selectorArrow = selectorArrow;
    this.selectorImage = selectorImage;
    this.selectorText = selectorText;
  }

  @Override
  @NonNull
  public MyRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2SelectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2SelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params; the root is added to it below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.ver2_selector_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2SelectorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips construction. Since id is updated before each lookup, it
    // then names the missing view: for example, the image id when the arrow was found but the
    // image was not.
    missingId: {
      id = R.id.selector_arrow;
      AppCompatImageView selectorArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectorArrow == null) {
        break missingId;
      }

      id = R.id.selector_image;
      AppCompatImageView selectorImage = ViewBindings.findChildViewById(rootView, id);
      if (selectorImage == null) {
        break missingId;
      }

      id = R.id.selector_text;
      TextView selectorText = ViewBindings.findChildViewById(rootView, id);
      if (selectorText == null) {
        break missingId;
      }

      return new Ver2SelectorLayoutBinding((MyRelativeLayout) rootView, selectorArrow, selectorImage,
          selectorText);
    }
    // The message carries the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
