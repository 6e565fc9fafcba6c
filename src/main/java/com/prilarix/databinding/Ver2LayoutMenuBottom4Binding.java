/*
 * Binds the views of the ver2_layout_menu_bottom4 layout to typed fields: an account icon, an
 * add-account button, an accounts ListView and a no-accounts panel, all under a FrameLayout root.
 * Both inflate overloads end in bind, so an instance exists only after every required child has
 * been found. bind looks up the four ids in a fixed order and stops at the first one that is
 * absent, throwing with that id's resource name instead of returning a partly filled binding.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2LayoutMenuBottom4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView bottomIconAccount;

  @NonNull
  public final LinearLayout btnAddAccount;

  @NonNull
  public final ListView listAccounts;

  @NonNull
  public final LinearLayout noAccountsLayout;

  private Ver2LayoutMenuBottom4Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView bottomIconAccount, @NonNull LinearLayout btnAddAccount,
      @NonNull ListView listAccounts, @NonNull LinearLayout noAccountsLayout) {
    this.rootView = rootView;
    this.bottomIconAccount = bottomIconAccount;
    this.btnAddAccount = btnAddAccount;
    this.listAccounts = listAccounts;
    this.noAccountsLayout = noAccountsLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2LayoutMenuBottom4Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the inflated root gets no layout parameters from a parent
    // and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2LayoutMenuBottom4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout parameters;
    // attaching is done by hand below, which calls parent.addView and so needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_layout_menu_bottom4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2LayoutMenuBottom4Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bottom_icon_account;
      AppCompatImageView bottomIconAccount = ViewBindings.findChildViewById(rootView, id);
      if (bottomIconAccount == null) {
        break missingId;
      }

      id = R.id.btn_add_account;
      LinearLayout btnAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAccount == null) {
        break missingId;
      }

      id = R.id.list_accounts;
      ListView listAccounts = ViewBindings.findChildViewById(rootView, id);
      if (listAccounts == null) {
        break missingId;
      }

      id = R.id.no_accounts_layout;
      LinearLayout noAccountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noAccountsLayout == null) {
        break missingId;
      }

      return new Ver2LayoutMenuBottom4Binding((FrameLayout) rootView, bottomIconAccount,
          btnAddAccount, listAccounts, noAccountsLayout);
    }
    // Only the first missing id is reported; for example, if btn_add_account is absent, id still
    // holds R.id.btn_add_account and the message ends in a name of the form
    // package:id/btn_add_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
