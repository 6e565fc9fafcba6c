/*
 * Binds the test_activity layout, whose LinearLayout root holds one required child with id
 * list_data. inflate builds the views, and bind looks that child up, throwing NullPointerException
 * with its resource name if it is missing.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class TestActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listData;

  private TestActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listData) {
    this.rootView = rootView;
    this.listData = listData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; adding the root to it happens below, and
    // only with a non-null parent.
    View root = inflater.inflate(R.layout.test_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestActivityBinding bind(@NonNull View rootView) {
    // Only one view is needed, so the id is passed directly instead of being tracked in a variable
    // as the other bindings do.
    LinearLayout listData = ViewBindings.findChildViewById(rootView, R.id.list_data);
    if (listData == null) {
      // For example, this gives "Missing required view with ID: com.prilarix:id/list_data".
      String missingId = rootView.getResources().getResourceName(R.id.list_data);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root and throws ClassCastException otherwise. The check
    // above runs first, so a missing list_data is reported before a wrong root type.
    return new TestActivityBinding((LinearLayout) rootView, listData);
  }
}
