/*
 * Binds the ver2_info_and_intent_dialog layout, whose FrameLayout root holds two MaterialButtons
 * and a message TextView. inflate produces the view tree and passes its root to bind, which finds
 * each child by ID and throws, naming the first one absent.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.button.MaterialButton;

public final class Ver2InfoAndIntentDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAdditional;

  @NonNull
  public final MaterialButton btnCancel;

  /**
   * Holds the same object as rootView, since both are set from the one root passed to bind.
   */
  @NonNull
  public final FrameLayout mainDialogLayout;

  @NonNull
  public final TextView message;

  private Ver2InfoAndIntentDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnAdditional, @NonNull MaterialButton btnCancel,
      @NonNull FrameLayout mainDialogLayout, @NonNull TextView message) {
    this.rootView = rootView;
    this.btnAdditional = btnAdditional;
    this.btnCancel = btnCancel;
    this.mainDialogLayout = mainDialogLayout;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2InfoAndIntentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2InfoAndIntentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ver2_info_and_intent_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2InfoAndIntentDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    // Checks run btn_additional, btn_cancel, message; if btn_cancel and message are both absent,
    // the error names btn_cancel.
    missingId: {
      id = R.id.btn_additional;
      MaterialButton btnAdditional = ViewBindings.findChildViewById(rootView, id);
      if (btnAdditional == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The root view is itself the main dialog layout, so it is taken by cast instead of looked
      // up and needs no missing check; a root that is not a FrameLayout fails here with
      // ClassCastException.
      FrameLayout mainDialogLayout = (FrameLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new Ver2InfoAndIntentDialogBinding((FrameLayout) rootView, btnAdditional, btnCancel,
          mainDialogLayout, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
