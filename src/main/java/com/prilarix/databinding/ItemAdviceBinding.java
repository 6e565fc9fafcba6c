/*
 * Binds the item_advice layout, a ConstraintLayout root with two buttons, a text view and an image
 * view, exposing them as final fields. inflate builds the tree and passes its root to bind, and
 * bind can also be used on a root inflated elsewhere. bind looks up the four children in a fixed
 * order and returns a binding only when all are found.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.button.MaterialButton;

public final class ItemAdviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView adviceText;

  /**
   * An image view rather than a button; bind accepts it only as an AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView closeAdvice;

  @NonNull
  public final MaterialButton extraButton;

  /**
   * Private, so instances come only from bind, which has already checked all four views.
   */
  private ItemAdviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextView adviceText,
      @NonNull AppCompatImageView closeAdvice, @NonNull MaterialButton extraButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.adviceText = adviceText;
    this.closeAdvice = closeAdvice;
    this.extraButton = extraButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size the row from it, for
    // example a list parent. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_advice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdviceBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the error path with id still set. For example, if both
    // close_advice and extra_button were absent, close_advice would be named, as it is checked
    // first.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.advice_text;
      TextView adviceText = ViewBindings.findChildViewById(rootView, id);
      if (adviceText == null) {
        break missingId;
      }

      id = R.id.close_advice;
      AppCompatImageView closeAdvice = ViewBindings.findChildViewById(rootView, id);
      if (closeAdvice == null) {
        break missingId;
      }

      id = R.id.extra_button;
      MaterialButton extraButton = ViewBindings.findChildViewById(rootView, id);
      if (extraButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all four lookups, so a root of another type fails
      // with a ClassCastException.
      return new ItemAdviceBinding((ConstraintLayout) rootView, actionButton, adviceText,
          closeAdvice, extraButton);
    }
    // Turns the ID into its "package:id/name" resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
