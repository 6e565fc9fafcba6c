/*
 * Binds the sync_recovery layout. inflate creates the views and passes the root to bind, which
 * finds the email field, the header, the reset progress bar and two more children by id and stores
 * them in final fields. If any of them is absent, bind throws NullPointerException with that id's
 * resource name, so a returned object always holds all of them. The root has to be a
 * RelativeLayout, because bind casts it to that type.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;

public final class SyncRecoveryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MyEditText email;

  /**
   * A nested binding built by Ver2HeaderBinding.bind from the view with id header.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final ProgressBar resetProgressBar;

  /**
   * In this layout v1 is a TextView, while v2 is a LinearLayout.
   */
  @NonNull
  public final TextView v1;

  @NonNull
  public final LinearLayout v2;

  private SyncRecoveryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MyEditText email,
      @NonNull Ver2HeaderBinding header, @NonNull ProgressBar resetProgressBar,
      @NonNull TextView v1, @NonNull LinearLayout v2) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.email = email;
    this.header = header;
    this.resetProgressBar = resetProgressBar;
    this.v1 = v1;
    this.v2 = v2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. The root is attached on the
    // next line, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sync_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncRecoveryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root serves as both rootView and activityMainLayout; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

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
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.reset_progress_bar;
      ProgressBar resetProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (resetProgressBar == null) {
        break missingId;
      }

      id = R.id.v1;
      TextView v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      LinearLayout v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      // Reached only when all five child lookups found a view.
      return new SyncRecoveryBinding((RelativeLayout) rootView, activityMainLayout, email,
          binding_header, resetProgressBar, v1, v2);
    }
    // Turns the failed id into its full resource name, such as
    // com.prilarix:id/reset_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
