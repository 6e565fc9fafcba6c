/*
 * Holds typed references to the views of one inflated form layout: four MyEditText inputs, six
 * LinearLayout containers, a nested header binding and two nested selector bindings. inflate
 * creates the view and passes it to bind. bind finds each required child by id, wraps three
 * subviews in their own binding classes, and hands everything to the private constructor. The
 * first id whose lookup returns null is reported in a NullPointerException, and no instance is
 * built. The root must be a RelativeLayout, exposed alike by getRoot and activityMainLayout.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;

public final class Ver2CreateOrEditArrearBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MyEditText date;

  @NonNull
  public final MyEditText description;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText name;

  /**
   * purse and typeArrear are bindings of two different selector classes, so each one gives access
   * to the fields of its own sub-layout, not to a single view.
   */
  @NonNull
  public final Ver2SelectorLayoutBinding purse;

  @NonNull
  public final MyEditText summa;

  @NonNull
  public final Ver2SelectorSimpleLayoutBinding typeArrear;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  @NonNull
  public final LinearLayout v5;

  @NonNull
  public final LinearLayout v6;

  /**
   * Called only from bind after every lookup and nested bind has succeeded, so none of the fifteen
   * arguments is null.
   */
  private Ver2CreateOrEditArrearBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MyEditText date,
      @NonNull MyEditText description, @NonNull Ver2HeaderBinding header, @NonNull MyEditText name,
      @NonNull Ver2SelectorLayoutBinding purse, @NonNull MyEditText summa,
      @NonNull Ver2SelectorSimpleLayoutBinding typeArrear, @NonNull LinearLayout v1,
      @NonNull LinearLayout v2, @NonNull LinearLayout v3, @NonNull LinearLayout v4,
      @NonNull LinearLayout v5, @NonNull LinearLayout v6) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.date = date;
    this.description = description;
    this.header = header;
    this.name = name;
    this.purse = purse;
    this.summa = summa;
    this.typeArrear = typeArrear;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
    this.v6 = v6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CreateOrEditArrearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditArrearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root itself; when attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_arrear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in the alphabetical order of the field names and stops at the first miss. For
   * example, if name and v6 are both missing, the message names name because it is checked
   * earlier. The root is not searched by findChildViewById, so it is taken by cast, which requires
   * a RelativeLayout.
   */
  @NonNull
  public static Ver2CreateOrEditArrearBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.date;
      MyEditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      MyEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.name;
      MyEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Each nested binding is built as soon as its subview is found, so header, purse and
      // typeArrear are bound in that order, interleaved with the plain lookups.
      id = R.id.purse;
      View purse = ViewBindings.findChildViewById(rootView, id);
      if (purse == null) {
        break missingId;
      }
      Ver2SelectorLayoutBinding binding_purse = Ver2SelectorLayoutBinding.bind(purse);

      id = R.id.summa;
      MyEditText summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      id = R.id.type_arrear;
      View typeArrear = ViewBindings.findChildViewById(rootView, id);
      if (typeArrear == null) {
        break missingId;
      }
      // A failure inside a nested bind is not caught here, so it leaves this method as-is instead
      // of going through the missing-id report below.
      Ver2SelectorSimpleLayoutBinding binding_typeArrear = Ver2SelectorSimpleLayoutBinding.bind(typeArrear);

      id = R.id.v1;
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      LinearLayout v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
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

      id = R.id.v5;
      LinearLayout v5 = ViewBindings.findChildViewById(rootView, id);
      if (v5 == null) {
        break missingId;
      }

      id = R.id.v6;
      LinearLayout v6 = ViewBindings.findChildViewById(rootView, id);
      if (v6 == null) {
        break missingId;
      }

      return new Ver2CreateOrEditArrearBinding((RelativeLayout) rootView, activityMainLayout, date,
          description, binding_header, name, binding_purse, summa, binding_typeArrear, v1, v2, v3,
          v4, v5, v6);
    }
    // Reached only through a break, when id names the lookup that returned null; getResourceName
    // turns it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
