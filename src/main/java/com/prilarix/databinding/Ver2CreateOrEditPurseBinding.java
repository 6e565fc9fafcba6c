/*
 * Ties the purse create-or-edit layout to typed fields, so callers reach its inputs without
 * looking them up by id each time. inflate builds the tree from
 * R.layout.ver2_create_or_edit_purse, optionally adds it to a parent, and passes it to bind. bind
 * checks each required id in turn, wraps the currency, header and type_purse sub-layouts in their
 * own bindings, and builds the instance. If any id is missing, bind throws a NullPointerException
 * that names it.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class Ver2CreateOrEditPurseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MyEditText balance;

  /**
   * The only non-text input held as a plain view, found under id check_as_default.
   */
  @NonNull
  public final MaterialCheckBox checkAsDefault;

  /**
   * currency and typePurse use different nested binding types, so the two selectors expose
   * different fields.
   */
  @NonNull
  public final Ver2SelectorSimpleLayoutBinding currency;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText name;

  @NonNull
  public final Ver2SelectorLayoutBinding typePurse;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  /**
   * Private and only stores references; bind calls it solely after every lookup has returned a
   * view.
   */
  private Ver2CreateOrEditPurseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MyEditText balance,
      @NonNull MaterialCheckBox checkAsDefault, @NonNull Ver2SelectorSimpleLayoutBinding currency,
      @NonNull Ver2HeaderBinding header, @NonNull MyEditText name,
      @NonNull Ver2SelectorLayoutBinding typePurse, @NonNull LinearLayout v1,
      @NonNull LinearLayout v2, @NonNull LinearLayout v3, @NonNull LinearLayout v4) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.balance = balance;
    this.checkAsDefault = checkAsDefault;
    this.currency = currency;
    this.header = header;
    this.name = name;
    this.typePurse = typePurse;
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
  public static Ver2CreateOrEditPurseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditPurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params for the root; with attachToParent true it must not
    // be null, since addView is called on it.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_purse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditPurseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any failed check leaves the block with id holding that lookup's id, skipping
    // the return and reaching the throw.
    missingId: {
      // The root must be a RelativeLayout, or this cast throws before any child is checked.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // Checks run in this order, balance first and v4 last, and stop at the first miss; for
      // example, if currency is absent, header and the later ids are never looked up.
      id = R.id.balance;
      MyEditText balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.check_as_default;
      MaterialCheckBox checkAsDefault = ViewBindings.findChildViewById(rootView, id);
      if (checkAsDefault == null) {
        break missingId;
      }

      id = R.id.currency;
      View currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }
      Ver2SelectorSimpleLayoutBinding binding_currency = Ver2SelectorSimpleLayoutBinding.bind(currency);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.name;
      MyEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.type_purse;
      View typePurse = ViewBindings.findChildViewById(rootView, id);
      if (typePurse == null) {
        break missingId;
      }
      Ver2SelectorLayoutBinding binding_typePurse = Ver2SelectorLayoutBinding.bind(typePurse);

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

      // All twelve arguments are non-null here; the root is passed both as rootView and as
      // activityMainLayout.
      return new Ver2CreateOrEditPurseBinding((RelativeLayout) rootView, activityMainLayout, balance,
          checkAsDefault, binding_currency, binding_header, name, binding_typePurse, v1, v2, v3, v4);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
