/*
 * Binds the full_menu_activity layout: a RelativeLayout root with an included header, a
 * LinearLayout top_layout and a ListView top_list. The inflate overloads create the tree and call
 * bind, which checks header, top_layout and top_list in that order. A missing view ends in a
 * NullPointerException carrying the first missing id's resource name. Success yields a binding
 * whose fields are all non-null, with activityMainLayout and getRoot giving the same root.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class FullMenuActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainLayout;

  @NonNull
  public final Ver2HeaderBinding header;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Only the ListView reference is kept; no adapter or listener is set here.
   */
  @NonNull
  public final ListView topList;

  private FullMenuActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainLayout, @NonNull Ver2HeaderBinding header,
      @NonNull LinearLayout topLayout, @NonNull ListView topList) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.header = header;
    this.topLayout = topLayout;
    this.topList = topList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullMenuActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is consulted for layout parameters during inflation, while attaching is done separately
   * via addView. Passing attachToParent true with a null parent therefore throws at that call.
   */
  @NonNull
  public static FullMenuActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.full_menu_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullMenuActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      RelativeLayout activityMainLayout = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      Ver2HeaderBinding binding_header = Ver2HeaderBinding.bind(header);

      // This lookup is reached only after the header binding was built. A missing top_layout
      // discards that header binding and reports top_layout.
      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_list;
      ListView topList = ViewBindings.findChildViewById(rootView, id);
      if (topList == null) {
        break missingId;
      }

      return new FullMenuActivityBinding((RelativeLayout) rootView, activityMainLayout,
          binding_header, topLayout, topList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
