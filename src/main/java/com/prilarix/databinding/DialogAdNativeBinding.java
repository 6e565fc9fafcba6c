/*
 * Binds the dialog_ad_native layout into typed fields: a FrameLayout container, a close TextView,
 * two RelativeLayouts and a ProgressBar, plus the root RelativeLayout. bind finds four children by
 * id and reuses the root for mainLt. If a lookup fails, it throws a NullPointerException naming
 * that id. Both inflate overloads finish in bind.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class DialogAdNativeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout admobContainer;

  @NonNull
  public final TextView btnClose;

  /**
   * A separate RelativeLayout found by id beneath the root, unlike mainLt.
   */
  @NonNull
  public final RelativeLayout dialogBgLt;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainLt;

  @NonNull
  public final ProgressBar progress;

  private DialogAdNativeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout admobContainer, @NonNull TextView btnClose,
      @NonNull RelativeLayout dialogBgLt, @NonNull RelativeLayout mainLt,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.admobContainer = admobContainer;
    this.btnClose = btnClose;
    this.dialogBgLt = dialogBgLt;
    this.mainLt = mainLt;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching happens by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ad_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdNativeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    // Lookup order is admob_container, btn_close, dialog_bg_lt, progress; the first absent one is
    // the one named in the exception.
    missingId: {
      id = R.id.admob_container;
      FrameLayout admobContainer = ViewBindings.findChildViewById(rootView, id);
      if (admobContainer == null) {
        break missingId;
      }

      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.dialog_bg_lt;
      RelativeLayout dialogBgLt = ViewBindings.findChildViewById(rootView, id);
      if (dialogBgLt == null) {
        break missingId;
      }

      // No id is assigned for this step because the root is cast rather than searched for. A root
      // of the wrong type throws ClassCastException here, after three lookups have already passed.
      RelativeLayout mainLt = (RelativeLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new DialogAdNativeBinding((RelativeLayout) rootView, admobContainer, btnClose,
          dialogBgLt, mainLt, progress);
    }
    // id holds the failed lookup's id; for example, with progress missing, the message ends with
    // progress's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
