/*
 * Wraps the inflated ver2_header layout, giving typed references to its sixteen child views and
 * its LinearLayout root. Callers either use an inflate overload, which inflates the layout and
 * hands the root to bind, or call bind directly on a tree already inflated from the same layout.
 * bind looks up every child by resource ID in a fixed order and builds the object only when all
 * are present; otherwise it throws, naming the first absent ID. Every reference is final, so a
 * binding reflects one view tree for its whole life.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.views.FlashingFilterLayout;

public final class Ver2HeaderBinding implements ViewBinding {
  /**
   * Same object that bind received, exposed through getRoot; the cast in bind requires the
   * layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null once constructed, because bind throws before calling the
   * constructor if any lookup returns null.
   */
  @NonNull
  public final AppCompatImageView btnCheck;

  @NonNull
  public final AppCompatImageView btnCopy;

  @NonNull
  public final AppCompatImageView btnCreate;

  @NonNull
  public final AppCompatImageView btnEdit;

  @NonNull
  public final FlashingFilterLayout btnFilter;

  @NonNull
  public final AppCompatImageView btnPrev;

  @NonNull
  public final AppCompatImageView btnRemove;

  @NonNull
  public final AppCompatImageView btnSort;

  @NonNull
  public final AppCompatImageView downBtn;

  @NonNull
  public final AppCompatImageView flashing;

  @NonNull
  public final AppCompatImageView ivBtnFilter;

  @NonNull
  public final MyEditText period;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView upBtn;

  @NonNull
  public final LinearLayout v1;

  /**
   * Private and without checks: it only stores what bind passes, so all validation lives in bind.
   */
  private Ver2HeaderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView btnCheck,
      @NonNull AppCompatImageView btnCopy, @NonNull AppCompatImageView btnCreate,
      @NonNull AppCompatImageView btnEdit, @NonNull FlashingFilterLayout btnFilter,
      @NonNull AppCompatImageView btnPrev, @NonNull AppCompatImageView btnRemove,
      @NonNull AppCompatImageView btnSort, @NonNull AppCompatImageView downBtn,
      @NonNull AppCompatImageView flashing, @NonNull AppCompatImageView ivBtnFilter,
      @NonNull MyEditText period, @NonNull ProgressBar progressBar, @NonNull TextView title,
      @NonNull AppCompatImageView upBtn, @NonNull LinearLayout v1) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.btnCopy = btnCopy;
    this.btnCreate = btnCreate;
    this.btnEdit = btnEdit;
    this.btnFilter = btnFilter;
    this.btnPrev = btnPrev;
    this.btnRemove = btnRemove;
    this.btnSort = btnSort;
    this.downBtn = downBtn;
    this.flashing = flashing;
    this.ivBtnFilter = ivBtnFilter;
    this.period = period;
    this.progressBar = progressBar;
    this.title = title;
    this.upBtn = upBtn;
    this.v1 = v1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached, with no layout params taken from a container.
   */
  @NonNull
  public static Ver2HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the parent, when given, only supplies layout params
    // for the root. Attaching happens below and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ver2_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2HeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it at the failed ID; for example, if
    // btn_copy and title are both absent, the checks stop at btn_copy, second in order, and the
    // message names it.
    missingId: {
      id = R.id.btn_check;
      AppCompatImageView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      AppCompatImageView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_create;
      AppCompatImageView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      AppCompatImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      // Assigned as FlashingFilterLayout, so a view of another class carrying btn_filter fails
      // with ClassCastException rather than the missing-view error.
      FlashingFilterLayout btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      AppCompatImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      AppCompatImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btn_sort;
      AppCompatImageView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.down_btn;
      AppCompatImageView downBtn = ViewBindings.findChildViewById(rootView, id);
      if (downBtn == null) {
        break missingId;
      }

      id = R.id.flashing;
      AppCompatImageView flashing = ViewBindings.findChildViewById(rootView, id);
      if (flashing == null) {
        break missingId;
      }

      id = R.id.iv_btn_filter;
      AppCompatImageView ivBtnFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnFilter == null) {
        break missingId;
      }

      id = R.id.period;
      MyEditText period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.up_btn;
      AppCompatImageView upBtn = ViewBindings.findChildViewById(rootView, id);
      if (upBtn == null) {
        break missingId;
      }

      id = R.id.v1;
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed, so no partial binding is ever built.
      return new Ver2HeaderBinding((LinearLayout) rootView, btnCheck, btnCopy, btnCreate, btnEdit,
          btnFilter, btnPrev, btnRemove, btnSort, downBtn, flashing, ivBtnFilter, period,
          progressBar, title, upBtn, v1);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
