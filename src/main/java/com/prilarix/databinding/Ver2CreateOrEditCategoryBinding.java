/*
 * Binds the category edit screen's layout. inflate builds the view tree and passes its root to
 * bind. bind resolves the header, the name field, the parent category selector and the v1 and v5
 * layouts by id, then calls the private constructor. The header and parent category entries are
 * included layouts, each wrapped by its own binding class. If any child is absent, bind throws a
 * NullPointerException naming that child's id and returns no object.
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

public final class Ver2CreateOrEditCategoryBinding implements ViewBinding {
  /**
   * Same object as activityMainLayout; callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText name;

  /**
   * Holds the binding made from the parent_category view, not the view itself, so its inner views
   * are reached through this field.
   */
  @NonNull
  public final Ver2SelectorSimpleLayoutBinding parentCategory;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v5;

  private Ver2CreateOrEditCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull MyEditText name, @NonNull Ver2SelectorSimpleLayoutBinding parentCategory,
      @NonNull LinearLayout v1, @NonNull LinearLayout v5) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.name = name;
    this.parentCategory = parentCategory;
    this.v1 = v1;
    this.v5 = v5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2CreateOrEditCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2CreateOrEditCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in the inflate call itself; with attachToParent true the root is
    // added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.ver2_create_or_edit_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2CreateOrEditCategoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root that is not a RelativeLayout fails
      // with ClassCastException first.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Ver2HeaderBinding.bind resolves the views inside the header; only its result is stored.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.name;
      MyEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.parent_category;
      View parentCategory = ViewBindings.findChildViewById(rootView, id);
      if (parentCategory == null) {
        break missingId;
      }
      // The parent category view is passed on to Ver2SelectorSimpleLayoutBinding.bind, and only
      // the binding it returns is kept.
      Ver2SelectorSimpleLayoutBinding parentCategoryBinding = Ver2SelectorSimpleLayoutBinding.bind(parentCategory);

      id = R.id.v1;
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required view was found and the object can be
      // built.
      id = R.id.v5;
      LinearLayout v5 = ViewBindings.findChildViewById(rootView, id);
      if (v5 == null) {
        break missingId;
      }

      return new Ver2CreateOrEditCategoryBinding((RelativeLayout) rootView, activityMainLayout,
          headerBinding, name, parentCategoryBinding, v1, v5);
    }
    // id holds the id of the lookup that broke out, and getResourceName expands it into a full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
