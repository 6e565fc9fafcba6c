/*
 * Binds the export_data_to_excel layout: a RelativeLayout root with email and export buttons, a
 * note TextView, a MyEditText path and an included header. The inflate overloads produce the view
 * tree and hand its root to bind. bind casts the root and looks up the five children in order,
 * wrapping header through Ver2HeaderBinding.bind. It either returns a binding with every field set
 * or throws, naming the first missing id.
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
import com.prilarix.vers2.myelements.MyEditText;
import com.google.android.material.button.MaterialButton;

public final class ExportDataToExcelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final MaterialButton emailData;

  @NonNull
  public final MaterialButton exportData;

  /**
   * Holds the header's own binding rather than the raw view found under R.id.header.
   */
  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final TextView note;

  @NonNull
  public final MyEditText path;

  private ExportDataToExcelBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull MaterialButton emailData,
      @NonNull MaterialButton exportData, @NonNull Ver2HeaderBinding header,
      @NonNull TextView note, @NonNull MyEditText path) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.emailData = emailData;
    this.exportData = exportData;
    this.header = header;
    this.note = note;
    this.path = path;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportDataToExcelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attachment and then calls addView, so parent must be
   * non-null when attaching. When not attaching, parent may be null; it then simply plays no part
   * in building the root's layout parameters.
   */
  @NonNull
  public static ExportDataToExcelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.export_data_to_excel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportDataToExcelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting first means activityMainLayout and the later rootView argument are the same
      // RelativeLayout. A root of another type fails before any lookup.
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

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

      // If header is present but note is missing, the header binding is still built before the
      // exception is thrown, and it is then discarded.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.path;
      MyEditText path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      return new ExportDataToExcelBinding((RelativeLayout) rootView, activityMainLayout, emailData,
          exportData, binding_header, note, path);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
