/*
 * Gives typed access to the views of the remove_data layout: eight MaterialCheckBox toggles, a
 * dates row holding two MyEditText fields, two text views, a progress bar, a remove button and the
 * header as a nested Ver2HeaderBinding. Both inflate overloads build the tree and pass it to bind,
 * which can also take a tree inflated elsewhere. bind resolves each view once in a fixed order. It
 * either returns a filled binding or throws naming the first id it could not find.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Interface for loading and interacting with a specific layout. Provides type safe verification
 * of resources in your layout.
 */
public final class RemoveDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child lookup: bind stores the root itself here, so this field and getRoot always return
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MaterialCheckBox chCategories;

  @NonNull
  public final MaterialCheckBox chCurrencies;

  @NonNull
  public final MaterialCheckBox chDebts;

  @NonNull
  public final MaterialCheckBox chLimits;

  @NonNull
  public final MaterialCheckBox chPlanning;

  @NonNull
  public final MaterialCheckBox chTemplates;

  @NonNull
  public final MaterialCheckBox chTransactions;

  @NonNull
  public final MaterialCheckBox chWallets;

  @NonNull
  public final TextView checkBoxText;

  @NonNull
  public final MyEditText dateFrom;

  @NonNull
  public final MyEditText dateTo;

  @NonNull
  public final LinearLayout dates;

  /**
   * Wraps the included header view; its inner views are reached through this object, not as fields
   * of this class.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView note;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton removeData;

  /**
   * Private, so bind is the only place instances come from; each view argument was null-checked
   * there, and header was built from a checked view.
   */
  private RemoveDataBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MaterialCheckBox chCategories,
      @NonNull MaterialCheckBox chCurrencies, @NonNull MaterialCheckBox chDebts,
      @NonNull MaterialCheckBox chLimits, @NonNull MaterialCheckBox chPlanning,
      @NonNull MaterialCheckBox chTemplates, @NonNull MaterialCheckBox chTransactions,
      @NonNull MaterialCheckBox chWallets, @NonNull TextView checkBoxText,
      @NonNull MyEditText dateFrom, @NonNull MyEditText dateTo, @NonNull LinearLayout dates,
      @NonNull Ver2HeaderBinding header, @NonNull TextView note, @NonNull ProgressBar progress,
      @NonNull MaterialButton removeData) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.chCategories = chCategories;
    this.chCurrencies = chCurrencies;
    this.chDebts = chDebts;
    this.chLimits = chLimits;
    this.chPlanning = chPlanning;
    this.chTemplates = chTemplates;
    this.chTransactions = chTransactions;
    this.chWallets = chWallets;
    this.checkBoxText = checkBoxText;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
    this.dates = dates;
    this.header = header;
    this.note = note;
    this.progress = progress;
    this.removeData = removeData;
  }

  /**
   * Returns the root already typed as RelativeLayout, so callers need no cast when adding it to a
   * screen or container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater only uses parent to build layout parameters and returns
    // the layout root rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.remove_data, parent, false);
    // attachToParent true requires a non-null parent, otherwise the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout that contains every id listed below; it searches the
   * root's children for each id and never creates views.
   */
  @NonNull
  public static RemoveDataBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-view message.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // id is set before every lookup so that a break leaves it holding the failing id; with
      // ch_categories and ch_currencies present but ch_debts absent, the block exits at the third
      // check and id equals R.id.ch_debts.
      id = R.id.ch_categories;
      MaterialCheckBox chCategories = ViewBindings.findChildViewById(rootView, id);
      if (chCategories == null) {
        break missingId;
      }

      id = R.id.ch_currencies;
      MaterialCheckBox chCurrencies = ViewBindings.findChildViewById(rootView, id);
      if (chCurrencies == null) {
        break missingId;
      }

      id = R.id.ch_debts;
      MaterialCheckBox chDebts = ViewBindings.findChildViewById(rootView, id);
      if (chDebts == null) {
        break missingId;
      }

      id = R.id.ch_limits;
      MaterialCheckBox chLimits = ViewBindings.findChildViewById(rootView, id);
      if (chLimits == null) {
        break missingId;
      }

      id = R.id.ch_planning;
      MaterialCheckBox chPlanning = ViewBindings.findChildViewById(rootView, id);
      if (chPlanning == null) {
        break missingId;
      }

      id = R.id.ch_templates;
      MaterialCheckBox chTemplates = ViewBindings.findChildViewById(rootView, id);
      if (chTemplates == null) {
        break missingId;
      }

      id = R.id.ch_transactions;
      MaterialCheckBox chTransactions = ViewBindings.findChildViewById(rootView, id);
      if (chTransactions == null) {
        break missingId;
      }

      id = R.id.ch_wallets;
      MaterialCheckBox chWallets = ViewBindings.findChildViewById(rootView, id);
      if (chWallets == null) {
        break missingId;
      }

      id = R.id.check_box_text;
      TextView checkBoxText = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxText == null) {
        break missingId;
      }

      id = R.id.date_from;
      MyEditText dateFrom = ViewBindings.findChildViewById(rootView, id);
      if (dateFrom == null) {
        break missingId;
      }

      id = R.id.date_to;
      MyEditText dateTo = ViewBindings.findChildViewById(rootView, id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View because its children are bound by Ver2HeaderBinding rather than by
      // this class.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.remove_data;
      MaterialButton removeData = ViewBindings.findChildViewById(rootView, id);
      if (removeData == null) {
        break missingId;
      }

      return new RemoveDataBinding((RelativeLayout) rootView, activityMainLayout, chCategories,
          chCurrencies, chDebts, chLimits, chPlanning, chTemplates, chTransactions, chWallets,
          checkBoxText, dateFrom, dateTo, dates, headerBinding, note, progress, removeData);
    }
    // Only reached after a break; getResourceName turns the numeric id into its package:type/entry
    // name, such as one ending in id/ch_debts for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
