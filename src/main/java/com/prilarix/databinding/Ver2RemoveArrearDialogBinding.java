/*
 * Binds the remove-arrear dialog layout: a FrameLayout root containing cancel and OK buttons, a
 * remove-all check box and a message text. inflate builds the view tree and hands it to bind. bind
 * resolves the buttons, the check box and the message by id, takes the root itself as
 * mainDialogLayout, and throws with the first missing id.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class Ver2RemoveArrearDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialCheckBox checkRemoveAll;

  @NonNull
  public final FrameLayout mainDialogLayout;

  @NonNull
  public final TextView message;

  private Ver2RemoveArrearDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull MaterialCheckBox checkRemoveAll, @NonNull FrameLayout mainDialogLayout,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.checkRemoveAll = checkRemoveAll;
    this.mainDialogLayout = mainDialogLayout;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2RemoveArrearDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2RemoveArrearDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. When attachToParent is true the root is added to
    // parent explicitly, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.ver2_remove_arrear_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2RemoveArrearDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The search order is cancel, OK, check box, message. For example, with both buttons absent
      // the exception names btn_cancel, since id still holds that value at the break.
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

      id = R.id.check_remove_all;
      MaterialCheckBox checkRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (checkRemoveAll == null) {
        break missingId;
      }

      // The root serves as mainDialogLayout and is not searched for, so no id is set here. The
      // cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout mainDialogLayout = (FrameLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new Ver2RemoveArrearDialogBinding((FrameLayout) rootView, btnCancel, btnOk,
          checkRemoveAll, mainDialogLayout, message);
    }
    // id holds the lookup that failed, never the root, because only findChildViewById results are
    // null-checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
