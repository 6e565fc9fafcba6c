/*
 * Binds the user_setting_activity layout. Its RelativeLayout root holds six TextViews, three
 * MaterialButtons and a header. inflate builds the view tree and passes the root to bind. bind
 * looks up ten children by id in a fixed order and returns a binding holding all of them. If a
 * lookup finds nothing, bind stops and throws NullPointerException with that id's resource name.
 * activityMainLayout and getRoot both refer to the root view.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.button.MaterialButton;

public final class UserSettingActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * changePass, deleteAccount and recoveryPass are TextViews, not buttons; only chooseGoogleAcc,
   * register and signIn are MaterialButtons.
   */
  @NonNull
  public final TextView changePass;

  @NonNull
  public final MaterialButton chooseGoogleAcc;

  @NonNull
  public final TextView deleteAccount;

  /**
   * A nested binding made by Ver2HeaderBinding.bind from the view with id header.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView recoveryPass;

  @NonNull
  public final MaterialButton register;

  @NonNull
  public final MaterialButton signIn;

  @NonNull
  public final TextView textLogin;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvGoogleAcc;

  private UserSettingActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView changePass,
      @NonNull MaterialButton chooseGoogleAcc, @NonNull TextView deleteAccount,
      @NonNull Ver2HeaderBinding header, @NonNull TextView recoveryPass,
      @NonNull MaterialButton register, @NonNull MaterialButton signIn, @NonNull TextView textLogin,
      @NonNull TextView textView, @NonNull TextView tvGoogleAcc) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.changePass = changePass;
    this.chooseGoogleAcc = chooseGoogleAcc;
    this.deleteAccount = deleteAccount;
    this.header = header;
    this.recoveryPass = recoveryPass;
    this.register = register;
    this.signIn = signIn;
    this.textLogin = textLogin;
    this.textView = textView;
    this.tvGoogleAcc = tvGoogleAcc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout parameters without attaching. The root is
    // attached below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.user_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSettingActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root must be a RelativeLayout; any other type throws ClassCastException here, before
      // any lookup.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // Lookups follow this order, so if change_pass and tv_google_acc are both absent, the error
      // names change_pass.
      id = R.id.change_pass;
      TextView changePass = ViewBindings.findChildViewById(rootView, id);
      if (changePass == null) {
        break missingId;
      }

      id = R.id.choose_google_acc;
      MaterialButton chooseGoogleAcc = ViewBindings.findChildViewById(rootView, id);
      if (chooseGoogleAcc == null) {
        break missingId;
      }

      id = R.id.delete_account;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header only has to exist here; Ver2HeaderBinding.bind builds its nested binding from
      // it.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.recovery_pass;
      TextView recoveryPass = ViewBindings.findChildViewById(rootView, id);
      if (recoveryPass == null) {
        break missingId;
      }

      id = R.id.register;
      MaterialButton register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.sign_in;
      MaterialButton signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.text_login;
      TextView textLogin = ViewBindings.findChildViewById(rootView, id);
      if (textLogin == null) {
        break missingId;
      }

      // This id keeps its camel-case resource name, so a failure here is reported as
      // com.prilarix:id/textView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_google_acc;
      TextView tvGoogleAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleAcc == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new UserSettingActivityBinding((RelativeLayout) rootView, activityMainLayout,
          changePass, chooseGoogleAcc, deleteAccount, binding_header, recoveryPass, register,
          signIn, textLogin, textView, tvGoogleAcc);
    }
    // For example, a missing tv_google_acc gives "Missing required view with ID:
    // com.prilarix:id/tv_google_acc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
