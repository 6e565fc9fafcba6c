/*
 * Binds the views of the ver2_options_menu layout: a FrameLayout root plus seven TextViews found
 * by id. Both inflate overloads build the layout detached, optionally add it to a parent, and pass
 * it to bind. bind looks up every child id in turn and builds the holder from the results. If any
 * id is absent, it throws an exception naming that id. The root view is also exposed as
 * mainDialogLayout.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2OptionsMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appTheme;

  @NonNull
  public final TextView exit;

  @NonNull
  public final TextView language;

  @NonNull
  public final FrameLayout mainDialogLayout;

  @NonNull
  public final TextView mainMenuComponents;

  @NonNull
  public final TextView setPass;

  @NonNull
  public final TextView shareFacebook;

  @NonNull
  public final TextView sync;

  private Ver2OptionsMenuBinding(@NonNull FrameLayout rootView, @NonNull TextView appTheme,
      @NonNull TextView exit, @NonNull TextView language, @NonNull FrameLayout mainDialogLayout,
      @NonNull TextView mainMenuComponents, @NonNull TextView setPass,
      @NonNull TextView shareFacebook, @NonNull TextView sync) {
    this.rootView = rootView;
    this.appTheme = appTheme;
    this.exit = exit;
    this.language = language;
    this.mainDialogLayout = mainDialogLayout;
    this.mainMenuComponents = mainMenuComponents;
    this.setPass = setPass;
    this.shareFacebook = shareFacebook;
    this.sync = sync;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2OptionsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2OptionsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below, so the returned
    // root is the layout's own root and not the parent. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.ver2_options_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2OptionsMenuBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so after a break it names exactly the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the exception below and skips the
    // constructor.
    missingId: {
      id = R.id.app_theme;
      TextView appTheme = ViewBindings.findChildViewById(rootView, id);
      if (appTheme == null) {
        break missingId;
      }

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as mainDialogLayout, so bind throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout mainDialogLayout = (FrameLayout) rootView;

      id = R.id.main_menu_components;
      TextView mainMenuComponents = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuComponents == null) {
        break missingId;
      }

      id = R.id.set_pass;
      TextView setPass = ViewBindings.findChildViewById(rootView, id);
      if (setPass == null) {
        break missingId;
      }

      id = R.id.share_facebook;
      TextView shareFacebook = ViewBindings.findChildViewById(rootView, id);
      if (shareFacebook == null) {
        break missingId;
      }

      id = R.id.sync;
      TextView sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      // Reached only when all seven child lookups returned a view.
      return new Ver2OptionsMenuBinding((FrameLayout) rootView, appTheme, exit, language,
          mainDialogLayout, mainMenuComponents, setPass, shareFacebook, sync);
    }
    // The message carries the full resource name, for example "com.prilarix:id/sync".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
