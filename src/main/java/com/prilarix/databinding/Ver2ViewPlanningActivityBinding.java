/*
 * Holds typed references to the views of the ver2_view_planning_activity layout, the same kind of
 * form as the pattern screen plus date and repeatable fields and an extra v4 container. Both
 * inflate methods inflate the layout and pass its root to bind, which is also the entry point for
 * a root inflated elsewhere. bind resolves each required child by id in a fixed order, builds the
 * nested Ver2HeaderBinding for the header, and only then calls the private constructor. A single
 * absent view aborts the whole binding with an exception that names its id, so a returned binding
 * always has every field set.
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

public final class Ver2ViewPlanningActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same RelativeLayout here and as activityMainLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  /**
   * The nested binding for the header child rather than the header view itself.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView purse;

  @NonNull
  public final TextView pursesTransfer;

  @NonNull
  public final TextView repeatable;

  @NonNull
  public final LinearLayout repeatableLayout;

  @NonNull
  public final LinearLayout simpleOperationFields;

  @NonNull
  public final TextView summa;

  @NonNull
  public final TextView summaTransfer;

  @NonNull
  public final LinearLayout transferOperationFields;

  @NonNull
  public final TextView typeOperation;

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

  /**
   * Takes 21 arguments in field order; many share the type TextView or LinearLayout, so a swapped
   * pair in the call from bind would still compile and silently wire the wrong views.
   */
  private Ver2ViewPlanningActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView category,
      @NonNull LinearLayout categoryLayout, @NonNull TextView date,
      @NonNull TextView description, @NonNull Ver2HeaderBinding header, @NonNull TextView purse,
      @NonNull TextView pursesTransfer, @NonNull TextView repeatable,
      @NonNull LinearLayout repeatableLayout, @NonNull LinearLayout simpleOperationFields,
      @NonNull TextView summa, @NonNull TextView summaTransfer,
      @NonNull LinearLayout transferOperationFields, @NonNull TextView typeOperation,
      @NonNull LinearLayout v1, @NonNull LinearLayout v2, @NonNull LinearLayout v3,
      @NonNull LinearLayout v4, @NonNull LinearLayout v6) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.category = category;
    this.categoryLayout = categoryLayout;
    this.date = date;
    this.description = description;
    this.header = header;
    this.purse = purse;
    this.pursesTransfer = pursesTransfer;
    this.repeatable = repeatable;
    this.repeatableLayout = repeatableLayout;
    this.simpleOperationFields = simpleOperationFields;
    this.summa = summa;
    this.summaTransfer = summaTransfer;
    this.transferOperationFields = transferOperationFields;
    this.typeOperation = typeOperation;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v6 = v6;
  }

  /**
   * Gives back the root RelativeLayout stored at construction, satisfying the ViewBinding
   * contract.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewPlanningActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to place the root, for example
    // via setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewPlanningActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the returned View as the layout root even when
    // attaching; the parent, if any, only lends layout params, and addView below then needs it to
    // be non-null.
    View root = inflater.inflate(R.layout.ver2_view_planning_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewPlanningActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A root that is not a RelativeLayout fails on this cast with ClassCastException before any
      // child is looked up.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // id is updated before every lookup so that, on a break, it holds the id that failed; the
      // first missing view in this order wins, so with date and v4 both gone the message names
      // date.
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.date;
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
      // Looked up as a plain View; Ver2HeaderBinding.bind resolves its typed children.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.purse;
      TextView purse = ViewBindings.findChildViewById(rootView, id);
      if (purse == null) {
        break missingId;
      }

      id = R.id.purses_transfer;
      TextView pursesTransfer = ViewBindings.findChildViewById(rootView, id);
      if (pursesTransfer == null) {
        break missingId;
      }

      id = R.id.repeatable;
      TextView repeatable = ViewBindings.findChildViewById(rootView, id);
      if (repeatable == null) {
        break missingId;
      }

      // Separate from the repeatable text view above; both must be present, each with its own id.
      id = R.id.repeatable_layout;
      LinearLayout repeatableLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatableLayout == null) {
        break missingId;
      }

      id = R.id.simple_operation_fields;
      LinearLayout simpleOperationFields = ViewBindings.findChildViewById(rootView, id);
      if (simpleOperationFields == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      id = R.id.summa_transfer;
      TextView summaTransfer = ViewBindings.findChildViewById(rootView, id);
      if (summaTransfer == null) {
        break missingId;
      }

      id = R.id.transfer_operation_fields;
      LinearLayout transferOperationFields = ViewBindings.findChildViewById(rootView, id);
      if (transferOperationFields == null) {
        break missingId;
      }

      id = R.id.type_operation;
      TextView typeOperation = ViewBindings.findChildViewById(rootView, id);
      if (typeOperation == null) {
        break missingId;
      }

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

      // Reached only when all 19 lookups succeeded, so every @NonNull field gets a real view.
      return new Ver2ViewPlanningActivityBinding((RelativeLayout) rootView, activityMainLayout,
          category, categoryLayout, date, description, headerBinding, purse, pursesTransfer,
          repeatable, repeatableLayout, simpleOperationFields, summa, summaTransfer,
          transferOperationFields, typeOperation, v1, v2, v3, v4, v6);
    }
    // getResourceName turns the failing id into package:type/entry form, for example
    // com.prilarix:id/repeatable, and the NullPointerException carries it so the broken layout is
    // easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
