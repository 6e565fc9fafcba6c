/*
 * Binds the arrear repayment screen's layout. inflate turns the layout resource into a view tree
 * and hands its root to bind. bind looks up each required child by id and passes them all to the
 * private constructor, so callers hold typed references instead of calling findViewById
 * themselves. bind can also be called alone on a tree inflated elsewhere. The header and purse
 * entries are included layouts, so each is wrapped by its own binding class rather than stored as
 * a plain view.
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

public final class Ver2CreateOrEditArrearRepaymentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same object as activityMainLayout, because
   * bind passes the one root view for both.
   */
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
   * The purse view found by id is handed to Ver2SelectorLayoutBinding.bind, and only that result
   * is kept, so its inner views are reached through this field.
   */
  @NonNull
  public final Ver2SelectorLayoutBinding purse;

  @NonNull
  public final MyEditText summa;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  @NonNull
  public final LinearLayout v6;

  private Ver2CreateOrEditArrearRepaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MyEditText date,
      @NonNull MyEditText description, @NonNull Ver2HeaderBinding header,
      @NonNull MyEditText name, @NonNull Ver2SelectorLayoutBinding purse,
      @NonNull MyEditText summa, @NonNull LinearLayout v1, @NonNull LinearLayout v2,
      @NonNull LinearLayout v3, @NonNull LinearLayout v4, @NonNull LinearLayout v6) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.date = date;
    this.description = description;
    this.header = header;
    this.name = name;
    this.purse = purse;
    this.summa = summa;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v6 = v6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CreateOrEditArrearRepaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no parent-derived layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditArrearRepaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can build layout params for the root, but attaching is
    // left to addView below; when attachToParent is true, parent must be non-null or that call
    // fails.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_arrear_repayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditArrearRepaymentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast runs before any lookup and throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.date;
      // findChildViewById searches the root's descendants and yields null when no view carries
      // this id, which sends control to the error path.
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
      // Only the header view is located here; Ver2HeaderBinding.bind resolves the views inside it.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.name;
      MyEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.purse;
      View purse = ViewBindings.findChildViewById(rootView, id);
      if (purse == null) {
        break missingId;
      }
      Ver2SelectorLayoutBinding purseBinding = Ver2SelectorLayoutBinding.bind(purse);

      id = R.id.summa;
      MyEditText summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, so when several views are absent the
      // earliest one is reported; a layout lacking both summa and v3 fails naming summa.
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

      id = R.id.v6;
      LinearLayout v6 = ViewBindings.findChildViewById(rootView, id);
      if (v6 == null) {
        break missingId;
      }

      return new Ver2CreateOrEditArrearRepaymentBinding((RelativeLayout) rootView,
          activityMainLayout, date, description, headerBinding, name, purseBinding, summa, v1, v2,
          v3, v4, v6);
    }
    // id still holds the value set just before the break, and getResourceName turns it into a full
    // name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
