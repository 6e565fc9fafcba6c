/*
 * Gives typed access to the edit-account dialog: a FrameLayout root with two MaterialButtons, two
 * LinearLayouts and two TextViews. inflate builds the tree from R.layout.select_type_edit_account.
 * bind then resolves the six children in a fixed order and builds the holder only when every one
 * is present. mainDialogLayout is the root itself, so getRoot and that field return the same
 * object.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.button.MaterialButton;

public final class SelectTypeEditAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final MaterialButton continueEdit;

  @NonNull
  public final LinearLayout incomingLayout;

  /**
   * This field is not looked up: bind fills it by casting rootView, so it cannot be reported
   * missing.
   */
  @NonNull
  public final FrameLayout mainDialogLayout;

  @NonNull
  public final LinearLayout outgoingLayout;

  @NonNull
  public final TextView summaInc;

  @NonNull
  public final TextView summaOut;

  private SelectTypeEditAccountBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnYes, @NonNull MaterialButton continueEdit,
      @NonNull LinearLayout incomingLayout, @NonNull FrameLayout mainDialogLayout,
      @NonNull LinearLayout outgoingLayout, @NonNull TextView summaInc,
      @NonNull TextView summaOut) {
    this.rootView = rootView;
    this.btnYes = btnYes;
    this.continueEdit = continueEdit;
    this.incomingLayout = incomingLayout;
    this.mainDialogLayout = mainDialogLayout;
    this.outgoingLayout = outgoingLayout;
    this.summaInc = summaInc;
    this.summaOut = summaOut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTypeEditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTypeEditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since it is then added to directly.
    // With the single-argument overload, parent is null and the root gets no layout params from a
    // container.
    View root = inflater.inflate(R.layout.select_type_edit_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTypeEditAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order btnYes, continueEdit, incomingLayout, outgoingLayout, summaInc,
    // summaOut, and only the first absent one is reported. If both summa views are missing, the
    // message names summa_inc.
    missingId: {
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, R.id.btn_yes);
      if (btnYes == null) {
        id = R.id.btn_yes;
        break missingId;
      }

      MaterialButton continueEdit = ViewBindings.findChildViewById(rootView, R.id.continue_edit);
      if (continueEdit == null) {
        id = R.id.continue_edit;
        break missingId;
      }

      LinearLayout incomingLayout = ViewBindings.findChildViewById(rootView, R.id.incoming_layout);
      if (incomingLayout == null) {
        id = R.id.incoming_layout;
        break missingId;
      }

      // The cast sits between lookups but depends on none of them. If the root is not a
      // FrameLayout, it throws ClassCastException before outgoingLayout is checked.
      FrameLayout mainDialogLayout = (FrameLayout) rootView;

      LinearLayout outgoingLayout = ViewBindings.findChildViewById(rootView, R.id.outgoing_layout);
      if (outgoingLayout == null) {
        id = R.id.outgoing_layout;
        break missingId;
      }

      TextView summaInc = ViewBindings.findChildViewById(rootView, R.id.summa_inc);
      if (summaInc == null) {
        id = R.id.summa_inc;
        break missingId;
      }

      TextView summaOut = ViewBindings.findChildViewById(rootView, R.id.summa_out);
      if (summaOut == null) {
        id = R.id.summa_out;
        break missingId;
      }

      return new SelectTypeEditAccountBinding((FrameLayout) rootView, btnYes, continueEdit,
          incomingLayout, mainDialogLayout, outgoingLayout, summaInc, summaOut);
    }
    // Reached only through a break, with id naming the missing view. The message carries its full
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
