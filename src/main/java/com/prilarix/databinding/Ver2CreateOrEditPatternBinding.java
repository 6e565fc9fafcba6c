/*
 * Holds typed references to the views of the ver2_create_or_edit_pattern layout: shared name,
 * description, category and operation-type inputs, plus two pairs of LinearLayout containers named
 * for simple and transfer operations. The simple pair goes with one purse and summa, the transfer
 * pair with purseFrom, purseTo, summaFrom and summaTo. All 22 public fields are required, so bind
 * either resolves them all or throws naming the first missing id in alphabetical order. Selector
 * includes are wrapped in their nested bindings as soon as they are found. The class only reads
 * the tree and sets no state on any view.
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

public final class Ver2CreateOrEditPatternBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * This is wrapped in Ver2SelectorSimpleLayoutBinding, the same type as typeOperation, while the
   * three purse fields use Ver2SelectorLayoutBinding.
   */
  @NonNull
  public final Ver2SelectorSimpleLayoutBinding category;

  @NonNull
  public final MyEditText description;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText name;

  @NonNull
  public final Ver2SelectorLayoutBinding purse;

  /**
   * purse, purseFrom and purseTo are three separate views, each given its own
   * Ver2SelectorLayoutBinding instance built from a different root.
   */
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

  @NonNull
  public final LinearLayout v1;

  /**
   * The field is named v11 but is looked up under the id v1_1, so search the layout for v1_1.
   */
  @NonNull
  public final LinearLayout v11;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v5;

  @NonNull
  public final LinearLayout v6;

  private Ver2CreateOrEditPatternBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout,
      @NonNull Ver2SelectorSimpleLayoutBinding category, @NonNull MyEditText description,
      @NonNull Ver2HeaderBinding header, @NonNull MyEditText name,
      @NonNull Ver2SelectorLayoutBinding purse, @NonNull Ver2SelectorLayoutBinding purseFrom,
      @NonNull Ver2SelectorLayoutBinding purseTo,
      @NonNull LinearLayout simpleOperationFields1,
      @NonNull LinearLayout simpleOperationFields2, @NonNull MyEditText summa,
      @NonNull MyEditText summaFrom, @NonNull MyEditText summaTo,
      @NonNull LinearLayout transferOperationFields1,
      @NonNull LinearLayout transferOperationFields2,
      @NonNull Ver2SelectorSimpleLayoutBinding typeOperation, @NonNull LinearLayout v1,
      @NonNull LinearLayout v11, @NonNull LinearLayout v2, @NonNull LinearLayout v3,
      @NonNull LinearLayout v5, @NonNull LinearLayout v6) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.category = category;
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
    this.v5 = v5;
    this.v6 = v6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CreateOrEditPatternBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when asked; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditPatternBinding bind(@NonNull View rootView) {
    // On the first missing required view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast, not searched for, so activityMainLayout and rootView are the same
      // object; a non-RelativeLayout root throws ClassCastException before any lookup.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.category;
      View category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it never receives null.
      Ver2SelectorSimpleLayoutBinding binding_category = Ver2SelectorSimpleLayoutBinding.bind(category);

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
      // This is the second of three binds of the same selector type; each gets the view found
      // under its own id.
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

      // The transfer containers are required just like the simple ones, so a layout holding only
      // one group makes bind throw.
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

      // Unlike the inc-out binding, every v container here is required; a missing v5, for example,
      // makes bind throw.
      id = R.id.v1;
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // A missing view here produces a message naming v1_1, not v11.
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

      // The arguments must match the constructor's parameter order. category and typeOperation
      // share a type, as do the three purse bindings, so a swap among them still compiles and
      // binds the wrong view.
      return new Ver2CreateOrEditPatternBinding((RelativeLayout) rootView, activityMainLayout,
          binding_category, description, binding_header, name, binding_purse, binding_purseFrom,
          binding_purseTo, simpleOperationFields1, simpleOperationFields2, summa, summaFrom,
          summaTo, transferOperationFields1, transferOperationFields2, binding_typeOperation, v1,
          v11, v2, v3, v5, v6);
    }
    // Only the first gap is reported. For example, with both summa and v6 missing the message
    // names summa, because summa comes first alphabetically and the break skips every later
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
