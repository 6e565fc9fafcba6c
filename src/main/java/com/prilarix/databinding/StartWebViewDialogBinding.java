/*
 * Holds the views of a dialog layout whose FrameLayout root contains a TextView, btnSkip, and a
 * WebView. inflate builds the tree from R.layout.start_web_view_dialog and passes it to bind. bind
 * looks up btnSkip, then webView, and throws for the first that is absent. mainDialogLayout is the
 * root itself under another name.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class StartWebViewDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSkip;

  /**
   * Filled by casting the root in bind, so getRoot and this field give the same FrameLayout.
   */
  @NonNull
  public final FrameLayout mainDialogLayout;

  @NonNull
  public final WebView webView;

  private StartWebViewDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSkip,
      @NonNull FrameLayout mainDialogLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.mainDialogLayout = mainDialogLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartWebViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartWebViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since attaching calls addView on it
    // directly.
    View root = inflater.inflate(R.layout.start_web_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartWebViewDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      TextView btnSkip = ViewBindings.findChildViewById(rootView, R.id.btn_skip);
      if (btnSkip == null) {
        id = R.id.btn_skip;
        break missingId;
      }

      // The cast comes between the two lookups. A root that is not a FrameLayout fails here with
      // ClassCastException after btnSkip was already found.
      FrameLayout mainDialogLayout = (FrameLayout) rootView;

      WebView webView = ViewBindings.findChildViewById(rootView, R.id.web_view);
      if (webView == null) {
        id = R.id.web_view;
        break missingId;
      }

      // Reached only when both lookups found views; the root is cast again for the private root
      // field.
      return new StartWebViewDialogBinding((FrameLayout) rootView, btnSkip, mainDialogLayout,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
