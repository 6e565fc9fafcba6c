/*
 * Binds the views of the ver2_select_purse_image_layout layout to typed fields. Both inflate
 * overloads inflate the layout and pass the new root to bind. bind looks up each required child by
 * id and either builds the holder or throws for the first child it cannot find. All fields point
 * into the one view tree, so the holder is only as current as that tree.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyScroll;

public final class Ver2SelectPurseImageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final LinearLayout row5;

  @NonNull
  public final TextView row5Label;

  @NonNull
  public final MyScroll row5Lt;

  private Ver2SelectPurseImageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout row1, @NonNull LinearLayout row2, @NonNull LinearLayout row3,
      @NonNull LinearLayout row4, @NonNull LinearLayout row5, @NonNull TextView row5Label,
      @NonNull MyScroll row5Lt) {
    this.rootView = rootView;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.row5Label = row5Label;
    this.row5Lt = row5Lt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2SelectPurseImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2SelectPurseImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_select_purse_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2SelectPurseImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view. Lookups
    // run in field order: if row2 is absent, the error names row2 and row3 onward are never
    // checked.
    missingId: {
      id = R.id.row1;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, R.id.row1);
      if (row1 == null) {
        break missingId;
      }
      id = R.id.row2;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, R.id.row2);
      if (row2 == null) {
        break missingId;
      }
      id = R.id.row3;
      LinearLayout row3 = ViewBindings.findChildViewById(rootView, R.id.row3);
      if (row3 == null) {
        break missingId;
      }
      id = R.id.row4;
      LinearLayout row4 = ViewBindings.findChildViewById(rootView, R.id.row4);
      if (row4 == null) {
        break missingId;
      }
      id = R.id.row5;
      LinearLayout row5 = ViewBindings.findChildViewById(rootView, R.id.row5);
      if (row5 == null) {
        break missingId;
      }
      id = R.id.row5_label;
      TextView row5Label = ViewBindings.findChildViewById(rootView, R.id.row5_label);
      if (row5Label == null) {
        break missingId;
      }
      id = R.id.row5_lt;
      MyScroll row5Lt = ViewBindings.findChildViewById(rootView, R.id.row5_lt);
      if (row5Lt == null) {
        break missingId;
      }
      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new Ver2SelectPurseImageLayoutBinding((LinearLayout) rootView, row1, row2, row3, row4,
          row5, row5Label, row5Lt);
    }
    // Converts the numeric id into its full resource name so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
