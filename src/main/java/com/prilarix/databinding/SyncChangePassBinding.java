/*
 * Gives typed access to the views of the sync_change_pass layout. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up each required child by id and returns
 * an object that holds them all in final fields. It either succeeds with every view found or
 * throws NullPointerException naming the first id it could not find, so a returned binding never
 * lacks a view. The root must be a RelativeLayout, because bind casts it to that type.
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

public final class SyncChangePassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, since bind passes the root cast to RelativeLayout for both.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * Holds a Ver2HeaderBinding built from the view with id header, not that view itself.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  /**
   * In this layout login is a plain TextView, unlike the three MyEditText fields below.
   */
  @NonNull
  public final TextView login;

  @NonNull
  public final MyEditText newPass;

  @NonNull
  public final MyEditText oldPass;

  @NonNull
  public final MyEditText passConfirm;

  @NonNull
  public final LinearLayout v11;

  @NonNull
  public final LinearLayout v12;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v22;

  private SyncChangePassBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull TextView login, @NonNull MyEditText newPass, @NonNull MyEditText oldPass,
      @NonNull MyEditText passConfirm, @NonNull LinearLayout v11, @NonNull LinearLayout v12,
      @NonNull LinearLayout v2, @NonNull LinearLayout v22) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.login = login;
    this.newPass = newPass;
    this.oldPass = oldPass;
    this.passConfirm = passConfirm;
    this.v11 = v11;
    this.v12 = v12;
    this.v2 = v2;
    this.v22 = v22;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that was passed to bind, which is also activityMainLayout.
    return rootView;
  }

  @NonNull
  public static SyncChangePassBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and is inflated without a container to supply its
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncChangePassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent shape the root's layout parameters without
    // attaching it; attaching happens on the next line and only when asked for. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.sync_change_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncChangePassBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself becomes activityMainLayout. A root of any other type fails here with
      // ClassCastException before any child is searched.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only the header view's presence is checked here; Ver2HeaderBinding.bind receives that view
      // to build the nested binding.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.new_pass;
      MyEditText newPass = ViewBindings.findChildViewById(rootView, id);
      if (newPass == null) {
        break missingId;
      }

      id = R.id.old_pass;
      MyEditText oldPass = ViewBindings.findChildViewById(rootView, id);
      if (oldPass == null) {
        break missingId;
      }

      id = R.id.pass_confirm;
      MyEditText passConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passConfirm == null) {
        break missingId;
      }

      id = R.id.v1_1;
      LinearLayout v11 = ViewBindings.findChildViewById(rootView, id);
      if (v11 == null) {
        break missingId;
      }

      id = R.id.v1_2;
      LinearLayout v12 = ViewBindings.findChildViewById(rootView, id);
      if (v12 == null) {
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

      // Reached only when all nine lookups found a view.
      return new SyncChangePassBinding((RelativeLayout) rootView, activityMainLayout,
          binding_header, login, newPass, oldPass, passConfirm, v11, v12, v2, v22);
    }
    // id still holds the first lookup that failed. For example, a missing old_pass gives "Missing
    // required view with ID: com.prilarix:id/old_pass".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
