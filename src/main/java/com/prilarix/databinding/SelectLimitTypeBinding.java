/*
 * Holds typed references to a dialog layout whose FrameLayout root contains two TextViews, account
 * and category. inflate builds the view tree from R.layout.select_limit_type and passes it to
 * bind. bind looks up each child in order and stops at the first one that is absent. The same root
 * object is exposed twice, through getRoot and through mainDialogLayout.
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

public final class SelectLimitTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView category;

  /**
   * This is the same instance as rootView. bind gets it by casting the root rather than by a
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final FrameLayout mainDialogLayout;

  private SelectLimitTypeBinding(@NonNull FrameLayout rootView, @NonNull TextView account,
      @NonNull TextView category, @NonNull FrameLayout mainDialogLayout) {
    this.rootView = rootView;
    this.account = account;
    this.category = category;
    this.mainDialogLayout = mainDialogLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLimitTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLimitTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind always receives the layout's own root. Attaching
    // happens next only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.select_limit_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectLimitTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break out of this labelled block leaves id set to the first missing view. For example, a
    // layout lacking account breaks with R.id.account before category is ever searched.
    missingId: {
      TextView account = ViewBindings.findChildViewById(rootView, R.id.account);
      if (account == null) {
        id = R.id.account;
        break missingId;
      }

      TextView category = ViewBindings.findChildViewById(rootView, R.id.category);
      if (category == null) {
        id = R.id.category;
        break missingId;
      }

      FrameLayout mainDialogLayout = (FrameLayout) rootView;

      return new SelectLimitTypeBinding((FrameLayout) rootView, account, category,
          mainDialogLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
