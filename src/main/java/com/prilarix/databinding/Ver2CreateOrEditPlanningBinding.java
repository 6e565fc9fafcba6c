/*
 * Ties the planning create-or-edit layout to typed fields, so callers reach each child view
 * without looking it up by id each time. The inflate overloads build the view tree from
 * R.layout.ver2_create_or_edit_planning, optionally add it to a parent, and then pass it to bind.
 * bind finds every required child by id, wraps each included sub-layout in its own binding object,
 * and hands everything to the private constructor. An instance exists only when every lookup has
 * succeeded. The first id that is not found ends bind with a NullPointerException that names that
 * id.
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
import com.prilarix.vers2.myelements.MyEditText;

public final class Ver2CreateOrEditPlanningBinding implements ViewBinding {
  /**
   * Holds the same object as activityMainLayout, because bind casts the one root view for both;
   * getRoot returns this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * Holds a nested binding rather than a view: its root is the view with id category, and its own
   * fields cover that sub-layout's children.
   */
  @NonNull
  public final Ver2SelectorSimpleLayoutBinding category;

  @NonNull
  public final MyEditText date;

  @NonNull
  public final MyEditText description;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText name;

  @NonNull
  public final Ver2SelectorLayoutBinding purse;

  @NonNull
  public final Ver2SelectorLayoutBinding purseFrom;

  @NonNull
  public final Ver2SelectorLayoutBinding purseTo;

  @NonNull
  public final LinearLayout simpleOperationFields1;

  @NonNull
  public final LinearLayout simpleOperationFields2;

  @NonNull
  public final MyEditText summa;

  @NonNull
  public final MyEditText summaFrom;

  @NonNull
  public final MyEditText summaTo;

  @NonNull
  public final LinearLayout transferOperationFields1;

  @NonNull
  public final LinearLayout transferOperationFields2;

  @NonNull
  public final Ver2SelectorSimpleLayoutBinding typeOperation;

  /**
   * The v fields keep the names of their ids, except v11, which is the view with id v1_1.
   */
  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v11;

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

  @NonNull
  public final TextView v7;

  /**
   * Only stores references and does no checks. It is private, so bind is the only caller, and bind
   * passes it only non-null views and bindings.
   */
  private Ver2CreateOrEditPlanningBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2SelectorSimpleLayoutBinding category,
      @NonNull MyEditText date, @NonNull MyEditText description, @NonNull Ver2HeaderBinding header,
      @NonNull MyEditText name, @NonNull Ver2SelectorLayoutBinding purse,
      @NonNull Ver2SelectorLayoutBinding purseFrom, @NonNull Ver2SelectorLayoutBinding purseTo,
      @NonNull LinearLayout simpleOperationFields1, @NonNull LinearLayout simpleOperationFields2,
      @NonNull MyEditText summa, @NonNull MyEditText summaFrom, @NonNull MyEditText summaTo,
      @NonNull LinearLayout transferOperationFields1,
      @NonNull LinearLayout transferOperationFields2,
      @NonNull Ver2SelectorSimpleLayoutBinding typeOperation, @NonNull LinearLayout v1,
      @NonNull LinearLayout v11, @NonNull LinearLayout v2, @NonNull LinearLayout v3,
      @NonNull LinearLayout v4, @NonNull LinearLayout v5, @NonNull LinearLayout v6,
      @NonNull TextView v7) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.category = category;
    this.date = date;
    this.description = description;
    this.header = header;
    this.name = name;
    this.purse = purse;
    this.purseFrom = purseFrom;
    this.purseTo = purseTo;
    this.simpleOperationFields1 = simpleOperationFields1;
    this.simpleOperationFields2 = simpleOperationFields2;
    this.summa = summa;
    this.summaFrom = summaFrom;
    this.summaTo = summaTo;
    this.transferOperationFields1 = transferOperationFields1;
    this.transferOperationFields2 = transferOperationFields2;
    this.typeOperation = typeOperation;
    this.v1 = v1;
    this.v11 = v11;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
    this.v6 = v6;
    this.v7 = v7;
  }

  /**
   * Returns the top of the bound tree, the same object as activityMainLayout; show or attach this
   * view to display the screen.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater does not build layout params for the root, so its layout_
   * attributes from XML take effect only once some container adds it.
   */
  @NonNull
  public static Ver2CreateOrEditPlanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is then called on it
   * directly.
   */
  @NonNull
  public static Ver2CreateOrEditPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done here by addView instead. A
    // non-null parent is still passed so that the root gets layout params that parent can use.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout that contains every listed id below it; the lookups
   * search the root's descendants.
   */
  @NonNull
  public static Ver2CreateOrEditPlanningBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break jumps out of this labelled block, past the return, to the throw below, and id
    // still holds the lookup that failed.
    missingId: {
      // Fails with ClassCastException before any lookup if the root is not a RelativeLayout.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // id is set before each lookup so that a break reports the right name. Lookups run in this
      // order and stop at the first miss: if summa is absent, category through
      // simple_operation_fields2 were found and nothing after summa is tried.
      id = R.id.category;
      View category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always gets a real view.
      Ver2SelectorSimpleLayoutBinding binding_category = Ver2SelectorSimpleLayoutBinding.bind(category);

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

      id = R.id.purse;
      View purse = ViewBindings.findChildViewById(rootView, id);
      if (purse == null) {
        break missingId;
      }
      Ver2SelectorLayoutBinding binding_purse = Ver2SelectorLayoutBinding.bind(purse);

      id = R.id.purse_from;
      View purseFrom = ViewBindings.findChildViewById(rootView, id);
      if (purseFrom == null) {
        break missingId;
      }
      Ver2SelectorLayoutBinding binding_purseFrom = Ver2SelectorLayoutBinding.bind(purseFrom);

      id = R.id.purse_to;
      View purseTo = ViewBindings.findChildViewById(rootView, id);
      if (purseTo == null) {
        break missingId;
      }
      Ver2SelectorLayoutBinding binding_purseTo = Ver2SelectorLayoutBinding.bind(purseTo);

      id = R.id.simple_operation_fields1;
      LinearLayout simpleOperationFields1 = ViewBindings.findChildViewById(rootView, id);
      if (simpleOperationFields1 == null) {
        break missingId;
      }

      id = R.id.simple_operation_fields2;
      LinearLayout simpleOperationFields2 = ViewBindings.findChildViewById(rootView, id);
      if (simpleOperationFields2 == null) {
        break missingId;
      }

      id = R.id.summa;
      MyEditText summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      id = R.id.summa_from;
      MyEditText summaFrom = ViewBindings.findChildViewById(rootView, id);
      if (summaFrom == null) {
        break missingId;
      }

      id = R.id.summa_to;
      MyEditText summaTo = ViewBindings.findChildViewById(rootView, id);
      if (summaTo == null) {
        break missingId;
      }

      id = R.id.transfer_operation_fields1;
      LinearLayout transferOperationFields1 = ViewBindings.findChildViewById(rootView, id);
      if (transferOperationFields1 == null) {
        break missingId;
      }

      id = R.id.transfer_operation_fields2;
      LinearLayout transferOperationFields2 = ViewBindings.findChildViewById(rootView, id);
      if (transferOperationFields2 == null) {
        break missingId;
      }

      id = R.id.type_operation;
      View typeOperation = ViewBindings.findChildViewById(rootView, id);
      if (typeOperation == null) {
        break missingId;
      }
      Ver2SelectorSimpleLayoutBinding binding_typeOperation = Ver2SelectorSimpleLayoutBinding.bind(typeOperation);

      id = R.id.v1;
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // The id v1_1 is stored in the variable and field v11.
      id = R.id.v1_1;
      LinearLayout v11 = ViewBindings.findChildViewById(rootView, id);
      if (v11 == null) {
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

      id = R.id.v7;
      TextView v7 = ViewBindings.findChildViewById(rootView, id);
      if (v7 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument is non-null. The root appears
      // twice, once as rootView and once as activityMainLayout.
      return new Ver2CreateOrEditPlanningBinding((RelativeLayout) rootView, activityMainLayout,
          binding_category, date, description, binding_header, name, binding_purse,
          binding_purseFrom, binding_purseTo, simpleOperationFields1, simpleOperationFields2, summa,
          summaFrom, summaTo, transferOperationFields1, transferOperationFields2,
          binding_typeOperation, v1, v11, v2, v3, v4, v5, v6, v7);
    }
    // This is reached only through a break, so id holds an R.id from above. The message carries
    // its full resource name, in the form "com.prilarix:id/summa".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
