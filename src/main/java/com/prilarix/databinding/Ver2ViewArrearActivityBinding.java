/*
 * Binds the ver2_view_arrear_activity layout to a holder for its buttons, text views, containers
 * and an included header. The inflate overloads inflate the layout and pass its root to bind. bind
 * treats the root itself as activityMainLayout, looks up every other view by id in field order,
 * and throws for the first one missing. The header is found as a plain view and wrapped in a
 * Ver2HeaderBinding, so views inside it are reached through the header field. Every field points
 * into the same tree, so the holder reflects only that tree.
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
import com.google.android.material.button.MaterialButton;

public final class Ver2ViewArrearActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MaterialButton btnGetArrear;

  @NonNull
  public final MaterialButton btnGiveArrear;

  @NonNull
  public final MaterialButton btnIncreaseArrear;

  @NonNull
  public final MaterialButton btnRepaymentArrear;

  @NonNull
  public final MaterialButton btnToArrear;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  /**
   * Holds a nested binding built by Ver2HeaderBinding.bind from the view with the header id, not
   * that view itself.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final LinearLayout linearLayoutRepayments;

  @NonNull
  public final TextView purse;

  @NonNull
  public final TextView summa;

  @NonNull
  public final TextView textArrearWasRemoved;

  @NonNull
  public final TextView tvStatusArrear;

  @NonNull
  public final TextView typeArrear;

  @NonNull
  public final LinearLayout typeArrearLayout;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v4;

  @NonNull
  public final LinearLayout v6;

  private Ver2ViewArrearActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MaterialButton btnGetArrear,
      @NonNull MaterialButton btnGiveArrear, @NonNull MaterialButton btnIncreaseArrear,
      @NonNull MaterialButton btnRepaymentArrear, @NonNull MaterialButton btnToArrear,
      @NonNull TextView date, @NonNull TextView description, @NonNull Ver2HeaderBinding header,
      @NonNull LinearLayout historyLayout, @NonNull LinearLayout linearLayoutRepayments,
      @NonNull TextView purse, @NonNull TextView summa, @NonNull TextView textArrearWasRemoved,
      @NonNull TextView tvStatusArrear, @NonNull TextView typeArrear,
      @NonNull LinearLayout typeArrearLayout, @NonNull LinearLayout v2, @NonNull LinearLayout v3,
      @NonNull LinearLayout v4, @NonNull LinearLayout v6) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.btnGetArrear = btnGetArrear;
    this.btnGiveArrear = btnGiveArrear;
    this.btnIncreaseArrear = btnIncreaseArrear;
    this.btnRepaymentArrear = btnRepaymentArrear;
    this.btnToArrear = btnToArrear;
    this.date = date;
    this.description = description;
    this.header = header;
    this.historyLayout = historyLayout;
    this.linearLayoutRepayments = linearLayoutRepayments;
    this.purse = purse;
    this.summa = summa;
    this.textArrearWasRemoved = textArrearWasRemoved;
    this.tvStatusArrear = tvStatusArrear;
    this.typeArrear = typeArrear;
    this.typeArrearLayout = typeArrearLayout;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v6 = v6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver2ViewArrearActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver2ViewArrearActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is done separately below, and
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.ver2_view_arrear_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver2ViewArrearActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was absent. The order
    // is the field order, so if both summa and v6 were missing, summa would be reported.
    missingId: {
      // The root is not looked up but cast directly; a root that is not a RelativeLayout throws
      // ClassCastException before any child is checked.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;
      id = R.id.btn_get_arrear;
      MaterialButton btnGetArrear = ViewBindings.findChildViewById(rootView, id);
      if (btnGetArrear == null) {
        break missingId;
      }

      id = R.id.btn_give_arrear;
      MaterialButton btnGiveArrear = ViewBindings.findChildViewById(rootView, id);
      if (btnGiveArrear == null) {
        break missingId;
      }

      id = R.id.btn_increase_arrear;
      MaterialButton btnIncreaseArrear = ViewBindings.findChildViewById(rootView, id);
      if (btnIncreaseArrear == null) {
        break missingId;
      }

      id = R.id.btn_repayment_arrear;
      MaterialButton btnRepaymentArrear = ViewBindings.findChildViewById(rootView, id);
      if (btnRepaymentArrear == null) {
        break missingId;
      }

      id = R.id.btn_to_arrear;
      MaterialButton btnToArrear = ViewBindings.findChildViewById(rootView, id);
      if (btnToArrear == null) {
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
      // Looked up as a plain View since it is not stored directly; it is handed to
      // Ver2HeaderBinding.bind right after being found, before the lookups that follow it.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Nothing here catches what this nested bind throws, so any such exception leaves this
      // method before the remaining ids are checked.
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.linear_layout_repayments;
      LinearLayout linearLayoutRepayments = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRepayments == null) {
        break missingId;
      }

      id = R.id.purse;
      TextView purse = ViewBindings.findChildViewById(rootView, id);
      if (purse == null) {
        break missingId;
      }

      id = R.id.summa;
      TextView summa = ViewBindings.findChildViewById(rootView, id);
      if (summa == null) {
        break missingId;
      }

      id = R.id.text_arrear_was_removed;
      TextView textArrearWasRemoved = ViewBindings.findChildViewById(rootView, id);
      if (textArrearWasRemoved == null) {
        break missingId;
      }

      id = R.id.tv_status_arrear;
      TextView tvStatusArrear = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusArrear == null) {
        break missingId;
      }

      id = R.id.type_arrear;
      TextView typeArrear = ViewBindings.findChildViewById(rootView, id);
      if (typeArrear == null) {
        break missingId;
      }

      id = R.id.type_arrear_layout;
      LinearLayout typeArrearLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeArrearLayout == null) {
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

      // Reached only after all twenty id lookups succeed and the header is bound; the root is
      // passed twice, once as rootView and once as activityMainLayout.
      return new Ver2ViewArrearActivityBinding((RelativeLayout) rootView, activityMainLayout,
          btnGetArrear, btnGiveArrear, btnIncreaseArrear, btnRepaymentArrear, btnToArrear, date,
          description, binding_header, historyLayout, linearLayoutRepayments, purse, summa,
          textArrearWasRemoved, tvStatusArrear, typeArrear, typeArrearLayout, v2, v3, v4, v6);
    }
    // Converts the failing id into its full resource name, so the exception message names the
    // missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
