/*
 * Binds the password create-or-edit screen's layout. inflate builds the view tree and passes its
 * root to bind. bind resolves two Material checkboxes, the create and confirm password fields, the
 * question and answer fields, the fingerprint layout and icon, the header and the v1 to v4 layouts
 * by id, then calls the private constructor. Only the header is an included layout wrapped by its
 * own binding class; all other children are kept as plain views. A missing child stops bind with a
 * NullPointerException naming that id.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class Ver2CreateOrEditPasswordBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same object as activityMainLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * A Material Components checkbox, looked up by the ch_use_fingerprint id.
   */
  @NonNull
  public final MaterialCheckBox chUseFingerprint;

  @NonNull
  public final MaterialCheckBox checkEnable;

  @NonNull
  public final MyEditText confirmPassword;

  @NonNull
  public final MyEditText createPassword;

  @NonNull
  public final LinearLayout fingerprintLayout;

  /**
   * The one ImageView this binding holds; like every other field it must be present, or bind
   * fails.
   */
  @NonNull
  public final ImageView fingerprintLockIcon;

  /**
   * Holds the binding returned by Ver2HeaderBinding.bind, not the header view itself.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText seqAnswer;

  @NonNull
  public final MyEditText seqQuestion;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  private Ver2CreateOrEditPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout,
      @NonNull MaterialCheckBox chUseFingerprint, @NonNull MaterialCheckBox checkEnable,
      @NonNull MyEditText confirmPassword, @NonNull MyEditText createPassword,
      @NonNull LinearLayout fingerprintLayout, @NonNull ImageView fingerprintLockIcon,
      @NonNull Ver2HeaderBinding header, @NonNull MyEditText seqAnswer,
      @NonNull MyEditText seqQuestion, @NonNull LinearLayout v1, @NonNull LinearLayout v2,
      @NonNull LinearLayout v3, @NonNull LinearLayout v4) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.chUseFingerprint = chUseFingerprint;
    this.checkEnable = checkEnable;
    this.confirmPassword = confirmPassword;
    this.createPassword = createPassword;
    this.fingerprintLayout = fingerprintLayout;
    this.fingerprintLockIcon = fingerprintLockIcon;
    this.header = header;
    this.seqAnswer = seqAnswer;
    this.seqQuestion = seqQuestion;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CreateOrEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching happens through
    // addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditPasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast comes before every lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any id is checked.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.ch_use_fingerprint;
      // findChildViewById searches the root's descendants and yields null when no view carries
      // this id.
      MaterialCheckBox chUseFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (chUseFingerprint == null) {
        break missingId;
      }

      id = R.id.check_enable;
      MaterialCheckBox checkEnable = ViewBindings.findChildViewById(rootView, id);
      if (checkEnable == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, so confirm_password is checked before
      // create_password; a layout lacking both is reported as confirm_password.
      id = R.id.confirm_password;
      MyEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.create_password;
      MyEditText createPassword = ViewBindings.findChildViewById(rootView, id);
      if (createPassword == null) {
        break missingId;
      }

      id = R.id.fingerprint_layout;
      LinearLayout fingerprintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintLayout == null) {
        break missingId;
      }

      id = R.id.fingerprint_lock_icon;
      ImageView fingerprintLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintLockIcon == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Ver2HeaderBinding.bind resolves the views inside the header; only its result is stored.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.seq_answer;
      MyEditText seqAnswer = ViewBindings.findChildViewById(rootView, id);
      if (seqAnswer == null) {
        break missingId;
      }

      id = R.id.seq_question;
      MyEditText seqQuestion = ViewBindings.findChildViewById(rootView, id);
      if (seqQuestion == null) {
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

      id = R.id.v3;
      LinearLayout v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      // Last lookup; passing it means all required views were found.
      id = R.id.v4;
      LinearLayout v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      return new Ver2CreateOrEditPasswordBinding((RelativeLayout) rootView, activityMainLayout,
          chUseFingerprint, checkEnable, confirmPassword, createPassword, fingerprintLayout,
          fingerprintLockIcon, headerBinding, seqAnswer, seqQuestion, v1, v2, v3, v4);
    }
    // id holds the id whose lookup broke out, and getResourceName turns it into a full resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
