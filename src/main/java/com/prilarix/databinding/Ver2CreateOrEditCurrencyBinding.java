/*
 * Holds typed references to the views of the ver2_create_or_edit_currency layout: an included
 * header, two MyEditText fields and two LinearLayout containers. inflate builds the view tree and
 * hands its root to bind. bind looks each view up by id in alphabetical order, wraps the header in
 * its own binding and returns a holder only when every view was found. The root RelativeLayout is
 * stored both as getRoot() and as activityMainLayout.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;

public final class Ver2CreateOrEditCurrencyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * This is a nested binding, not a raw view, so the header's inner views are reached through
   * header's own fields.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText name;

  @NonNull
  public final MyEditText shortName;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v3;

  private Ver2CreateOrEditCurrencyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull MyEditText name, @NonNull MyEditText shortName, @NonNull LinearLayout v1,
      @NonNull LinearLayout v3) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.name = name;
    this.shortName = shortName;
    this.v1 = v1;
    this.v3 = v3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CreateOrEditCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when asked; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditCurrencyBinding bind(@NonNull View rootView) {
    // On the first missing required view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException before any id check runs.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound only after its view was found, so the nested bind never receives null.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.name;
      MyEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.short_name;
      MyEditText shortName = ViewBindings.findChildViewById(rootView, id);
      if (shortName == null) {
        break missingId;
      }

      id = R.id.v1;
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v3;
      LinearLayout v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      return new Ver2CreateOrEditCurrencyBinding((RelativeLayout) rootView, activityMainLayout,
          binding_header, name, shortName, v1, v3);
    }
    // Turns the numeric id of the first missing view into its resource name of the form
    // package:id/entry. For example, a layout without short_name yields a message ending in
    // id/short_name, and v1 and v3 are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
