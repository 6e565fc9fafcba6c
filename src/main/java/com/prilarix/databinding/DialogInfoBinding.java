/*
 * Holds typed references to the views of the dialog_info layout: a FrameLayout root, two
 * MaterialButtons, a Flow helper and a TextView. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up each child by id and calls the private constructor only
 * when every lookup succeeds, so a returned instance never has a null field. The root is stored
 * twice, as rootView for getRoot and as mainDialogLayout.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.button.MaterialButton;

public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final Flow buttonsFlow;

  @NonNull
  public final FrameLayout mainDialogLayout;

  @NonNull
  public final TextView text;

  private DialogInfoBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnOk, @NonNull Flow buttonsFlow,
      @NonNull FrameLayout mainDialogLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.buttonsFlow = buttonsFlow;
    this.mainDialogLayout = mainDialogLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it only supplies layout parameters during inflation, because the
   * inflater is always told not to attach. Attaching is then done by addView, so parent must be
   * non-null whenever attachToParent is true.
   */
  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump straight to the exception below, with id still holding
    // the id that failed. For example, if btn_ok is absent, id is R.id.btn_ok and the message ends
    // with a name of the form package:id/btn_ok.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.buttons_flow;
      Flow buttonsFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsFlow == null) {
        break missingId;
      }

      // This cast comes after the button and flow lookups. A missing child is therefore reported
      // before a root of the wrong type surfaces as a ClassCastException.
      FrameLayout mainDialogLayout = (FrameLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DialogInfoBinding((FrameLayout) rootView, btnCancel, btnOk, buttonsFlow,
          mainDialogLayout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
