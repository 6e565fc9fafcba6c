/*
 * View binding for about_app_layout. inflate builds the view tree and hands its root to bind,
 * which finds each required child by ID and exposes it as a typed final field. The root itself is
 * exposed as activityMainLayout, and the header child is wrapped in its own Ver2HeaderBinding.
 * bind throws if any required child is absent, so every constructed instance holds all of its
 * views.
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
import com.google.android.material.button.MaterialButton;

public final class AboutAppLayoutBinding implements ViewBinding {
  /**
   * The root view given to bind, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * A nested binding over the header child, created with Ver2HeaderBinding.bind.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView linkEmail;

  @NonNull
  public final AppCompatImageView linkFacebook;

  @NonNull
  public final TextView linkSite;

  @NonNull
  public final AppCompatImageView linkVk;

  @NonNull
  public final MaterialButton price;

  @NonNull
  public final LinearLayout subscribeToLayout;

  @NonNull
  public final TextView subscriptionInfo;

  private AboutAppLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull TextView linkEmail, @NonNull AppCompatImageView linkFacebook,
      @NonNull TextView linkSite, @NonNull AppCompatImageView linkVk,
      @NonNull MaterialButton price, @NonNull LinearLayout subscribeToLayout,
      @NonNull TextView subscriptionInfo) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.linkEmail = linkEmail;
    this.linkFacebook = linkFacebook;
    this.linkSite = linkSite;
    this.linkVk = linkVk;
    this.price = price;
    this.subscribeToLayout = subscribeToLayout;
    this.subscriptionInfo = subscriptionInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the root of the layout is returned, then added by
    // hand; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.about_app_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutAppLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // A break out of this labeled block skips the return and reaches the error path, with id
    // naming the lookup that failed.
    missingId: {
      // The root is cast, not looked up, because the root itself is this view; a root of another
      // type throws ClassCastException.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // id is set before each lookup so the error message names the exact view that was not found.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind checks the header's own children and throws its own exception if any is
      // missing.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.link_email;
      TextView linkEmail = ViewBindings.findChildViewById(rootView, id);
      if (linkEmail == null) {
        break missingId;
      }

      id = R.id.link_facebook;
      AppCompatImageView linkFacebook = ViewBindings.findChildViewById(rootView, id);
      if (linkFacebook == null) {
        break missingId;
      }

      id = R.id.link_site;
      TextView linkSite = ViewBindings.findChildViewById(rootView, id);
      if (linkSite == null) {
        break missingId;
      }

      id = R.id.link_vk;
      AppCompatImageView linkVk = ViewBindings.findChildViewById(rootView, id);
      if (linkVk == null) {
        break missingId;
      }

      id = R.id.price;
      MaterialButton price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.subscribe_to_layout;
      LinearLayout subscribeToLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscribeToLayout == null) {
        break missingId;
      }

      id = R.id.subscription_info;
      TextView subscriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfo == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view.
      return new AboutAppLayoutBinding((RelativeLayout) rootView, activityMainLayout, binding_header,
          linkEmail, linkFacebook, linkSite, linkVk, price, subscribeToLayout, subscriptionInfo);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
