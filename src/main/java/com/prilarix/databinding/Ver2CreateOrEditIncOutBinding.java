/*
 * Holds typed references to the views of the ver2_create_or_edit_inc_out layout: plain and
 * autocomplete text inputs, an included header, and included selector and photo layouts bound
 * through their own binding classes. It also holds labels, a barrier and LinearLayout containers
 * that the layout may lack. bind walks the ids in alphabetical order and throws on the first
 * required view it cannot find. Optional views are looked up without a check and stored as null
 * when absent. Callers can therefore use the @NonNull fields directly but must null-check each
 * @Nullable one.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyAutoCompleteEditText;
import com.prilarix.vers2.myelements.MyEditText;

public final class Ver2CreateOrEditIncOutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  /**
   * This is bound through Ver2SelectorFocusableLayoutBinding, whose root is the view found under
   * the id category.
   */
  @NonNull
  public final Ver2SelectorFocusableLayoutBinding category;

  @Nullable
  public final TextView categoryLb;

  @NonNull
  public final MyEditText date;

  @Nullable
  public final TextView dateLb;

  @NonNull
  public final MyAutoCompleteEditText description;

  @Nullable
  public final TextView descriptionLb;

  @NonNull
  public final Ver2HeaderBinding header;

  @Nullable
  public final Barrier labelsBarrier;

  @NonNull
  public final MyAutoCompleteEditText name;

  @Nullable
  public final TextView nameLb;

  /**
   * This wraps the included photo part. Its own photoLayout field is the same view that bind found
   * under photo_layout here.
   */
  @NonNull
  public final Ver2CreateOrEditPartPhotoBinding photoLayout;

  @NonNull
  public final Ver2SelectorLayoutBinding purse;

  @Nullable
  public final TextView purseLb;

  @NonNull
  public final MyEditText summa;

  @Nullable
  public final TextView summaLb;

  @Nullable
  public final LinearLayout v1;

  @Nullable
  public final LinearLayout v2;

  @Nullable
  public final LinearLayout v3;

  @Nullable
  public final LinearLayout v4;

  @Nullable
  public final LinearLayout v5;

  @Nullable
  public final LinearLayout v6;

  private Ver2CreateOrEditIncOutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout,
      @NonNull Ver2SelectorFocusableLayoutBinding category, @Nullable TextView categoryLb,
      @NonNull MyEditText date, @Nullable TextView dateLb,
      @NonNull MyAutoCompleteEditText description, @Nullable TextView descriptionLb,
      @NonNull Ver2HeaderBinding header, @Nullable Barrier labelsBarrier,
      @NonNull MyAutoCompleteEditText name, @Nullable TextView nameLb,
      @NonNull Ver2CreateOrEditPartPhotoBinding photoLayout,
      @NonNull Ver2SelectorLayoutBinding purse, @Nullable TextView purseLb,
      @NonNull MyEditText summa, @Nullable TextView summaLb, @Nullable LinearLayout v1,
      @Nullable LinearLayout v2, @Nullable LinearLayout v3, @Nullable LinearLayout v4,
      @Nullable LinearLayout v5, @Nullable LinearLayout v6) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.category = category;
    this.categoryLb = categoryLb;
    this.date = date;
    this.dateLb = dateLb;
    this.description = description;
    this.descriptionLb = descriptionLb;
    this.header = header;
    this.labelsBarrier = labelsBarrier;
    this.name = name;
    this.nameLb = nameLb;
    this.photoLayout = photoLayout;
    this.purse = purse;
    this.purseLb = purseLb;
    this.summa = summa;
    this.summaLb = summaLb;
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
  public static Ver2CreateOrEditIncOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditIncOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when asked; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_inc_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditIncOutBinding bind(@NonNull View rootView) {
    // On the first missing required view, breaks out with its id for the error message.
    // Labels, the barrier and the v* containers are optional and may be null.
    int id;
    missingId: {
      // The root is cast, not searched for, so activityMainLayout and rootView are the same
      // object; a root of any other type throws ClassCastException.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.category;
      View category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always gets a found view.
      Ver2SelectorFocusableLayoutBinding binding_category = Ver2SelectorFocusableLayoutBinding.bind(category);

      // Optional lookups pass the id directly instead of going through id. A missing label never
      // reaches the throw, and id keeps naming the last required view checked.
      TextView categoryLb = ViewBindings.findChildViewById(rootView, R.id.category_lb);

      id = R.id.date;
      MyEditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      TextView dateLb = ViewBindings.findChildViewById(rootView, R.id.date_lb);

      id = R.id.description;
      MyAutoCompleteEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      TextView descriptionLb = ViewBindings.findChildViewById(rootView, R.id.description_lb);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      Barrier labelsBarrier = ViewBindings.findChildViewById(rootView, R.id.labels_barrier);

      id = R.id.name;
      MyAutoCompleteEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      TextView nameLb = ViewBindings.findChildViewById(rootView, R.id.name_lb);

      id = R.id.photo_layout;
      View photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }
      // This delegates to Ver2CreateOrEditPartPhotoBinding.bind, which throws its own
      // NullPointerException, naming the inner id, if one of its required views is missing.
      Ver2CreateOrEditPartPhotoBinding binding_photoLayout = Ver2CreateOrEditPartPhotoBinding.bind(photoLayout);

      id = R.id.purse;
      View purse = ViewBindings.findChildViewById(rootView, id);
      if (purse == null) {
        break missingId;
      }
      Ver2SelectorLayoutBinding binding_purse = Ver2SelectorLayoutBinding.bind(purse);

      TextView purseLb = ViewBindings.findChildViewById(rootView, R.id.purse_lb);

      id = R.id.summa;
      MyEditText summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      TextView summaLb = ViewBindings.findChildViewById(rootView, R.id.summa_lb);

      // All six containers are optional, so none of them can make bind fail; each is null when its
      // id is absent.
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, R.id.v1);

      LinearLayout v2 = ViewBindings.findChildViewById(rootView, R.id.v2);

      LinearLayout v3 = ViewBindings.findChildViewById(rootView, R.id.v3);

      LinearLayout v4 = ViewBindings.findChildViewById(rootView, R.id.v4);

      LinearLayout v5 = ViewBindings.findChildViewById(rootView, R.id.v5);

      LinearLayout v6 = ViewBindings.findChildViewById(rootView, R.id.v6);

      // The arguments must follow the constructor's parameter order exactly. Both views and nested
      // bindings are passed, and rootView fills both the first and second slots.
      return new Ver2CreateOrEditIncOutBinding((RelativeLayout) rootView, activityMainLayout,
          binding_category, categoryLb, date, dateLb, description, descriptionLb, binding_header,
          labelsBarrier, name, nameLb, binding_photoLayout, binding_purse, purseLb, summa, summaLb,
          v1, v2, v3, v4, v5, v6);
    }
    // Only required ids reach here. For example, with both date and summa missing the message
    // names date, because date is checked first and the break skips every later lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
