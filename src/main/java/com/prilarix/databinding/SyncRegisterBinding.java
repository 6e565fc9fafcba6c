/*
 * Binds the sync_register layout, whose root is a RelativeLayout holding four MyEditText fields, a
 * progress bar, a header and four LinearLayouts. inflate creates the view tree and passes its root
 * to bind. bind finds each child by id in a fixed order and either returns a binding with every
 * field set or throws NullPointerException for the first missing id. getRoot and
 * activityMainLayout both give the same root view.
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

public final class SyncRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MyEditText email;

  /**
   * A Ver2HeaderBinding made from the view with id header, not the raw view.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  /**
   * Here login is an editable MyEditText, like email, pass and passConfirm.
   */
  @NonNull
  public final MyEditText login;

  @NonNull
  public final MyEditText pass;

  @NonNull
  public final MyEditText passConfirm;

  @NonNull
  public final ProgressBar registerProgressBar;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v22;

  @NonNull
  public final LinearLayout v3;

  private SyncRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MyEditText email,
      @NonNull Ver2HeaderBinding header, @NonNull MyEditText login, @NonNull MyEditText pass,
      @NonNull MyEditText passConfirm, @NonNull ProgressBar registerProgressBar,
      @NonNull LinearLayout v1, @NonNull LinearLayout v2, @NonNull LinearLayout v22,
      @NonNull LinearLayout v3) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.email = email;
    this.header = header;
    this.login = login;
    this.pass = pass;
    this.passConfirm = passConfirm;
    this.registerProgressBar = registerProgressBar;
    this.v1 = v1;
    this.v2 = v2;
    this.v22 = v22;
    this.v3 = v3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout parameters at this point. Attaching is
    // done separately below, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.sync_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Casting first means a root that is not a RelativeLayout fails with ClassCastException
      // before any lookup runs.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // The lookups run in this order, so if both email and v3 are absent, the error names email.
      id = R.id.email;
      MyEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header view only has to exist here; Ver2HeaderBinding.bind builds the nested binding
      // from it.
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

      id = R.id.pass_confirm;
      MyEditText passConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passConfirm == null) {
        break missingId;
      }

      id = R.id.register_progress_bar;
      ProgressBar registerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (registerProgressBar == null) {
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

      id = R.id.v2_2;
      LinearLayout v22 = ViewBindings.findChildViewById(rootView, id);
      if (v22 == null) {
        break missingId;
      }

      id = R.id.v3;
      LinearLayout v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new SyncRegisterBinding((RelativeLayout) rootView, activityMainLayout, email,
          binding_header, login, pass, passConfirm, registerProgressBar, v1, v2, v22, v3);
    }
    // For example, a missing pass_confirm gives "Missing required view with ID:
    // com.prilarix:id/pass_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
