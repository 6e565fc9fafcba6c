/*
 * Binds the limit create-or-edit screen's layout. inflate turns the layout resource into a view
 * tree and passes its root to bind. bind finds each required child by id and hands them to the
 * private constructor. Three included layouts, category, currency and type, are wrapped by
 * Ver2SelectorSimpleLayoutBinding. The purse layout is wrapped by Ver2SelectorLayoutBinding and
 * the header by Ver2HeaderBinding. The rest are kept as plain views, and the object holds only
 * these final references.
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

public final class Ver2CreateOrEditLimitBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same object as activityMainLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * Stores the binding built from the category view, so its inner views are reached through this
   * field.
   */
  @NonNull
  public final Ver2SelectorSimpleLayoutBinding category;

  @NonNull
  public final LinearLayout categoryLayout;

  /**
   * A Material Components checkbox, looked up and stored like any other required view.
   */
  @NonNull
  public final MaterialCheckBox checkBoxDailyAnalysis;

  @NonNull
  public final Ver2SelectorSimpleLayoutBinding currency;

  @NonNull
  public final LinearLayout currencyLayout;

  @NonNull
  public final MyEditText dateFrom;

  @NonNull
  public final LinearLayout dateFromLayout;

  @NonNull
  public final MyEditText dateTo;

  @NonNull
  public final LinearLayout dateToLayout;

  @NonNull
  public final MyEditText description;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText name;

  /**
   * Unlike category, currency and type, this field is typed Ver2SelectorLayoutBinding, so it
   * exposes that binding's members rather than the simple selector's.
   */
  @NonNull
  public final Ver2SelectorLayoutBinding purse;

  @NonNull
  public final MyEditText summa;

  @NonNull
  public final Ver2SelectorSimpleLayoutBinding type;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v6;

  @NonNull
  public final LinearLayout v7;

  private Ver2CreateOrEditLimitBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout accountLayout, @NonNull RelativeLayout activityMainLayout,
      @NonNull Ver2SelectorSimpleLayoutBinding category, @NonNull LinearLayout categoryLayout,
      @NonNull MaterialCheckBox checkBoxDailyAnalysis,
      @NonNull Ver2SelectorSimpleLayoutBinding currency, @NonNull LinearLayout currencyLayout,
      @NonNull MyEditText dateFrom, @NonNull LinearLayout dateFromLayout,
      @NonNull MyEditText dateTo, @NonNull LinearLayout dateToLayout,
      @NonNull MyEditText description, @NonNull Ver2HeaderBinding header, @NonNull MyEditText name,
      @NonNull Ver2SelectorLayoutBinding purse, @NonNull MyEditText summa,
      @NonNull Ver2SelectorSimpleLayoutBinding type, @NonNull LinearLayout v1,
      @NonNull LinearLayout v2, @NonNull LinearLayout v6, @NonNull LinearLayout v7) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.activityMainLayout = activityMainLayout;
    this.category = category;
    this.categoryLayout = categoryLayout;
    this.checkBoxDailyAnalysis = checkBoxDailyAnalysis;
    this.currency = currency;
    this.currencyLayout = currencyLayout;
    this.dateFrom = dateFrom;
    this.dateFromLayout = dateFromLayout;
    this.dateTo = dateTo;
    this.dateToLayout = dateToLayout;
    this.description = description;
    this.header = header;
    this.name = name;
    this.purse = purse;
    this.summa = summa;
    this.type = type;
    this.v1 = v1;
    this.v2 = v2;
    this.v6 = v6;
    this.v7 = v7;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CreateOrEditLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root has no parent-derived layout params until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater build layout params for the root, while attaching is
    // done by addView below; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditLimitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Here the first lookup comes before the root cast, so a root lacking account_layout fails
      // with a NullPointerException for that id before the cast is tried.
      id = R.id.account_layout;
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout; this is reached only after
      // account_layout has been found.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.category;
      // The included layout is first found as a plain View and only then wrapped, so a missing
      // category id is reported here rather than inside the nested bind.
      View category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }
      Ver2SelectorSimpleLayoutBinding categoryBinding = Ver2SelectorSimpleLayoutBinding.bind(category);

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.check_box_daily_analysis;
      MaterialCheckBox checkBoxDailyAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDailyAnalysis == null) {
        break missingId;
      }

      id = R.id.currency;
      View currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }
      // currency gets the same nested binding type as category, so both expose the same members.
      Ver2SelectorSimpleLayoutBinding currencyBinding = Ver2SelectorSimpleLayoutBinding.bind(currency);

      id = R.id.currency_layout;
      LinearLayout currencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyLayout == null) {
        break missingId;
      }

      // Each date field and its surrounding layout are looked up separately, so removing either
      // one from the layout makes bind fail.
      id = R.id.date_from;
      MyEditText dateFrom = ViewBindings.findChildViewById(rootView, id);
      if (dateFrom == null) {
        break missingId;
      }

      id = R.id.date_from_layout;
      LinearLayout dateFromLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateFromLayout == null) {
        break missingId;
      }

      id = R.id.date_to;
      MyEditText dateTo = ViewBindings.findChildViewById(rootView, id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.date_to_layout;
      LinearLayout dateToLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateToLayout == null) {
        break missingId;
      }

      id = R.id.description;
      MyEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Ver2HeaderBinding.bind resolves the header's inner views; only the returned binding is
      // stored.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.name;
      MyEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.purse;
      View purse = ViewBindings.findChildViewById(rootView, id);
      if (purse == null) {
        break missingId;
      }
      // purse is the only nested binding here made with Ver2SelectorLayoutBinding.
      Ver2SelectorLayoutBinding purseBinding = Ver2SelectorLayoutBinding.bind(purse);

      id = R.id.summa;
      MyEditText summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      id = R.id.type;
      View type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }
      // type is the third entry wrapped by Ver2SelectorSimpleLayoutBinding, after category and
      // currency.
      Ver2SelectorSimpleLayoutBinding typeBinding = Ver2SelectorSimpleLayoutBinding.bind(type);

      // Lookups follow alphabetical order of field name, so the first absent name in that order is
      // reported; a layout missing both date_to_layout and v7 fails naming date_to_layout.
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

      id = R.id.v6;
      LinearLayout v6 = ViewBindings.findChildViewById(rootView, id);
      if (v6 == null) {
        break missingId;
      }

      id = R.id.v7;
      LinearLayout v7 = ViewBindings.findChildViewById(rootView, id);
      if (v7 == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, so each constructor argument is
      // non-null.
      return new Ver2CreateOrEditLimitBinding((RelativeLayout) rootView, accountLayout,
          activityMainLayout, categoryBinding, categoryLayout, checkBoxDailyAnalysis,
          currencyBinding, currencyLayout, dateFrom, dateFromLayout, dateTo, dateToLayout,
          description, headerBinding, name, purseBinding, summa, typeBinding, v1, v2, v6, v7);
    }
    // id keeps the value set before the break, and getResourceName expands it into a full resource
    // name such as package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
