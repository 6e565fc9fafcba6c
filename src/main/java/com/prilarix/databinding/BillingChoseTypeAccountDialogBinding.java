/*
 * View binding for billing_chose_type_account_dialog: two buttons and a message TextView, found
 * under a FrameLayout root. The root is also exposed as mainDialogLayout. inflate creates the tree
 * and calls bind, which checks the views in order and throws on the first missing one.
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

public final class BillingChoseTypeAccountDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnFinancepmAccount;

  @NonNull
  public final MaterialButton btnGoogleAccount;

  /**
   * The same object as the root returned by getRoot, since bind casts the root instead of looking
   * it up.
   */
  @NonNull
  public final FrameLayout mainDialogLayout;

  @NonNull
  public final TextView message;

  private BillingChoseTypeAccountDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnFinancepmAccount, @NonNull MaterialButton btnGoogleAccount,
      @NonNull FrameLayout mainDialogLayout, @NonNull TextView message) {
    this.rootView = rootView;
    this.btnFinancepmAccount = btnFinancepmAccount;
    this.btnGoogleAccount = btnGoogleAccount;
    this.mainDialogLayout = mainDialogLayout;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingChoseTypeAccountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingChoseTypeAccountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is the FrameLayout itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.billing_chose_type_account_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingChoseTypeAccountDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each lookup assigns id inline, so a failure reports the view that was being looked up.
      MaterialButton btnFinancepmAccount = ViewBindings.findChildViewById(rootView, id = R.id.btn_financepm_account);
      if (btnFinancepmAccount == null) {
        break missingId;
      }

      MaterialButton btnGoogleAccount = ViewBindings.findChildViewById(rootView, id = R.id.btn_google_account);
      if (btnGoogleAccount == null) {
        break missingId;
      }

      // No lookup is done here, so id still names the last button checked; a non-FrameLayout root
      // throws ClassCastException.
      FrameLayout mainDialogLayout = (FrameLayout) rootView;

      TextView message = ViewBindings.findChildViewById(rootView, id = R.id.message);
      if (message == null) {
        break missingId;
      }

      // Reached only after both buttons and the message have been found.
      return new BillingChoseTypeAccountDialogBinding((FrameLayout) rootView, btnFinancepmAccount,
          btnGoogleAccount, mainDialogLayout, message);
    }
    // Gives the resource name of the missing view for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
