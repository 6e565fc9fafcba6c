/*
 * Ties the transfer create-or-edit layout to typed fields: the two purse selectors, the from and
 * to amounts, course, date, the name and description inputs, a photo section and a header. inflate
 * builds the tree from R.layout.ver2_create_or_edit_transfer, optionally adds it to a parent, and
 * passes it to bind. bind finds each required id below the root and wraps the header, photo and
 * purse sub-layouts in their own bindings. The constructor receives the results only if every id
 * was found; otherwise bind throws a NullPointerException that names the first missing id.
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
import com.prilarix.vers2.myelements.MyAutoCompleteEditText;
import com.prilarix.vers2.myelements.MyEditText;

public final class Ver2CreateOrEditTransferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MyEditText course;

  @NonNull
  public final MyEditText date;

  /**
   * description and name are MyAutoCompleteEditText here, unlike the planning screen, where the
   * same ids are bound as MyEditText.
   */
  @NonNull
  public final MyAutoCompleteEditText description;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyAutoCompleteEditText name;

  /**
   * A nested binding over the view with id photo_layout, giving typed access to that section's own
   * children.
   */
  @NonNull
  public final Ver2CreateOrEditPartPhotoBinding photoLayout;

  @NonNull
  public final Ver2SelectorLayoutBinding purseFrom;

  @NonNull
  public final Ver2SelectorLayoutBinding purseTo;

  @NonNull
  public final MyEditText summaFrom;

  @NonNull
  public final MyEditText summaTo;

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

  @NonNull
  public final LinearLayout v7;

  @NonNull
  public final LinearLayout v8;

  /**
   * Private and only stores references, so bind is the only way to get an instance, and it always
   * has every field set.
   */
  private Ver2CreateOrEditTransferBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MyEditText course,
      @NonNull MyEditText date, @NonNull MyAutoCompleteEditText description,
      @NonNull Ver2HeaderBinding header, @NonNull MyAutoCompleteEditText name,
      @NonNull Ver2CreateOrEditPartPhotoBinding photoLayout,
      @NonNull Ver2SelectorLayoutBinding purseFrom, @NonNull Ver2SelectorLayoutBinding purseTo,
      @NonNull MyEditText summaFrom, @NonNull MyEditText summaTo, @NonNull LinearLayout v1,
      @NonNull LinearLayout v2, @NonNull LinearLayout v3, @NonNull LinearLayout v4,
      @NonNull LinearLayout v5, @NonNull LinearLayout v6, @NonNull LinearLayout v7,
      @NonNull LinearLayout v8) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.course = course;
    this.date = date;
    this.description = description;
    this.header = header;
    this.name = name;
    this.photoLayout = photoLayout;
    this.purseFrom = purseFrom;
    this.purseTo = purseTo;
    this.summaFrom = summaFrom;
    this.summaTo = summaTo;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
    this.v6 = v6;
    this.v7 = v7;
    this.v8 = v8;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CreateOrEditTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a container at
    // this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the addView below. With attachToParent true, parent must not be
    // null, or that call fails.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditTransferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any check skips the return and reaches the throw, with id set to the lookup
    // that found nothing.
    missingId: {
      // Throws ClassCastException before any lookup if the root view is not a RelativeLayout.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // Lookups run course first and v8 last, each setting id beforehand; if photo_layout is
      // missing, purse_from and every later id are never checked.
      id = R.id.course;
      MyEditText course = ViewBindings.findChildViewById(rootView, id);
      if (course == null) {
        break missingId;
      }

      id = R.id.date;
      MyEditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      MyAutoCompleteEditText description = ViewBindings.findChildViewById(rootView, id);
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
      MyAutoCompleteEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.photo_layout;
      View photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }
      // Runs only after photo_layout is known to exist, so the nested bind always gets a real
      // view.
      Ver2CreateOrEditPartPhotoBinding binding_photoLayout = Ver2CreateOrEditPartPhotoBinding.bind(photoLayout);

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

      id = R.id.v7;
      LinearLayout v7 = ViewBindings.findChildViewById(rootView, id);
      if (v7 == null) {
        break missingId;
      }

      id = R.id.v8;
      LinearLayout v8 = ViewBindings.findChildViewById(rootView, id);
      if (v8 == null) {
        break missingId;
      }

      // Every lookup succeeded on this path, so all twenty constructor arguments are non-null,
      // with the root passed twice.
      return new Ver2CreateOrEditTransferBinding((RelativeLayout) rootView, activityMainLayout,
          course, date, description, binding_header, name, binding_photoLayout, binding_purseFrom,
          binding_purseTo, summaFrom, summaTo, v1, v2, v3, v4, v5, v6, v7, v8);
    }
    // This is reached only through a break. The message carries the full resource name of the
    // absent id, in the form "com.prilarix:id/course".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
