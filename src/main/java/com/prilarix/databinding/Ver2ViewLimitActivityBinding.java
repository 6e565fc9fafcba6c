/*
 * Binds the limit view layout, which has the most required children of these bindings. It holds
 * text views for category, currency, both dates, description, purse, summa and limit type, their
 * wrapping linear layouts, a header binding and three further linear layouts. inflate creates the
 * layout and passes its root to bind, which resolves every child in one fixed order and constructs
 * the instance only when none is missing. The first absent id ends binding with a
 * NullPointerException naming that id, and the references stay final for the life of the binding.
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

public final class Ver2ViewLimitActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Required container found by account_layout; bind checks it before anything else.
   */
  @NonNull
  public final LinearLayout accountLayout;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * category, currency, dateFrom and dateTo each have a matching layout field, and bind requires
   * both the text view and its layout.
   */
  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final TextView currency;

  @NonNull
  public final LinearLayout currencyLayout;

  @NonNull
  public final TextView dateFrom;

  @NonNull
  public final LinearLayout dateFromLayout;

  @NonNull
  public final TextView dateTo;

  @NonNull
  public final LinearLayout dateToLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView purse;

  @NonNull
  public final TextView summa;

  @NonNull
  public final TextView typeLimit;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  /**
   * Argument order must match the call in bind, since most arguments share a type and a swap would
   * still compile.
   */
  private Ver2ViewLimitActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout accountLayout, @NonNull RelativeLayout activityMainLayout,
      @NonNull TextView category, @NonNull LinearLayout categoryLayout, @NonNull TextView currency,
      @NonNull LinearLayout currencyLayout, @NonNull TextView dateFrom,
      @NonNull LinearLayout dateFromLayout, @NonNull TextView dateTo,
      @NonNull LinearLayout dateToLayout, @NonNull TextView description,
      @NonNull Ver2HeaderBinding header, @NonNull TextView purse, @NonNull TextView summa,
      @NonNull TextView typeLimit, @NonNull LinearLayout v1, @NonNull LinearLayout v3,
      @NonNull LinearLayout v4) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.activityMainLayout = activityMainLayout;
    this.category = category;
    this.categoryLayout = categoryLayout;
    this.currency = currency;
    this.currencyLayout = currencyLayout;
    this.dateFrom = dateFrom;
    this.dateFromLayout = dateFromLayout;
    this.dateTo = dateTo;
    this.dateToLayout = dateToLayout;
    this.description = description;
    this.header = header;
    this.purse = purse;
    this.summa = summa;
    this.typeLimit = typeLimit;
    this.v1 = v1;
    this.v3 = v3;
    this.v4 = v4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewLimitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewLimitActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.ver2_view_limit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewLimitActivityBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks decides which id is reported when several are missing. For example, with
    // both category and v4 absent, the message names category because it is checked first.
    missingId: {
      // Unlike the other bindings here, a child is looked up before the root cast. So a root
      // lacking account_layout throws the missing-view error even if it is not a RelativeLayout.
      id = R.id.account_layout;
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException once account_layout
      // has been found.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.currency_layout;
      LinearLayout currencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyLayout == null) {
        break missingId;
      }

      id = R.id.date_from;
      // Each text view is checked just before its layout, so a missing date_from is reported ahead
      // of a missing date_from_layout.
      TextView dateFrom = ViewBindings.findChildViewById(rootView, id);
      if (dateFrom == null) {
        break missingId;
      }

      id = R.id.date_from_layout;
      LinearLayout dateFromLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateFromLayout == null) {
        break missingId;
      }

      id = R.id.date_to;
      TextView dateTo = ViewBindings.findChildViewById(rootView, id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.date_to_layout;
      LinearLayout dateToLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateToLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built in the middle of the sequence, after description and before purse.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.purse;
      TextView purse = ViewBindings.findChildViewById(rootView, id);
      if (purse == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      id = R.id.type_limit;
      TextView typeLimit = ViewBindings.findChildViewById(rootView, id);
      if (typeLimit == null) {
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

      id = R.id.v4;
      LinearLayout v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      // Every child value is non-null at this point, because each lookup above broke out on null.
      return new Ver2ViewLimitActivityBinding((RelativeLayout) rootView, accountLayout,
          activityMainLayout, category, categoryLayout, currency, currencyLayout, dateFrom,
          dateFromLayout, dateTo, dateToLayout, description, headerBinding, purse, summa, typeLimit,
          v1, v3, v4);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
