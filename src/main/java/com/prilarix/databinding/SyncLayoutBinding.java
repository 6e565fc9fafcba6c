/*
 * Binds the sync_layout screen: a RelativeLayout root with status views, sync buttons, question
 * and status sub-layouts, and two included layouts wrapped in their own bindings. bind casts the
 * root first, then looks up thirteen children by ID in a fixed order. It passes the header and ad
 * container roots to their own bind calls. The ad container in turn binds the native ad view, so
 * one call checks three levels of nesting. The root itself fills both rootView and
 * activityMainLayout, so that field needs no lookup.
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
import com.google.android.material.button.MaterialButton;

public final class SyncLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, so it is non-null whenever the binding exists.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final Ver2HeaderBinding header;

  /**
   * A nested binding: through it, callers reach the progress bar, the divider and the twelve
   * native ad children without their own lookups.
   */
  @NonNull
  public final AppodealNativeAdLtBinding nativeAdLt;

  @NonNull
  public final TextView status;

  @NonNull
  public final ProgressBar statusProgressBar;

  @NonNull
  public final MaterialButton sync;

  @NonNull
  public final MaterialButton syncCancel;

  @NonNull
  public final LinearLayout syncQuestionLayout;

  /**
   * Plain text views paired with the rewrite buttons below; bind checks each text view and button
   * as a separate ID.
   */
  @NonNull
  public final TextView syncRewriteFromClient;

  @NonNull
  public final MaterialButton syncRewriteFromClientBtn;

  @NonNull
  public final TextView syncRewriteFromCloud;

  @NonNull
  public final MaterialButton syncRewriteFromCloudBtn;

  @NonNull
  public final RelativeLayout syncSimpleLayout;

  @NonNull
  public final LinearLayout syncStatusLayout;

  /**
   * Private, so bind is the only entry and every field has been found or, for activityMainLayout,
   * taken from the root.
   */
  private SyncLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull AppodealNativeAdLtBinding nativeAdLt, @NonNull TextView status,
      @NonNull ProgressBar statusProgressBar, @NonNull MaterialButton sync,
      @NonNull MaterialButton syncCancel, @NonNull LinearLayout syncQuestionLayout,
      @NonNull TextView syncRewriteFromClient, @NonNull MaterialButton syncRewriteFromClientBtn,
      @NonNull TextView syncRewriteFromCloud, @NonNull MaterialButton syncRewriteFromCloudBtn,
      @NonNull RelativeLayout syncSimpleLayout, @NonNull LinearLayout syncStatusLayout) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.nativeAdLt = nativeAdLt;
    this.status = status;
    this.statusProgressBar = statusProgressBar;
    this.sync = sync;
    this.syncCancel = syncCancel;
    this.syncQuestionLayout = syncQuestionLayout;
    this.syncRewriteFromClient = syncRewriteFromClient;
    this.syncRewriteFromClientBtn = syncRewriteFromClientBtn;
    this.syncRewriteFromCloud = syncRewriteFromCloud;
    this.syncRewriteFromCloudBtn = syncRewriteFromCloudBtn;
    this.syncSimpleLayout = syncSimpleLayout;
    this.syncStatusLayout = syncStatusLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the screen's root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards makes attachment optional.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.sync_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID that failed.
    int id;
    // A break from this block skips the return and reaches the error path. The root cast inside
    // comes first, so a root that is not a RelativeLayout throws a ClassCastException before any
    // child is checked.
    missingId: {
      // The root layout doubles as activityMainLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only once the header root was found by ID.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.native_ad_lt;
      View nativeAdLt = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdLt == null) {
        break missingId;
      }
      // This call binds the ad container, which binds the ad view and its twelve children. An
      // absent inner view, such as ad_media, is reported by the innermost bind under its own ID,
      // not as native_ad_lt.
      AppodealNativeAdLtBinding binding_nativeAdLt = AppodealNativeAdLtBinding.bind(nativeAdLt);

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_progress_bar;
      ProgressBar statusProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (statusProgressBar == null) {
        break missingId;
      }

      id = R.id.sync;
      MaterialButton sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.sync_cancel;
      MaterialButton syncCancel = ViewBindings.findChildViewById(rootView, id);
      if (syncCancel == null) {
        break missingId;
      }

      id = R.id.sync_question_layout;
      LinearLayout syncQuestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncQuestionLayout == null) {
        break missingId;
      }

      id = R.id.sync_rewrite_from_client;
      TextView syncRewriteFromClient = ViewBindings.findChildViewById(rootView, id);
      if (syncRewriteFromClient == null) {
        break missingId;
      }

      // Buttons and their labels use separate IDs, so a layout with the label but not the button
      // fails here.
      id = R.id.sync_rewrite_from_client_btn;
      MaterialButton syncRewriteFromClientBtn = ViewBindings.findChildViewById(rootView, id);
      if (syncRewriteFromClientBtn == null) {
        break missingId;
      }

      id = R.id.sync_rewrite_from_cloud;
      TextView syncRewriteFromCloud = ViewBindings.findChildViewById(rootView, id);
      if (syncRewriteFromCloud == null) {
        break missingId;
      }

      id = R.id.sync_rewrite_from_cloud_btn;
      MaterialButton syncRewriteFromCloudBtn = ViewBindings.findChildViewById(rootView, id);
      if (syncRewriteFromCloudBtn == null) {
        break missingId;
      }

      id = R.id.sync_simple_layout;
      RelativeLayout syncSimpleLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncSimpleLayout == null) {
        break missingId;
      }

      id = R.id.sync_status_layout;
      LinearLayout syncStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncStatusLayout == null) {
        break missingId;
      }

      // rootView and root are the same object, passed twice so that getRoot and activityMainLayout
      // both return it.
      return new SyncLayoutBinding((RelativeLayout) rootView, root, binding_header,
          binding_nativeAdLt, status, statusProgressBar, sync, syncCancel, syncQuestionLayout,
          syncRewriteFromClient, syncRewriteFromClientBtn, syncRewriteFromCloud,
          syncRewriteFromCloudBtn, syncSimpleLayout, syncStatusLayout);
    }
    // Converts the failed ID into its "package:id/name" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
