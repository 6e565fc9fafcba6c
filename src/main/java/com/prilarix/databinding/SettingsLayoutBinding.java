/*
 * Binds the settings screen layout: a RelativeLayout root holding a header include, many TextView
 * entries, the rateIt RelativeLayout, an AppCompatImageView and a divider include. inflate creates
 * the tree from R.layout.settings_layout and passes it to bind. bind walks the ids in the
 * alphabetical order of the field names, wraps the two includes in their own bindings and throws
 * at the first absent view. activityMainLayout and getRoot return the same root object.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class SettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself under a second name, taken by a cast in bind. It is never looked up,
   * so it cannot be missing.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final TextView appTheme;

  @NonNull
  public final TextView appThemeNewUi;

  @NonNull
  public final TextView exportImportData;

  /**
   * Nested binding for the header include; its inner views are reached through it, not through
   * this class.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView language;

  @NonNull
  public final TextView mainMenuComponents;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final RelativeLayout rateIt;

  /**
   * Nested binding around the view with id rate_it_divider, built the same way as header.
   */
  @NonNull
  public final Ver2DividerBinding rateItDivider;

  @NonNull
  public final TextView recomendToFriends;

  @NonNull
  public final TextView reminder;

  @NonNull
  public final TextView removeData;

  @NonNull
  public final TextView setPass;

  @NonNull
  public final AppCompatImageView stars;

  @NonNull
  public final TextView subscription;

  @NonNull
  public final TextView test;

  @NonNull
  public final TextView userSetting;

  /**
   * Takes nineteen parameters in field order, each required non-null. bind calls it only after
   * every lookup has succeeded.
   */
  private SettingsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView appTheme,
      @NonNull TextView appThemeNewUi, @NonNull TextView exportImportData,
      @NonNull Ver2HeaderBinding header, @NonNull TextView language,
      @NonNull TextView mainMenuComponents, @NonNull TextView privacyPolicy,
      @NonNull RelativeLayout rateIt, @NonNull Ver2DividerBinding rateItDivider,
      @NonNull TextView recomendToFriends, @NonNull TextView reminder, @NonNull TextView removeData,
      @NonNull TextView setPass, @NonNull AppCompatImageView stars, @NonNull TextView subscription,
      @NonNull TextView test, @NonNull TextView userSetting) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.appTheme = appTheme;
    this.appThemeNewUi = appThemeNewUi;
    this.exportImportData = exportImportData;
    this.header = header;
    this.language = language;
    this.mainMenuComponents = mainMenuComponents;
    this.privacyPolicy = privacyPolicy;
    this.rateIt = rateIt;
    this.rateItDivider = rateItDivider;
    this.recomendToFriends = recomendToFriends;
    this.reminder = reminder;
    this.removeData = removeData;
    this.setPass = setPass;
    this.stars = stars;
    this.subscription = subscription;
    this.test = test;
    this.userSetting = userSetting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the layout's root. When attachToParent is true, parent must
    // be non-null because it is added to directly.
    View root = inflater.inflate(R.layout.settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup jumps straight to the error code after this labelled block, with id
    // carrying the missing resource. A successful pass returns from inside the block and never
    // reaches that code.
    missingId: {
      // Done first, so a root that is not a RelativeLayout throws ClassCastException before any
      // child search.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      TextView appTheme = ViewBindings.findChildViewById(rootView, R.id.app_theme);
      if (appTheme == null) {
        id = R.id.app_theme;
        break missingId;
      }

      TextView appThemeNewUi = ViewBindings.findChildViewById(rootView, R.id.app_theme_new_ui);
      if (appThemeNewUi == null) {
        id = R.id.app_theme_new_ui;
        break missingId;
      }

      TextView exportImportData = ViewBindings.findChildViewById(rootView, R.id.export_import_data);
      if (exportImportData == null) {
        id = R.id.export_import_data;
        break missingId;
      }

      // For includes, id is assigned before searching, so the break needs no assignment of its
      // own. The plain lookups assign id only on failure.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // Built before language is looked up, so a missing later view discards this nested binding
      // along with everything else.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      TextView language = ViewBindings.findChildViewById(rootView, R.id.language);
      if (language == null) {
        id = R.id.language;
        break missingId;
      }

      TextView mainMenuComponents = ViewBindings.findChildViewById(rootView, R.id.main_menu_components);
      if (mainMenuComponents == null) {
        id = R.id.main_menu_components;
        break missingId;
      }

      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, R.id.privacy_policy);
      if (privacyPolicy == null) {
        id = R.id.privacy_policy;
        break missingId;
      }

      RelativeLayout rateIt = ViewBindings.findChildViewById(rootView, R.id.rate_it);
      if (rateIt == null) {
        id = R.id.rate_it;
        break missingId;
      }

      // Same pattern as header: id is preset, the view is looked up, then Ver2DividerBinding.bind
      // wraps the found view.
      id = R.id.rate_it_divider;
      View rateItDivider = ViewBindings.findChildViewById(rootView, R.id.rate_it_divider);
      if (rateItDivider == null) {
        break missingId;
      }
      Ver2DividerBinding binding_rateItDivider = Ver2DividerBinding.bind(rateItDivider);

      TextView recomendToFriends = ViewBindings.findChildViewById(rootView, R.id.recomend_to_friends);
      if (recomendToFriends == null) {
        id = R.id.recomend_to_friends;
        break missingId;
      }

      TextView reminder = ViewBindings.findChildViewById(rootView, R.id.reminder);
      if (reminder == null) {
        id = R.id.reminder;
        break missingId;
      }

      TextView removeData = ViewBindings.findChildViewById(rootView, R.id.remove_data);
      if (removeData == null) {
        id = R.id.remove_data;
        break missingId;
      }

      TextView setPass = ViewBindings.findChildViewById(rootView, R.id.set_pass);
      if (setPass == null) {
        id = R.id.set_pass;
        break missingId;
      }

      // Searched among the root's descendants, like every other child here, so it is found
      // wherever it sits below the root.
      AppCompatImageView stars = ViewBindings.findChildViewById(rootView, R.id.stars);
      if (stars == null) {
        id = R.id.stars;
        break missingId;
      }

      TextView subscription = ViewBindings.findChildViewById(rootView, R.id.subscription);
      if (subscription == null) {
        id = R.id.subscription;
        break missingId;
      }

      TextView test = ViewBindings.findChildViewById(rootView, R.id.test);
      if (test == null) {
        id = R.id.test;
        break missingId;
      }

      TextView userSetting = ViewBindings.findChildViewById(rootView, R.id.user_setting);
      if (userSetting == null) {
        id = R.id.user_setting;
        break missingId;
      }

      // The argument order must match the constructor's parameter list. The two includes pass
      // their bindings, not the raw views.
      return new SettingsLayoutBinding((RelativeLayout) rootView, activityMainLayout, appTheme,
          appThemeNewUi, exportImportData, binding_header, language, mainMenuComponents,
          privacyPolicy, rateIt, binding_rateItDivider, recomendToFriends, reminder, removeData,
          setPass, stars, subscription, test, userSetting);
    }
    // id holds whichever resource the last break recorded, for example R.id.reminder if only that
    // view is absent. getResourceName expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
