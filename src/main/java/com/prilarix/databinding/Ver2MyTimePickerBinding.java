/*
 * Binds the time-picker layout: a RelativeLayout root holding two LinearLayouts and two ListViews
 * for hours and minutes. inflate inflates the layout without attaching it, optionally adds it to
 * the parent, and passes the root to bind. bind resolves the four views in a fixed order and
 * either returns a binding holding all of them or throws, so a returned binding never has a null
 * field.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2MyTimePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ListView myTimePickerHours;

  @NonNull
  public final ListView myTimePickerMminutes;

  private Ver2MyTimePickerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull ListView myTimePickerHours, @NonNull ListView myTimePickerMminutes) {
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.myTimePickerHours = myTimePickerHours;
    this.myTimePickerMminutes = myTimePickerMminutes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2MyTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root element are not turned into layout
    // params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2MyTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_my_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2MyTimePickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in declaration order and id always holds the id being tried, so the first
      // absent view is the one reported. For example, if linearLayout2 and both lists are missing,
      // the exception names only linearLayout2.
      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.my_time_picker_hours;
      ListView myTimePickerHours = ViewBindings.findChildViewById(rootView, id);
      if (myTimePickerHours == null) {
        break missingId;
      }

      id = R.id.my_time_picker_mminutes;
      ListView myTimePickerMminutes = ViewBindings.findChildViewById(rootView, id);
      if (myTimePickerMminutes == null) {
        break missingId;
      }

      return new Ver2MyTimePickerBinding((RelativeLayout) rootView, linearLayout1, linearLayout2,
          myTimePickerHours, myTimePickerMminutes);
    }
    // This is reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
