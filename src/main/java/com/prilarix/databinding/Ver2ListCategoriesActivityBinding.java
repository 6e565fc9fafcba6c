/*
 * Binds the ver2_list_categories_activity layout: a RelativeLayout root with a header, a bottom
 * bar, a list container, a ListView and two total text views, plus a movement_view include bound
 * as a Ver2ItemCategoryTreeBinding. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an existing root straight to bind. bind
 * checks each required id in a fixed order, builds nested bindings for the header and
 * movement_view includes once their roots are found, and throws for the first id it cannot find.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ListCategoriesActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as getRoot's result, taken from the cast root rather than looked up, so it is
   * never the reported missing view.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final LinearLayout bottom;

  /**
   * Binding over the view found under R.id.header, giving typed access to the header's own
   * children.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final ListView listItems;

  /**
   * Typed access to the children of the view found under R.id.movement_view.
   */
  @NonNull
  public final Ver2ItemCategoryTreeBinding movementView;

  @NonNull
  public final TextView totalSum;

  @NonNull
  public final TextView totalText;

  private Ver2ListCategoriesActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull LinearLayout bottom,
      @NonNull Ver2HeaderBinding header, @NonNull FrameLayout listContainer,
      @NonNull ListView listItems, @NonNull Ver2ItemCategoryTreeBinding movementView,
      @NonNull TextView totalSum, @NonNull TextView totalText) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.bottom = bottom;
    this.header = header;
    this.listContainer = listContainer;
    this.listItems = listItems;
    this.movementView = movementView;
    this.totalSum = totalSum;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ListCategoriesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ListCategoriesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout parameters only; attaching
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_list_categories_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ListCategoriesActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // A root that is not a RelativeLayout fails here with ClassCastException, before any id is
      // checked.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built only once the header view exists; exceptions from Ver2HeaderBinding.bind pass
      // through unchanged.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.list_container;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.list_items;
      ListView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.movement_view;
      View movementView = ViewBindings.findChildViewById(rootView, id);
      if (movementView == null) {
        break missingId;
      }
      // The included view's root has to be found first, so a missing include is reported under
      // R.id.movement_view.
      Ver2ItemCategoryTreeBinding movementViewBinding = Ver2ItemCategoryTreeBinding.bind(movementView);

      id = R.id.total_sum;
      TextView totalSum = ViewBindings.findChildViewById(rootView, id);
      if (totalSum == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      return new Ver2ListCategoriesActivityBinding((RelativeLayout) rootView, activityMainLayout,
          bottom, headerBinding, listContainer, listItems, movementViewBinding, totalSum, totalText);
    }
    // For example, with total_text absent, every earlier lookup succeeded, id holds
    // R.id.total_text and the message ends in a name of the form package:id/total_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
