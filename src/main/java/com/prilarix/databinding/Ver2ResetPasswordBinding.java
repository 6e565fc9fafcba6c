/*
 * Holds typed references to the views of the ver2_reset_password layout, whose root must be a
 * RelativeLayout. inflate creates the layout, optionally adds it to a parent, and hands the new
 * root to bind. bind finds each required id beneath that root, binds the nested header view
 * through Ver2HeaderBinding.bind, and throws a NullPointerException naming the first id it cannot
 * find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;

public final class Ver2ResetPasswordBinding implements ViewBinding {
  /**
   * Holds the same object as activityMainLayout, since bind uses the root view itself for both
   * fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MyEditText confirmPassword;

  @NonNull
  public final MyEditText createPassword;

  /**
   * A nested binding rather than a view: bind finds the view with id header and passes it to
   * Ver2HeaderBinding.bind.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText seqAnswer;

  @NonNull
  public final TextView seqQuestion;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  private Ver2ResetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MyEditText confirmPassword,
      @NonNull MyEditText createPassword, @NonNull Ver2HeaderBinding header,
      @NonNull MyEditText seqAnswer, @NonNull TextView seqQuestion, @NonNull LinearLayout v1,
      @NonNull LinearLayout v2, @NonNull LinearLayout v3, @NonNull LinearLayout v4) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.confirmPassword = confirmPassword;
    this.createPassword = createPassword;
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
  public static Ver2ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is inflated with no parent to resolve the root's layout
    // parameters against and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout's own root while a non-null parent can
    // still supply layout parameters; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.ver2_reset_password, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is cast rather than looked up, so a root that is not a RelativeLayout
      // fails here with a ClassCastException before any id is checked.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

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

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.seq_answer;
      MyEditText seqAnswer = ViewBindings.findChildViewById(rootView, id);
      if (seqAnswer == null) {
        break missingId;
      }

      id = R.id.seq_question;
      TextView seqQuestion = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.v4;
      LinearLayout v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      return new Ver2ResetPasswordBinding((RelativeLayout) rootView, activityMainLayout,
          confirmPassword, createPassword, binding_header, seqAnswer, seqQuestion, v1, v2, v3, v4);
    }
    // Reached only through a break, with id holding the lookup that returned null, for example
    // R.id.seq_answer when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
