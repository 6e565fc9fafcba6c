/*
 * Holds typed references to the views of the sync_login layout, so callers need no repeated id
 * lookups. Both inflate overloads inflate the layout and hand its root to bind. bind looks up each
 * required child by id, wraps the header and nativeAdLt subtrees in their own bindings, and builds
 * the instance through the private constructor. A missing view stops binding with a
 * NullPointerException that names its id, so every field of a built instance is non-null.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class SyncLoginBinding implements ViewBinding {
  /**
   * The same object as activityMainLayout, because bind passes the layout root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final LinearLayout autoSyncLayout;

  @NonNull
  public final ImageView autoSyncLockIcon;

  @NonNull
  public final MaterialButton btnAutorize;

  @NonNull
  public final MaterialButton btnClearCloud;

  @NonNull
  public final MaterialButton btnSync;

  @NonNull
  public final MaterialCheckBox checkAutoSync;

  /**
   * A nested binding built from the view with id header, not the raw view.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView login;

  /**
   * A nested binding built from the view with id native_ad_lt, not the raw view.
   */
  @NonNull
  public final AppodealNativeAdLtBinding nativeAdLt;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout topLt;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private SyncLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull LinearLayout autoSyncLayout,
      @NonNull ImageView autoSyncLockIcon, @NonNull MaterialButton btnAutorize,
      @NonNull MaterialButton btnClearCloud, @NonNull MaterialButton btnSync,
      @NonNull MaterialCheckBox checkAutoSync, @NonNull Ver2HeaderBinding header,
      @NonNull TextView login, @NonNull AppodealNativeAdLtBinding nativeAdLt,
      @NonNull TextView textView, @NonNull LinearLayout topLt) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.autoSyncLayout = autoSyncLayout;
    this.autoSyncLockIcon = autoSyncLockIcon;
    this.btnAutorize = btnAutorize;
    this.btnClearCloud = btnClearCloud;
    this.btnSync = btnSync;
    this.checkAutoSync = checkAutoSync;
    this.header = header;
    this.login = login;
    this.nativeAdLt = nativeAdLt;
    this.textView = textView;
    this.topLt = topLt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and its XML layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand below, so parent only
    // supplies layout params here. parent must be non-null when attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.sync_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that view's id,
    // which skips the return and reaches the exception.
    missingId: {
      // The root itself serves as activityMainLayout. The cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.auto_sync_layout;
      LinearLayout autoSyncLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoSyncLayout == null) {
        break missingId;
      }

      id = R.id.auto_sync_lock_icon;
      ImageView autoSyncLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoSyncLockIcon == null) {
        break missingId;
      }

      id = R.id.btn_autorize;
      MaterialButton btnAutorize = ViewBindings.findChildViewById(rootView, id);
      if (btnAutorize == null) {
        break missingId;
      }

      id = R.id.btn_clear_cloud;
      MaterialButton btnClearCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCloud == null) {
        break missingId;
      }

      id = R.id.btn_sync;
      MaterialButton btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.check_auto_sync;
      MaterialCheckBox checkAutoSync = ViewBindings.findChildViewById(rootView, id);
      if (checkAutoSync == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View and passed to the nested binding's own bind, which then checks that
      // subtree's children and may throw for them.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.native_ad_lt;
      View nativeAdLt = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdLt == null) {
        break missingId;
      }
      AppodealNativeAdLtBinding binding_nativeAdLt = AppodealNativeAdLtBinding.bind(nativeAdLt);

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.top_lt;
      LinearLayout topLt = ViewBindings.findChildViewById(rootView, id);
      if (topLt == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded.
      return new SyncLoginBinding((RelativeLayout) rootView, activityMainLayout, autoSyncLayout,
          autoSyncLockIcon, btnAutorize, btnClearCloud, btnSync, checkAutoSync, binding_header,
          login, binding_nativeAdLt, textView, topLt);
    }
    // getResourceName returns the package-qualified name, so a missing btn_sync is reported as its
    // package, the id type and btn_sync.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
