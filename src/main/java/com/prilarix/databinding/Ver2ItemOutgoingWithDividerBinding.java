/*
 * Binds the ver2_item_outgoing_with_divider layout, whose LinearLayout root holds the same six
 * child IDs as the plain outgoing item: category, date, name, summa, a purse image and a
 * right-hand LinearLayout. inflate creates the tree and bind resolves each child in a fixed order.
 * It builds the binding only if none is missing and otherwise throws a NullPointerException that
 * carries the missing view's resource name.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ItemOutgoingWithDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView date;

  @NonNull
  public final AppCompatImageView icPurse;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView summa;

  /**
   * Private, so every instance comes from bind after all six views were found non-null.
   */
  private Ver2ItemOutgoingWithDividerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView category, @NonNull TextView date, @NonNull AppCompatImageView icPurse,
      @NonNull TextView name, @NonNull LinearLayout rightLayout, @NonNull TextView summa) {
    this.rootView = rootView;
    this.category = category;
    this.date = date;
    this.icPurse = icPurse;
    this.name = name;
    this.rightLayout = rightLayout;
    this.summa = summa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ItemOutgoingWithDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ItemOutgoingWithDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_item_outgoing_with_divider, parent, false);
    // Callers passing true must also pass a non-null parent, as addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ItemOutgoingWithDividerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.ic_purse;
      AppCompatImageView icPurse = ViewBindings.findChildViewById(rootView, id);
      if (icPurse == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      // A root that is not a LinearLayout, such as the RelativeLayout that
      // Ver2ItemOutgoingBinding.bind casts to, would pass all six lookups and still fail this cast
      // with ClassCastException.
      return new Ver2ItemOutgoingWithDividerBinding((LinearLayout) rootView, category, date, icPurse,
          name, rightLayout, summa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
