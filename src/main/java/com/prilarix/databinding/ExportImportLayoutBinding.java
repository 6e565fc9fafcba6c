/*
 * Binds the export_import_layout, whose RelativeLayout root holds TextViews with ids export_data,
 * export_data_to_excel and import_data plus an included header. bind resolves these four children
 * in a fixed order and builds a nested Ver2HeaderBinding from the header view. It constructs the
 * binding only after all four lookups succeed; otherwise it throws with the first missing id's
 * resource name.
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

public final class ExportImportLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final TextView exportData;

  @NonNull
  public final TextView exportDataToExcel;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView importData;

  private ExportImportLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull TextView exportData,
      @NonNull TextView exportDataToExcel, @NonNull Ver2HeaderBinding header,
      @NonNull TextView importData) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.exportData = exportData;
    this.exportDataToExcel = exportDataToExcel;
    this.header = header;
    this.importData = importData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). The returned root then carries no layout
   * parameters from a parent until something adds it to a container.
   */
  @NonNull
  public static ExportImportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportImportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.export_import_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportImportLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failing lookup breaks out of this block with id still set to the id being sought. For
    // example, a missing import_data leaves id as R.id.import_data, after export_data,
    // export_data_to_excel and header have all been found.
    missingId: {
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.export_data;
      TextView exportData = ViewBindings.findChildViewById(rootView, id);
      if (exportData == null) {
        break missingId;
      }

      id = R.id.export_data_to_excel;
      TextView exportDataToExcel = ViewBindings.findChildViewById(rootView, id);
      if (exportDataToExcel == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.import_data;
      TextView importData = ViewBindings.findChildViewById(rootView, id);
      if (importData == null) {
        break missingId;
      }

      return new ExportImportLayoutBinding((RelativeLayout) rootView, activityMainLayout,
          exportData, exportDataToExcel, binding_header, importData);
    }
    // The message is built from the resource name rather than the raw integer, so the exception
    // names the view the way the layout XML does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
