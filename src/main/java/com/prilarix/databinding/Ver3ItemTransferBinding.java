/*
 * Holds references into the ver3_item_transfer layout: a RelativeLayout root and eight required
 * children, with paired from and to variants of the purse icon and summa text. inflate produces
 * the tree and forwards it to bind. bind checks date, ic_purse_from, ic_purse_to, name_transfer,
 * summa_from, summa_to, v1 and v2 in that order. A full match yields a binding whose final fields
 * never change, while the first absent ID aborts with a NullPointerException naming it.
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

public final class Ver3ItemTransferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final AppCompatImageView icPurseFrom;

  @NonNull
  public final AppCompatImageView icPurseTo;

  @NonNull
  public final TextView nameTransfer;

  @NonNull
  public final TextView summaFrom;

  @NonNull
  public final TextView summaTo;

  @NonNull
  public final TextView v1;

  @NonNull
  public final LinearLayout v2;

  /**
   * Several parameters share a type (two AppCompatImageViews, five TextViews), so type checking
   * cannot catch a swapped argument; the call in bind must keep this exact order.
   */
  private Ver3ItemTransferBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull AppCompatImageView icPurseFrom, @NonNull AppCompatImageView icPurseTo,
      @NonNull TextView nameTransfer, @NonNull TextView summaFrom, @NonNull TextView summaTo,
      @NonNull TextView v1, @NonNull LinearLayout v2) {
    this.rootView = rootView;
    this.date = date;
    this.icPurseFrom = icPurseFrom;
    this.icPurseTo = icPurseTo;
    this.nameTransfer = nameTransfer;
    this.summaFrom = summaFrom;
    this.summaTo = summaTo;
    this.v1 = v1;
    this.v2 = v2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root, not parent. parent must be non-null
    // when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.ver3_item_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemTransferBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labeled block with id holding its ID. For example, a
    // layout lacking v2 passes seven checks and ends with id equal to R.id.v2.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.ic_purse_from;
      AppCompatImageView icPurseFrom = ViewBindings.findChildViewById(rootView, id);
      if (icPurseFrom == null) {
        break missingId;
      }

      id = R.id.ic_purse_to;
      AppCompatImageView icPurseTo = ViewBindings.findChildViewById(rootView, id);
      if (icPurseTo == null) {
        break missingId;
      }

      id = R.id.name_transfer;
      TextView nameTransfer = ViewBindings.findChildViewById(rootView, id);
      if (nameTransfer == null) {
        break missingId;
      }

      id = R.id.summa_from;
      TextView summaFrom = ViewBindings.findChildViewById(rootView, id);
      if (summaFrom == null) {
        break missingId;
      }

      id = R.id.summa_to;
      TextView summaTo = ViewBindings.findChildViewById(rootView, id);
      if (summaTo == null) {
        break missingId;
      }

      id = R.id.v1;
      TextView v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      LinearLayout v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new Ver3ItemTransferBinding((RelativeLayout) rootView, date, icPurseFrom, icPurseTo,
          nameTransfer, summaFrom, summaTo, v1, v2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
