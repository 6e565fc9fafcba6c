/*
 * View binding for billing_info_dialog: Cancel and OK buttons and a message TextView, found under
 * a FrameLayout root. The root is also exposed as mainDialogLayout. inflate builds the tree and
 * calls bind, which throws on the first required view it cannot find.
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

public final class BillingInfoDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * The same object as the root, which bind casts directly.
   */
  @NonNull
  public final FrameLayout mainDialogLayout;

  @NonNull
  public final TextView message;

  private BillingInfoDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull FrameLayout mainDialogLayout, @NonNull TextView message) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.mainDialogLayout = mainDialogLayout;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root is the FrameLayout itself; parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.billing_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingInfoDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each lookup sets id inline, so a missing view is reported by its own ID.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id = R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id = R.id.btn_ok);
      if (btnOk == null) {
        break missingId;
      }

      // A cast rather than a lookup, so it cannot trigger the missing-view path; a root of another
      // type throws ClassCastException.
      FrameLayout mainDialogLayout = (FrameLayout) rootView;

      TextView message = ViewBindings.findChildViewById(rootView, id = R.id.message);
      if (message == null) {
        break missingId;
      }

      return new BillingInfoDialogBinding((FrameLayout) rootView, btnCancel, btnOk,
          mainDialogLayout, message);
    }
    // Reached only when a lookup fails; the exception names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
