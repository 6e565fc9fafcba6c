/*
 * Gives typed access to the five required children of the ver3_item_arrears layout, whose root is
 * a RelativeLayout. The inflate overloads create the tree and defer to bind. bind looks the
 * children up by id in the order date, name, right_layout, summa, type, and builds the instance
 * only when all were found.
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

public final class Ver3ItemArrearsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView summa;

  @NonNull
  public final TextView type;

  private Ver3ItemArrearsBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull TextView name, @NonNull LinearLayout rightLayout, @NonNull TextView summa,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.date = date;
    this.name = name;
    this.rightLayout = rightLayout;
    this.summa = summa;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3ItemArrearsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3ItemArrearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps layout parameters from parent while
    // letting the caller decide on attaching. A null parent is only allowed when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.ver3_item_arrears, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3ItemArrearsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor and landing on the
    // exception below with id still set to the view that was absent.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if rootView is another type, even
      // after all children were found.
      return new Ver3ItemArrearsBinding((RelativeLayout) rootView, date, name, rightLayout, summa,
          type);
    }
    // For example, a layout lacking summa but having the first three children reports the summa
    // id, and type is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
