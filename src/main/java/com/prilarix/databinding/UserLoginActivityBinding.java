/*
 * Binds the user_login_activity layout: a RelativeLayout root with a sign-in button, a header, two
 * MyEditText fields, a progress bar and two LinearLayouts. inflate creates the view tree and hands
 * the root to bind. bind finds each child by id in a fixed order and stores it in a final field. A
 * missing child makes bind throw NullPointerException naming its id, so a returned binding always
 * has every field set.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.google.android.material.button.MaterialButton;

public final class UserLoginActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MaterialButton btnSignIn;

  /**
   * A Ver2HeaderBinding built from the view with id header, not the view itself.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText login;

  @NonNull
  public final MyEditText pass;

  @NonNull
  public final ProgressBar signInProgressBar;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v2;

  private UserLoginActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MaterialButton btnSignIn,
      @NonNull Ver2HeaderBinding header, @NonNull MyEditText login, @NonNull MyEditText pass,
      @NonNull ProgressBar signInProgressBar, @NonNull LinearLayout v1, @NonNull LinearLayout v2) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.btnSignIn = btnSignIn;
    this.header = header;
    this.login = login;
    this.pass = pass;
    this.signInProgressBar = signInProgressBar;
    this.v1 = v1;
    this.v2 = v2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated detached and without container-supplied layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes only the root's layout parameters here. The root is attached on
    // the next line when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLoginActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any child is
      // looked up.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // Lookups follow this order, so if both btn_sign_in and pass are absent, the error names
      // btn_sign_in.
      id = R.id.btn_sign_in;
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only the header's presence is checked here; Ver2HeaderBinding.bind builds the nested
      // binding from that view.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.login;
      MyEditText login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.pass;
      MyEditText pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.sign_in_progress_bar;
      ProgressBar signInProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (signInProgressBar == null) {
        break missingId;
      }

      id = R.id.v1;
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      LinearLayout v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new UserLoginActivityBinding((RelativeLayout) rootView, activityMainLayout, btnSignIn,
          binding_header, login, pass, signInProgressBar, v1, v2);
    }
    // For example, a missing sign_in_progress_bar gives "Missing required view with ID:
    // com.prilarix:id/sign_in_progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
