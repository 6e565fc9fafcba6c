/*
 * Binds the export_data layout: a RelativeLayout root, seven MaterialCheckBox options, a caption
 * TextView, two MaterialButtons, a ProgressBar, a MyEditText for the path and an included header.
 * bind walks the ids in a fixed order, stops at the first one it cannot find and reports that id
 * in a NullPointerException. Only when all thirteen lookups pass does it construct the binding.
 * The header is the only child wrapped in a nested binding, built by Ver2HeaderBinding.bind from
 * the view it finds.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ExportDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MaterialCheckBox checkBoxAccounts;

  @NonNull
  public final MaterialCheckBox checkBoxCategories;

  @NonNull
  public final MaterialCheckBox checkBoxCurrencies;

  @NonNull
  public final MaterialCheckBox checkBoxLimits;

  @NonNull
  public final MaterialCheckBox checkBoxOtherMovements;

  @NonNull
  public final MaterialCheckBox checkBoxPatterns;

  @NonNull
  public final MaterialCheckBox checkBoxPlanning;

  @NonNull
  public final TextView checkBoxText;

  @NonNull
  public final MaterialButton emailData;

  @NonNull
  public final MaterialButton exportData;

  @NonNull
  public final ProgressBar exportProgressBar;

  /**
   * Nested binding for the included header layout, kept instead of the raw header view.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MyEditText path;

  /**
   * The constructor is private, so instances come only from bind, which guarantees every argument
   * was found. activityMainLayout receives the same object as rootView.
   */
  private ExportDataBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MaterialCheckBox checkBoxAccounts,
      @NonNull MaterialCheckBox checkBoxCategories, @NonNull MaterialCheckBox checkBoxCurrencies,
      @NonNull MaterialCheckBox checkBoxLimits, @NonNull MaterialCheckBox checkBoxOtherMovements,
      @NonNull MaterialCheckBox checkBoxPatterns, @NonNull MaterialCheckBox checkBoxPlanning,
      @NonNull TextView checkBoxText, @NonNull MaterialButton emailData,
      @NonNull MaterialButton exportData, @NonNull ProgressBar exportProgressBar,
      @NonNull Ver2HeaderBinding header, @NonNull MyEditText path) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.checkBoxAccounts = checkBoxAccounts;
    this.checkBoxCategories = checkBoxCategories;
    this.checkBoxCurrencies = checkBoxCurrencies;
    this.checkBoxLimits = checkBoxLimits;
    this.checkBoxOtherMovements = checkBoxOtherMovements;
    this.checkBoxPatterns = checkBoxPatterns;
    this.checkBoxPlanning = checkBoxPlanning;
    this.checkBoxText = checkBoxText;
    this.emailData = emailData;
    this.exportData = exportData;
    this.exportProgressBar = exportProgressBar;
    this.header = header;
    this.path = path;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout parameters from, so the
   * root's layout_ attributes from the XML are not applied until something adds the root to a
   * container.
   */
  @NonNull
  public static ExportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater for layout parameters only. Attachment happens through addView
   * afterwards, which needs a non-null parent.
   */
  @NonNull
  public static ExportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.export_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast comes first, so a root that is not a RelativeLayout fails with a
      // ClassCastException before any id is checked.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      // Lookups run in this order and the first miss wins. If both check_box_limits and path are
      // absent, only check_box_limits is named in the exception.
      id = R.id.check_box_accounts;
      MaterialCheckBox checkBoxAccounts = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAccounts == null) {
        break missingId;
      }

      id = R.id.check_box_categories;
      MaterialCheckBox checkBoxCategories = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCategories == null) {
        break missingId;
      }

      id = R.id.check_box_currencies;
      MaterialCheckBox checkBoxCurrencies = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCurrencies == null) {
        break missingId;
      }

      id = R.id.check_box_limits;
      MaterialCheckBox checkBoxLimits = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLimits == null) {
        break missingId;
      }

      id = R.id.check_box_other_movements;
      MaterialCheckBox checkBoxOtherMovements = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxOtherMovements == null) {
        break missingId;
      }

      id = R.id.check_box_patterns;
      MaterialCheckBox checkBoxPatterns = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPatterns == null) {
        break missingId;
      }

      id = R.id.check_box_planning;
      MaterialCheckBox checkBoxPlanning = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPlanning == null) {
        break missingId;
      }

      id = R.id.check_box_text;
      TextView checkBoxText = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxText == null) {
        break missingId;
      }

      id = R.id.email_data;
      MaterialButton emailData = ViewBindings.findChildViewById(rootView, id);
      if (emailData == null) {
        break missingId;
      }

      id = R.id.export_data;
      MaterialButton exportData = ViewBindings.findChildViewById(rootView, id);
      if (exportData == null) {
        break missingId;
      }

      id = R.id.export_progress_bar;
      ProgressBar exportProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (exportProgressBar == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is fetched as a plain View because it only serves as the input to
      // Ver2HeaderBinding.bind, which builds the nested binding from it. This happens before path
      // is checked, so anything that call throws surfaces ahead of a missing path.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.path;
      MyEditText path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      return new ExportDataBinding((RelativeLayout) rootView, activityMainLayout, checkBoxAccounts,
          checkBoxCategories, checkBoxCurrencies, checkBoxLimits, checkBoxOtherMovements,
          checkBoxPatterns, checkBoxPlanning, checkBoxText, emailData, exportData,
          exportProgressBar, binding_header, path);
    }
    // getResourceName turns the failing integer id into a readable resource name. It throws
    // Resources.NotFoundException instead if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
