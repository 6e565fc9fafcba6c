/*
 * Binds dialog_choose_directory: two MaterialButtons, a ListView, a TextView and an optional
 * LinearLayout, with the RelativeLayout root also stored as mainDialogLayout. bind checks the four
 * required children in order and throws on the first that is absent. It lets btns_layout be
 * missing and stores null for it. Both inflate overloads call bind after inflating.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.button.MaterialButton;

public final class DialogChooseDirectoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * The only field that may be null. Callers must test it before use, since bind accepts a layout
   * without btns_layout.
   */
  @Nullable
  public final LinearLayout btnsLayout;

  @NonNull
  public final ListView listItems;

  /**
   * The same object as rootView, taken by a cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout mainDialogLayout;

  @NonNull
  public final TextView selectedPath;

  private DialogChooseDirectoryBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @Nullable LinearLayout btnsLayout, @NonNull ListView listItems,
      @NonNull RelativeLayout mainDialogLayout, @NonNull TextView selectedPath) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.btnsLayout = btnsLayout;
    this.listItems = listItems;
    this.mainDialogLayout = mainDialogLayout;
    this.selectedPath = selectedPath;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_choose_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseDirectoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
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

      // Optional: not present in every layout variant.
      LinearLayout btnsLayout = ViewBindings.findChildViewById(rootView, R.id.btns_layout);

      // id was never set to btns_layout because that lookup cannot reach the error path. Until
      // this assignment, id still holds btn_ok.
      id = R.id.list_items;
      ListView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after the button
      // lookups have passed.
      RelativeLayout mainDialogLayout = (RelativeLayout) rootView;

      id = R.id.selected_path;
      TextView selectedPath = ViewBindings.findChildViewById(rootView, id);
      if (selectedPath == null) {
        break missingId;
      }

      return new DialogChooseDirectoryBinding((RelativeLayout) rootView, btnCancel, btnOk,
          btnsLayout, listItems, mainDialogLayout, selectedPath);
    }
    // Only required ids reach this point. For example, with list_items missing, the message ends
    // with list_items's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
