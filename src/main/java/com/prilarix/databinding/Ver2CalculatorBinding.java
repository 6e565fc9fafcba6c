/*
 * Holds typed references to the views of one inflated layout, so callers can use its views without
 * doing their own lookups. The layout has ten numbered text keys, operator and editing keys, two
 * text displays, two material buttons and their containers. Callers either use one of the two
 * inflate methods, which both end in bind, or pass an already inflated view straight to bind. bind
 * finds each required child by id in a fixed order and passes them all to the private constructor,
 * so every field of a returned instance is set. If any lookup fails, no instance is built and a
 * NullPointerException names the first missing id.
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

public final class Ver2CalculatorBinding implements ViewBinding {
  /**
   * The view that bind received, returned by getRoot; bind also stores this same object in
   * mainDialogLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btn0;

  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView btn3;

  @NonNull
  public final TextView btn4;

  @NonNull
  public final TextView btn5;

  @NonNull
  public final TextView btn6;

  @NonNull
  public final TextView btn7;

  @NonNull
  public final TextView btn8;

  @NonNull
  public final TextView btn9;

  /**
   * btnCancel and btnOk are the only two views here typed as MaterialButton; every other key is a
   * plain TextView, so button-specific calls are available only on these two.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnDel;

  @NonNull
  public final TextView btnDivide;

  @NonNull
  public final TextView btnEqually;

  @NonNull
  public final TextView btnMinus;

  @NonNull
  public final TextView btnMultiply;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextView btnPlus;

  @NonNull
  public final TextView btnPoint;

  @NonNull
  public final LinearLayout l1;

  /**
   * Not found by id: bind takes the root itself for this field, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainDialogLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView tvMain;

  @NonNull
  public final TextView tvTop;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument is null;
   * the references are stored without further checks.
   */
  private Ver2CalculatorBinding(@NonNull RelativeLayout rootView, @NonNull TextView btn0,
      @NonNull TextView btn1, @NonNull TextView btn2, @NonNull TextView btn3, @NonNull TextView btn4,
      @NonNull TextView btn5, @NonNull TextView btn6, @NonNull TextView btn7, @NonNull TextView btn8,
      @NonNull TextView btn9, @NonNull MaterialButton btnCancel, @NonNull TextView btnClear,
      @NonNull TextView btnDel, @NonNull TextView btnDivide, @NonNull TextView btnEqually,
      @NonNull TextView btnMinus, @NonNull TextView btnMultiply, @NonNull MaterialButton btnOk,
      @NonNull TextView btnPlus, @NonNull TextView btnPoint, @NonNull LinearLayout l1,
      @NonNull RelativeLayout mainDialogLayout, @NonNull LinearLayout topLayout,
      @NonNull TextView tvMain, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnDel = btnDel;
    this.btnDivide = btnDivide;
    this.btnEqually = btnEqually;
    this.btnMinus = btnMinus;
    this.btnMultiply = btnMultiply;
    this.btnOk = btnOk;
    this.btnPlus = btnPlus;
    this.btnPoint = btnPoint;
    this.l1 = l1;
    this.mainDialogLayout = mainDialogLayout;
    this.topLayout = topLayout;
    this.tvMain = tvMain;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the view is not attached, and the layout attributes of the root
   * element have no container to be resolved against.
   */
  @NonNull
  public static Ver2CalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, so the returned view is the layout's own root,
   * which bind needs, not the parent; parent still supplies the root's layout params. When
   * attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static Ver2CalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ver2_calculator, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a required view is missing the exception is thrown
      // after the root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in the alphabetical order of the field names and stops at the first miss.
   * ViewBindings.findChildViewById searches only below rootView, never rootView itself, and
   * returns null when rootView is not a ViewGroup. For example, if both btn_cancel and tv_top are
   * absent, the exception names btn_cancel, because it is checked first.
   */
  @NonNull
  public static Ver2CalculatorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.btn_0;
      // The found view is cast to the declared type without a check, so a view with this id but
      // another class makes the assignment throw ClassCastException instead of breaking out of the
      // block.
      TextView btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn_1;
      TextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      TextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn_3;
      TextView btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn_4;
      TextView btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn_5;
      TextView btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn_6;
      TextView btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn_7;
      TextView btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn_8;
      TextView btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn_9;
      TextView btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_del;
      TextView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btn_divide;
      TextView btnDivide = ViewBindings.findChildViewById(rootView, id);
      if (btnDivide == null) {
        break missingId;
      }

      id = R.id.btn_equally;
      TextView btnEqually = ViewBindings.findChildViewById(rootView, id);
      if (btnEqually == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      TextView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_multiply;
      TextView btnMultiply = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiply == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      TextView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_point;
      TextView btnPoint = ViewBindings.findChildViewById(rootView, id);
      if (btnPoint == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      // No id lookup is done here, since findChildViewById skips the root; the cast throws
      // ClassCastException if the inflated root is not a RelativeLayout.
      RelativeLayout mainDialogLayout = (RelativeLayout) rootView;

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_main;
      TextView tvMain = ViewBindings.findChildViewById(rootView, id);
      if (tvMain == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // This cast repeats the one for mainDialogLayout, which is why getRoot and mainDialogLayout
      // give the same object.
      return new Ver2CalculatorBinding((RelativeLayout) rootView, btn0, btn1, btn2, btn3, btn4,
          btn5, btn6, btn7, btn8, btn9, btnCancel, btnClear, btnDel, btnDivide, btnEqually,
          btnMinus, btnMultiply, btnOk, btnPlus, btnPoint, l1, mainDialogLayout, topLayout, tvMain,
          tvTop);
    }
    // Reached only through a break, while id still holds the id whose lookup returned null;
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
