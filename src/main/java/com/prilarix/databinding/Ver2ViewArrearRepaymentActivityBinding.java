/*
 * Holds typed references to the views of the arrear repayment layout, so callers can reach them
 * without doing their own lookups. Either inflate overload creates the layout and hands its root
 * to bind, or a caller passes an already inflated root straight to bind. bind checks every
 * required child in a fixed order and builds the instance only when all of them are present.
 * Otherwise it throws, naming the first absent id. The header child is wrapped in its own nested
 * binding, and every reference is final once the binding is constructed.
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

public final class Ver2ViewArrearRepaymentActivityBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot returns this view, and activityMainLayout refers to the same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  /**
   * Nested binding built from the header child view, rather than the raw view itself.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView purse;

  @NonNull
  public final TextView summa;

  @NonNull
  public final TextView typeOperation;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v31;

  @NonNull
  public final LinearLayout v4;

  @NonNull
  public final LinearLayout v5;

  /**
   * Private so that instances come only from bind, which has already checked every child argument
   * for null.
   */
  private Ver2ViewArrearRepaymentActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView date,
      @NonNull TextView description, @NonNull Ver2HeaderBinding header, @NonNull TextView purse,
      @NonNull TextView summa, @NonNull TextView typeOperation, @NonNull LinearLayout v2,
      @NonNull LinearLayout v3, @NonNull LinearLayout v31, @NonNull LinearLayout v4,
      @NonNull LinearLayout v5) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.date = date;
    this.description = description;
    this.header = header;
    this.purse = purse;
    this.summa = summa;
    this.typeOperation = typeOperation;
    this.v2 = v2;
    this.v3 = v3;
    this.v31 = v31;
    this.v4 = v4;
    this.v5 = v5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * somewhere.
   */
  @NonNull
  public static Ver2ViewArrearRepaymentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewArrearRepaymentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply its layout params, while attachToRoot false keeps the
    // returned view as the layout root. Attaching is done separately below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_view_arrear_repayment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewArrearRepaymentActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view jumps out of this labeled block with id still set to the lookup that
    // failed. A successful pass returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      // The root itself serves as activityMainLayout; a root that is not a RelativeLayout fails
      // here with ClassCastException before any child lookup.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.date;
      // findChildViewById searches the root's descendants and returns null when the id is absent;
      // a view of a different type would fail the implicit cast.
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header's nested binding is built right after its view is found, before the remaining
      // lookups run.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.purse;
      TextView purse = ViewBindings.findChildViewById(rootView, id);
      if (purse == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      id = R.id.type_operation;
      TextView typeOperation = ViewBindings.findChildViewById(rootView, id);
      if (typeOperation == null) {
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

      id = R.id.v3_1;
      LinearLayout v31 = ViewBindings.findChildViewById(rootView, id);
      if (v31 == null) {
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

      return new Ver2ViewArrearRepaymentActivityBinding((RelativeLayout) rootView, activityMainLayout,
          date, description, headerBinding, purse, summa, typeOperation, v2, v3, v31, v4, v5);
    }
    // Turns the failing id into its full resource name. For example, a missing description gives a
    // message ending in the package:id/description form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
