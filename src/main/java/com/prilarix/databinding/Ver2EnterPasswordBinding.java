/*
 * Inflates or wraps the ver2_enter_password layout and holds its RelativeLayout root and nineteen
 * required children. These are ten TextViews btn0 to btn9, btnDel, a MaterialButton, a MyEditText,
 * a nested header binding, an AppCompatImageView, two more layouts and two more TextViews. Both
 * inflate overloads end in bind, which resolves every child by id in declaration order and
 * constructs the binding only when all are present. A single missing view aborts with an exception
 * naming its id. All fields are final and set once in the private constructor, so instances come
 * only from inflate or bind.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.google.android.material.button.MaterialButton;

public final class Ver2EnterPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root; no lookup is made for it, so it can never be the missing view.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * btn0 through btn9 map one to one to ids btn_0 through btn_9 and are looked up in that numeric
   * order.
   */
  @NonNull
  public final TextView btn0;

  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView btn3;

  @NonNull
  public final TextView btn4;

  @NonNull
  public final TextView btn5;

  @NonNull
  public final TextView btn6;

  @NonNull
  public final TextView btn7;

  @NonNull
  public final TextView btn8;

  @NonNull
  public final TextView btn9;

  @NonNull
  public final TextView btnDel;

  @NonNull
  public final MaterialButton btnUsePin;

  @NonNull
  public final MyEditText etPassword;

  @NonNull
  public final RelativeLayout fingerprintLt;

  /**
   * Nested binding built from the view with id header, not the raw view itself.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final AppCompatImageView icFingerprint;

  @NonNull
  public final TextView lbFingerprint;

  @NonNull
  public final LinearLayout pinLt;

  @NonNull
  public final TextView resetPassword;

  /**
   * Parameter order must match the argument list in bind exactly. Most parameters share the
   * TextView type, so a swap would still compile.
   */
  private Ver2EnterPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView btn0, @NonNull TextView btn1,
      @NonNull TextView btn2, @NonNull TextView btn3, @NonNull TextView btn4, @NonNull TextView btn5,
      @NonNull TextView btn6, @NonNull TextView btn7, @NonNull TextView btn8,
      @NonNull TextView btn9, @NonNull TextView btnDel, @NonNull MaterialButton btnUsePin,
      @NonNull MyEditText etPassword, @NonNull RelativeLayout fingerprintLt,
      @NonNull Ver2HeaderBinding header, @NonNull AppCompatImageView icFingerprint,
      @NonNull TextView lbFingerprint, @NonNull LinearLayout pinLt, @NonNull TextView resetPassword) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnDel = btnDel;
    this.btnUsePin = btnUsePin;
    this.etPassword = etPassword;
    this.fingerprintLt = fingerprintLt;
    this.header = header;
    this.icFingerprint = icFingerprint;
    this.lbFingerprint = lbFingerprint;
    this.pinLt = pinLt;
    this.resetPassword = resetPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2EnterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2EnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root parent-derived layout params. The
    // optional addView afterwards requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_enter_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2EnterPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Throws ClassCastException for a non-RelativeLayout root before any id is checked, so that
      // error comes before any missing-view error.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // id is updated before each lookup, so when the block is left it names the view that was
      // just found absent.
      id = R.id.btn_0;
      TextView btn0 = ViewBindings.findChildViewById(rootView, R.id.btn_0);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn_1;
      TextView btn1 = ViewBindings.findChildViewById(rootView, R.id.btn_1);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      TextView btn2 = ViewBindings.findChildViewById(rootView, R.id.btn_2);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn_3;
      TextView btn3 = ViewBindings.findChildViewById(rootView, R.id.btn_3);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn_4;
      TextView btn4 = ViewBindings.findChildViewById(rootView, R.id.btn_4);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn_5;
      TextView btn5 = ViewBindings.findChildViewById(rootView, R.id.btn_5);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn_6;
      TextView btn6 = ViewBindings.findChildViewById(rootView, R.id.btn_6);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn_7;
      TextView btn7 = ViewBindings.findChildViewById(rootView, R.id.btn_7);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn_8;
      TextView btn8 = ViewBindings.findChildViewById(rootView, R.id.btn_8);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn_9;
      TextView btn9 = ViewBindings.findChildViewById(rootView, R.id.btn_9);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btn_del;
      TextView btnDel = ViewBindings.findChildViewById(rootView, R.id.btn_del);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btn_use_pin;
      MaterialButton btnUsePin = ViewBindings.findChildViewById(rootView, R.id.btn_use_pin);
      if (btnUsePin == null) {
        break missingId;
      }

      id = R.id.et_password;
      MyEditText etPassword = ViewBindings.findChildViewById(rootView, R.id.et_password);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.fingerprint_lt;
      RelativeLayout fingerprintLt = ViewBindings.findChildViewById(rootView, R.id.fingerprint_lt);
      if (fingerprintLt == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // Runs after the null check and before ic_fingerprint is looked up. The nested binding is
      // therefore built even if a later lookup fails and the whole call throws.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.ic_fingerprint;
      AppCompatImageView icFingerprint = ViewBindings.findChildViewById(rootView, R.id.ic_fingerprint);
      if (icFingerprint == null) {
        break missingId;
      }

      id = R.id.lb_fingerprint;
      TextView lbFingerprint = ViewBindings.findChildViewById(rootView, R.id.lb_fingerprint);
      if (lbFingerprint == null) {
        break missingId;
      }

      id = R.id.pin_lt;
      LinearLayout pinLt = ViewBindings.findChildViewById(rootView, R.id.pin_lt);
      if (pinLt == null) {
        break missingId;
      }

      id = R.id.reset_password;
      TextView resetPassword = ViewBindings.findChildViewById(rootView, R.id.reset_password);
      if (resetPassword == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The root is cast again for the rootView
      // field and is the same object as activityMainLayout.
      return new Ver2EnterPasswordBinding((RelativeLayout) rootView, activityMainLayout, btn0, btn1,
          btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDel, btnUsePin, etPassword,
          fingerprintLt, binding_header, icFingerprint, lbFingerprint, pinLt, resetPassword);
    }
    // For example, if btn_5 and reset_password are both absent, the block is left at btn_5, so the
    // message names only btn_5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
