/*
 * Gives typed access to the views of the reports_layout screen: eleven TextView entries for the
 * chart, compare and pie items, plus the header as a nested Ver2HeaderBinding. Each inflate
 * overload builds the tree from R.layout.reports_layout and hands it to bind. bind may also be
 * called on a tree inflated elsewhere. It checks the ids one by one and throws on the first absent
 * view, so a returned binding holds no missing views.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

/**
 * Interface for loading and interacting with a specific layout. Provides type safe verification
 * of resources in your layout.
 */
public final class ReportsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the private root; bind fills it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final TextView chartExpense;

  @NonNull
  public final TextView chartIncome;

  @NonNull
  public final TextView chartMonthlyExpense;

  @NonNull
  public final TextView chartMonthlyIncome;

  @NonNull
  public final TextView chartUniversal;

  @NonNull
  public final TextView compareExpense;

  @NonNull
  public final TextView compareIncome;

  @NonNull
  public final TextView compareIncomeAmdExpense;

  @NonNull
  public final TextView compareIncomeAmdExpenseNew;

  /**
   * Header children are reached through this nested binding instead of through fields of this
   * class.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView pieExpense;

  @NonNull
  public final TextView pieIncome;

  private ReportsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView chartExpense,
      @NonNull TextView chartIncome, @NonNull TextView chartMonthlyExpense,
      @NonNull TextView chartMonthlyIncome, @NonNull TextView chartUniversal,
      @NonNull TextView compareExpense, @NonNull TextView compareIncome,
      @NonNull TextView compareIncomeAmdExpense, @NonNull TextView compareIncomeAmdExpenseNew,
      @NonNull Ver2HeaderBinding header, @NonNull TextView pieExpense,
      @NonNull TextView pieIncome) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.chartExpense = chartExpense;
    this.chartIncome = chartIncome;
    this.chartMonthlyExpense = chartMonthlyExpense;
    this.chartMonthlyIncome = chartMonthlyIncome;
    this.chartUniversal = chartUniversal;
    this.compareExpense = compareExpense;
    this.compareIncome = compareIncome;
    this.compareIncomeAmdExpense = compareIncomeAmdExpense;
    this.compareIncomeAmdExpenseNew = compareIncomeAmdExpenseNew;
    this.header = header;
    this.pieExpense = pieExpense;
    this.pieIncome = pieIncome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's own layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static ReportsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, which makes it return the layout root itself; parent, if
    // given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.reports_layout, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a RelativeLayout containing all the ids below; each is searched for
   * among its children and nothing is created.
   */
  @NonNull
  public static ReportsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Casting first means a root of the wrong type throws ClassCastException before any id is
      // looked up.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // Assigning id before each lookup lets a break report the exact view; if only chart_expense
      // and chart_income exist, the third check breaks with id set to R.id.chart_monthly_expense.
      id = R.id.chart_expense;
      TextView chartExpense = ViewBindings.findChildViewById(rootView, id);
      if (chartExpense == null) {
        break missingId;
      }

      id = R.id.chart_income;
      TextView chartIncome = ViewBindings.findChildViewById(rootView, id);
      if (chartIncome == null) {
        break missingId;
      }

      id = R.id.chart_monthly_expense;
      TextView chartMonthlyExpense = ViewBindings.findChildViewById(rootView, id);
      if (chartMonthlyExpense == null) {
        break missingId;
      }

      id = R.id.chart_monthly_income;
      TextView chartMonthlyIncome = ViewBindings.findChildViewById(rootView, id);
      if (chartMonthlyIncome == null) {
        break missingId;
      }

      id = R.id.chart_universal;
      TextView chartUniversal = ViewBindings.findChildViewById(rootView, id);
      if (chartUniversal == null) {
        break missingId;
      }

      id = R.id.compare_expense;
      TextView compareExpense = ViewBindings.findChildViewById(rootView, id);
      if (compareExpense == null) {
        break missingId;
      }

      id = R.id.compare_income;
      TextView compareIncome = ViewBindings.findChildViewById(rootView, id);
      if (compareIncome == null) {
        break missingId;
      }

      id = R.id.compare_income_amd_expense;
      TextView compareIncomeAmdExpense = ViewBindings.findChildViewById(rootView, id);
      if (compareIncomeAmdExpense == null) {
        break missingId;
      }

      id = R.id.compare_income_amd_expense_new;
      TextView compareIncomeAmdExpenseNew = ViewBindings.findChildViewById(rootView, id);
      if (compareIncomeAmdExpenseNew == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View and only then passed to Ver2HeaderBinding.bind, which is skipped
      // when the header is absent.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding headerBinding = Ver2HeaderBinding.bind(header);

      id = R.id.pie_expense;
      TextView pieExpense = ViewBindings.findChildViewById(rootView, id);
      if (pieExpense == null) {
        break missingId;
      }

      id = R.id.pie_income;
      TextView pieIncome = ViewBindings.findChildViewById(rootView, id);
      if (pieIncome == null) {
        break missingId;
      }

      return new ReportsLayoutBinding((RelativeLayout) rootView, activityMainLayout, chartExpense,
          chartIncome, chartMonthlyExpense, chartMonthlyIncome, chartUniversal, compareExpense,
          compareIncome, compareIncomeAmdExpense, compareIncomeAmdExpenseNew, headerBinding,
          pieExpense, pieIncome);
    }
    // getResourceName gives the id's package:type/entry form, so the message names the view, for
    // example one ending in id/chart_monthly_expense.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception, never a null return, so no caller can hold a binding with gaps.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
