/*
 * Binds the ver2_item_filter_date layout, a LinearLayout root containing two MyEditText fields,
 * dateFrom and dateTo. inflate builds the views and bind looks up date_from before date_to, so if
 * both are absent the error names date_from. The holder is created only when both exist, and its
 * fields never change afterwards.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;

public final class Ver2ItemFilterDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's MyEditText. A view with this id of a different class fails with
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final MyEditText dateFrom;

  @NonNull
  public final MyEditText dateTo;

  private Ver2ItemFilterDateBinding(@NonNull LinearLayout rootView, @NonNull MyEditText dateFrom,
      @NonNull MyEditText dateTo) {
    this.rootView = rootView;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemFilterDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemFilterDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToRoot stays false so the returned view is
    // this row's root, and attaching happens through addView.
    View root = inflater.inflate(R.layout.ver2_item_filter_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemFilterDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new Ver2ItemFilterDateBinding((LinearLayout) rootView, dateFrom, dateTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
