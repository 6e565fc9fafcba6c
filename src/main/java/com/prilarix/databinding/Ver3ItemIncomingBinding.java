/*
 * Gives typed access to the ver3_item_incoming layout, a RelativeLayout root with six required
 * children: four TextViews, an AppCompatImageView and a LinearLayout. The two inflate overloads
 * both end in bind. bind finds each child by id and calls the private constructor only after all
 * six are present; otherwise it throws, naming the missing id.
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

public final class Ver3ItemIncomingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView date;

  @NonNull
  public final AppCompatImageView icPurse;

  @NonNull
  public final TextView name;

  /**
   * Declared LinearLayout, so the child under right_layout must be one; the assignment in bind
   * casts it.
   */
  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView summa;

  private Ver3ItemIncomingBinding(@NonNull RelativeLayout rootView, @NonNull TextView category,
      @NonNull TextView date, @NonNull AppCompatImageView icPurse, @NonNull TextView name,
      @NonNull LinearLayout rightLayout, @NonNull TextView summa) {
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver3_item_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemIncomingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The checks run category, date, ic_purse, name, right_layout, summa. The first null decides
    // the reported id, and the rest are skipped.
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

      // Only reached when all six lookups returned a view; the cast requires the root to be a
      // RelativeLayout.
      return new Ver3ItemIncomingBinding((RelativeLayout) rootView, category, date, icPurse, name,
          rightLayout, summa);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
