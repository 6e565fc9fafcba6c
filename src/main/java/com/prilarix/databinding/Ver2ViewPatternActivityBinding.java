/*
 * Holds typed references to the views of the ver2_view_pattern_activity layout, so callers can
 * reach them without their own findViewById calls. A caller either inflates the layout through one
 * of the inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up each required child by id in a fixed order, wraps the header child in its
 * own Ver2HeaderBinding, and hands everything to the private constructor. If any lookup fails it
 * throws instead of returning a partial object, and every field is final, so the references stay
 * fixed for the life of the binding.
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

public final class Ver2ViewPatternActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as activityMainLayout, because
   * bind passes the one root view for both.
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
  public final TextView description;

  /**
   * Not a view but the nested binding built from the header child, so the header's own views are
   * reached through it.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView purse;

  @NonNull
  public final TextView pursesTransfer;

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
  public final LinearLayout v6;

  /**
   * Private so that bind is the only way to build one; it only stores its arguments and does no
   * lookups or checks of its own.
   */
  private Ver2ViewPatternActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView category,
      @NonNull LinearLayout categoryLayout, @NonNull TextView description,
      @NonNull Ver2HeaderBinding header, @NonNull TextView purse, @NonNull TextView pursesTransfer,
      @NonNull LinearLayout simpleOperationFields, @NonNull TextView summa,
      @NonNull TextView summaTransfer, @NonNull LinearLayout transferOperationFields,
      @NonNull TextView typeOperation, @NonNull LinearLayout v1, @NonNull LinearLayout v2,
      @NonNull LinearLayout v3, @NonNull LinearLayout v6) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.category = category;
    this.categoryLayout = categoryLayout;
    this.description = description;
    this.header = header;
    this.purse = purse;
    this.pursesTransfer = pursesTransfer;
    this.simpleOperationFields = simpleOperationFields;
    this.summa = summa;
    this.summaTransfer = summaTransfer;
    this.transferOperationFields = transferOperationFields;
    this.typeOperation = typeOperation;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v6 = v6;
  }

  /**
   * Returns the RelativeLayout that bind received, which is the view an activity would hand to
   * setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewPatternActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewPatternActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, so the returned
    // View is the layout root itself rather than the parent; the parent, when given, only supplies
    // layout params. Attaching happens separately below, and a caller passing true must also pass
    // a non-null parent.
    View root = inflater.inflate(R.layout.ver2_view_pattern_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the fresh tree, so a layout that lost a required id fails here at inflate time
    // rather than later on first use.
    return bind(root);
  }

  @NonNull
  public static Ver2ViewPatternActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casting the root throws ClassCastException before any lookup if the view passed in is not
      // a RelativeLayout.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // Setting id before each lookup is what lets the code after the block name the missing view;
      // checks run in this order, so if both summa and v6 were absent the message would name
      // summa.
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

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View because only its presence matters here; its typed children are
      // resolved by Ver2HeaderBinding.bind.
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

      id = R.id.v6;
      LinearLayout v6 = ViewBindings.findChildViewById(rootView, id);
      if (v6 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so none of the @NonNull fields
      // receives null.
      return new Ver2ViewPatternActivityBinding((RelativeLayout) rootView, activityMainLayout,
          category, categoryLayout, description, headerBinding, purse, pursesTransfer,
          simpleOperationFields, summa, summaTransfer, transferOperationFields, typeOperation, v1,
          v2, v3, v6);
    }
    // getResourceName returns the package:type/entry form, so a missing category view gives a
    // message ending in com.prilarix:id/category; throwing here means callers never see a
    // half-filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
