/*
 * Wraps an inflated date-picker row layout and exposes its LinearLayout root and its single row
 * TextView as typed fields. Either inflate method inflates the layout and hands the result to
 * bind. bind looks up the text view by id and either builds the binding or throws an exception
 * naming the missing id.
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

public final class Ver2MyDatePickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myDatePickerRowText;

  private Ver2MyDatePickerItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView myDatePickerRowText) {
    this.rootView = rootView;
    this.myDatePickerRowText = myDatePickerRowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2MyDatePickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2MyDatePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while the parent still supplies layout
    // params. Attaching is done explicitly below, so a null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.ver2_my_date_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2MyDatePickerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.my_date_picker_row_text;
      TextView myDatePickerRowText = ViewBindings.findChildViewById(rootView, id);
      if (myDatePickerRowText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new Ver2MyDatePickerItemBinding((LinearLayout) rootView, myDatePickerRowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
