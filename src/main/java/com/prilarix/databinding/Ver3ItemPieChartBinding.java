/*
 * Binds the ver3_item_pie_chart layout, whose root is a LinearLayout, to ten required child views
 * of mixed types, including a plain View and a FrameLayout. inflate creates the tree and passes it
 * to bind. bind resolves each ID in declaration order and builds the binding once all are found;
 * otherwise it reports the first missing one by resource name in a NullPointerException. The
 * fields are final, so one binding keeps referring to the same views of one inflated tree.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver3ItemPieChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView currencyName;

  @NonNull
  public final LinearLayout goToChildsLt;

  /**
   * Declared as plain View, so any view type carrying the last_item_bottom ID satisfies the
   * lookup, and callers get only View methods without a cast.
   */
  @NonNull
  public final View lastItemBottom;

  @NonNull
  public final TextView letter;

  @NonNull
  public final AppCompatImageView moveTo;

  @NonNull
  public final TextView percent;

  @NonNull
  public final FrameLayout pieChartLt;

  @NonNull
  public final LinearLayout rightLt;

  @NonNull
  public final TextView summa;

  private Ver3ItemPieChartBinding(@NonNull LinearLayout rootView, @NonNull TextView category,
      @NonNull TextView currencyName, @NonNull LinearLayout goToChildsLt,
      @NonNull View lastItemBottom, @NonNull TextView letter, @NonNull AppCompatImageView moveTo,
      @NonNull TextView percent, @NonNull FrameLayout pieChartLt, @NonNull LinearLayout rightLt,
      @NonNull TextView summa) {
    this.rootView = rootView;
    this.category = category;
    this.currencyName = currencyName;
    this.goToChildsLt = goToChildsLt;
    this.lastItemBottom = lastItemBottom;
    this.letter = letter;
    this.moveTo = moveTo;
    this.percent = percent;
    this.pieChartLt = pieChartLt;
    this.rightLt = rightLt;
    this.summa = summa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemPieChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemPieChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this item's own root even when parent is given, so
    // bind never receives the parent. The manual addView that follows needs parent to be non-null.
    View root = inflater.inflate(R.layout.ver3_item_pie_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemPieChartBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in a fixed order, category first and summa last. If several IDs are missing, only
    // the first in this order is reported: with both letter and percent gone, the message names
    // letter.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.currency_name;
      TextView currencyName = ViewBindings.findChildViewById(rootView, id);
      if (currencyName == null) {
        break missingId;
      }

      id = R.id.go_to_childs_lt;
      LinearLayout goToChildsLt = ViewBindings.findChildViewById(rootView, id);
      if (goToChildsLt == null) {
        break missingId;
      }

      id = R.id.last_item_bottom;
      // findChildViewById returns whatever view carries the ID, typed by the variable it is
      // assigned to. Each local type here must match the layout, or the assignment fails with
      // ClassCastException.
      View lastItemBottom = ViewBindings.findChildViewById(rootView, id);
      if (lastItemBottom == null) {
        break missingId;
      }

      id = R.id.letter;
      TextView letter = ViewBindings.findChildViewById(rootView, id);
      if (letter == null) {
        break missingId;
      }

      id = R.id.move_to;
      AppCompatImageView moveTo = ViewBindings.findChildViewById(rootView, id);
      if (moveTo == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.pie_chart_lt;
      FrameLayout pieChartLt = ViewBindings.findChildViewById(rootView, id);
      if (pieChartLt == null) {
        break missingId;
      }

      id = R.id.right_lt;
      LinearLayout rightLt = ViewBindings.findChildViewById(rootView, id);
      if (rightLt == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout to match the declared root type, so binding a tree with a
      // different root class fails here even though every child was found.
      return new Ver3ItemPieChartBinding((LinearLayout) rootView, category, currencyName,
          goToChildsLt, lastItemBottom, letter, moveTo, percent, pieChartLt, rightLt, summa);
    }
    // The int id becomes a readable name for the message, for example "com.prilarix:id/summa".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
