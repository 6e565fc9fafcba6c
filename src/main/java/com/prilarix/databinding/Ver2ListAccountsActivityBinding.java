/*
 * Binds the ver2_list_accounts_activity layout, whose RelativeLayout root holds a header, a bottom
 * bar, a list container, a RecyclerView, a ListView, a movement view and two total text views.
 * header and movement_view are included layouts: bind finds their root views by id and wraps each
 * in its own binding class, so their children are reached through those nested bindings. Both
 * inflate overloads funnel into bind, which checks the required ids in a fixed order and throws
 * for the first one missing, so no caller ever sees a binding with a view absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class Ver2ListAccountsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final FrameLayout listContainer;

  /**
   * The only RecyclerView among the list fields; listItemsMove next to it is a plain ListView.
   */
  @NonNull
  public final RecyclerView listItems;

  @NonNull
  public final ListView listItemsMove;

  @NonNull
  public final Ver2ItemPurseMoverBinding movementView;

  @NonNull
  public final TextView totalSum;

  @NonNull
  public final TextView totalText;

  private Ver2ListAccountsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull LinearLayout bottom,
      @NonNull Ver2HeaderBinding header, @NonNull FrameLayout listContainer,
      @NonNull RecyclerView listItems, @NonNull ListView listItemsMove,
      @NonNull Ver2ItemPurseMoverBinding movementView, @NonNull TextView totalSum,
      @NonNull TextView totalText) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.bottom = bottom;
    this.header = header;
    this.listContainer = listContainer;
    this.listItems = listItems;
    this.listItemsMove = listItemsMove;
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
  public static Ver2ListAccountsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ListAccountsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only supplies layout parameters; attaching
    // below calls parent.addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ver2_list_accounts_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ListAccountsActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than with the missing-view message.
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
      // The nested bind runs only after the header view is found, so a missing header is reported
      // under R.id.header; an exception thrown inside Ver2HeaderBinding.bind propagates unchanged
      // from here.
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.list_container;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.list_items;
      RecyclerView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.list_items_move;
      ListView listItemsMove = ViewBindings.findChildViewById(rootView, id);
      if (listItemsMove == null) {
        break missingId;
      }

      id = R.id.movement_view;
      View movementView = ViewBindings.findChildViewById(rootView, id);
      if (movementView == null) {
        break missingId;
      }
      // Same pattern as the header: the include's root must exist before its own binding is built
      // from it.
      Ver2ItemPurseMoverBinding movementViewBinding = Ver2ItemPurseMoverBinding.bind(movementView);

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

      return new Ver2ListAccountsActivityBinding((RelativeLayout) rootView, activityMainLayout,
          bottom, headerBinding, listContainer, listItems, listItemsMove, movementViewBinding,
          totalSum, totalText);
    }
    // For example, if list_items_move is absent, every earlier lookup succeeded, id holds
    // R.id.list_items_move, and the message ends in a name of the form package:id/list_items_move.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
