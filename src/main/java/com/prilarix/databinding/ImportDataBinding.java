/*
 * Binds the import_data layout: a RelativeLayout root, an included header, a MaterialButton with
 * id import_data and a MyEditText with id path. bind resolves the header first, wrapping it with
 * Ver2HeaderBinding.bind, then the button, then the edit text. It returns a binding only when all
 * three are present; any absence ends in a NullPointerException that names the missing id.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.google.android.material.button.MaterialButton;

public final class ImportDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final MaterialButton importData;

  /**
   * The lookup result is assigned to a MyEditText, so a view of another type under the id path
   * fails with a ClassCastException in bind.
   */
  @NonNull
  public final MyEditText path;

  private ImportDataBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull MaterialButton importData, @NonNull MyEditText path) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.importData = importData;
    this.path = path;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment. The caller adds getRoot() to
   * a container itself if needed.
   */
  @NonNull
  public static ImportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.import_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For instance, with header and import_data present but path absent, the block breaks with id
    // equal to R.id.path, and the exception text ends with that id's resource name.
    missingId: {
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      id = R.id.import_data;
      MaterialButton importData = ViewBindings.findChildViewById(rootView, id);
      if (importData == null) {
        break missingId;
      }

      id = R.id.path;
      MyEditText path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      return new ImportDataBinding((RelativeLayout) rootView, activityMainLayout, binding_header,
          importData, path);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
