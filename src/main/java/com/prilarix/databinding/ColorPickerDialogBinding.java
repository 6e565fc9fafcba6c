/*
 * Binds the color_picker_dialog layout. After inflation, bind looks up 22 required children by id:
 * five CheckBoxes, two FrameLayouts, five LinearLayouts, five plain Views and five TextViews. It
 * passes them, with the RelativeLayout root, to the private constructor. The returned object
 * exposes every child as a final non-null field, so callers never repeat findViewById. If any id
 * is absent, bind throws a NullPointerException naming that id rather than returning a partly
 * filled object.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

public final class ColorPickerDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ch1 to ch5 are filled in that order from the ids ch_1 to ch_5. The field names drop the
   * underscore used in the ids.
   */
  @NonNull
  public final CheckBox ch1;

  @NonNull
  public final CheckBox ch2;

  @NonNull
  public final CheckBox ch3;

  @NonNull
  public final CheckBox ch4;

  @NonNull
  public final CheckBox ch5;

  /**
   * graph_container and graph_container_2 are separate ids, and each must be present for bind to
   * succeed.
   */
  @NonNull
  public final FrameLayout graphContainer;

  @NonNull
  public final FrameLayout graphContainer2;

  /**
   * l1 to l5 map one to one onto the ids l1 to l5. Like every field here, they are final and set
   * only once, in the constructor.
   */
  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final LinearLayout l4;

  @NonNull
  public final LinearLayout l5;

  /**
   * Typed as plain View, so a caller needing a subclass must cast it. bind only requires that some
   * view with selected_color_1 exists.
   */
  @NonNull
  public final View selectedColor1;

  @NonNull
  public final View selectedColor2;

  @NonNull
  public final View selectedColor3;

  @NonNull
  public final View selectedColor4;

  @NonNull
  public final View selectedColor5;

  /**
   * t1 to t5 come from the ids t1 to t5 and are the last five lookups, so they are reported
   * missing only when every earlier id was found.
   */
  @NonNull
  public final TextView t1;

  @NonNull
  public final TextView t2;

  @NonNull
  public final TextView t3;

  @NonNull
  public final TextView t4;

  @NonNull
  public final TextView t5;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument for
   * null. Many neighbouring parameters share a type, so a swapped argument in the call from bind
   * would still compile; keep the order aligned with the fields.
   */
  private ColorPickerDialogBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox ch1,
      @NonNull CheckBox ch2, @NonNull CheckBox ch3, @NonNull CheckBox ch4, @NonNull CheckBox ch5,
      @NonNull FrameLayout graphContainer, @NonNull FrameLayout graphContainer2,
      @NonNull LinearLayout l1, @NonNull LinearLayout l2, @NonNull LinearLayout l3,
      @NonNull LinearLayout l4, @NonNull LinearLayout l5, @NonNull View selectedColor1,
      @NonNull View selectedColor2, @NonNull View selectedColor3, @NonNull View selectedColor4,
      @NonNull View selectedColor5, @NonNull TextView t1, @NonNull TextView t2, @NonNull TextView t3,
      @NonNull TextView t4, @NonNull TextView t5) {
    this.rootView = rootView;
    this.ch1 = ch1;
    this.ch2 = ch2;
    this.ch3 = ch3;
    this.ch4 = ch4;
    this.ch5 = ch5;
    this.graphContainer = graphContainer;
    this.graphContainer2 = graphContainer2;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.l4 = l4;
    this.l5 = l5;
    this.selectedColor1 = selectedColor1;
    this.selectedColor2 = selectedColor2;
    this.selectedColor3 = selectedColor3;
    this.selectedColor4 = selectedColor4;
    this.selectedColor5 = selectedColor5;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
    this.t4 = t4;
    this.t5 = t5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand below, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.color_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    // Lookups run in field order. When several ids are missing, the exception names the earliest;
    // for example, ch_2 rather than t5 if both are absent.
    missingId: {
      id = R.id.ch_1;
      // For a typed lookup, a view of the wrong class under the id throws ClassCastException at
      // this assignment, not a missing-id error.
      CheckBox ch1 = ViewBindings.findChildViewById(rootView, id);
      if (ch1 == null) {
        break missingId;
      }

      id = R.id.ch_2;
      CheckBox ch2 = ViewBindings.findChildViewById(rootView, id);
      if (ch2 == null) {
        break missingId;
      }

      id = R.id.ch_3;
      CheckBox ch3 = ViewBindings.findChildViewById(rootView, id);
      if (ch3 == null) {
        break missingId;
      }

      id = R.id.ch_4;
      CheckBox ch4 = ViewBindings.findChildViewById(rootView, id);
      if (ch4 == null) {
        break missingId;
      }

      id = R.id.ch_5;
      CheckBox ch5 = ViewBindings.findChildViewById(rootView, id);
      if (ch5 == null) {
        break missingId;
      }

      id = R.id.graph_container;
      FrameLayout graphContainer = ViewBindings.findChildViewById(rootView, id);
      if (graphContainer == null) {
        break missingId;
      }

      id = R.id.graph_container_2;
      FrameLayout graphContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (graphContainer2 == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l2;
      LinearLayout l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.l3;
      LinearLayout l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      id = R.id.l4;
      LinearLayout l4 = ViewBindings.findChildViewById(rootView, id);
      if (l4 == null) {
        break missingId;
      }

      id = R.id.l5;
      LinearLayout l5 = ViewBindings.findChildViewById(rootView, id);
      if (l5 == null) {
        break missingId;
      }

      id = R.id.selected_color_1;
      // Assigned to plain View, so any view class under selected_color_1 passes; the same holds
      // for the next four lookups.
      View selectedColor1 = ViewBindings.findChildViewById(rootView, id);
      if (selectedColor1 == null) {
        break missingId;
      }

      id = R.id.selected_color_2;
      View selectedColor2 = ViewBindings.findChildViewById(rootView, id);
      if (selectedColor2 == null) {
        break missingId;
      }

      id = R.id.selected_color_3;
      View selectedColor3 = ViewBindings.findChildViewById(rootView, id);
      if (selectedColor3 == null) {
        break missingId;
      }

      id = R.id.selected_color_4;
      View selectedColor4 = ViewBindings.findChildViewById(rootView, id);
      if (selectedColor4 == null) {
        break missingId;
      }

      id = R.id.selected_color_5;
      View selectedColor5 = ViewBindings.findChildViewById(rootView, id);
      if (selectedColor5 == null) {
        break missingId;
      }

      id = R.id.t1;
      TextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t2;
      TextView t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      TextView t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      id = R.id.t4;
      TextView t4 = ViewBindings.findChildViewById(rootView, id);
      if (t4 == null) {
        break missingId;
      }

      id = R.id.t5;
      TextView t5 = ViewBindings.findChildViewById(rootView, id);
      if (t5 == null) {
        break missingId;
      }

      // The root is cast only here, after all 22 lookups succeed. A missing child is therefore
      // reported before a root of the wrong type would be.
      return new ColorPickerDialogBinding((RelativeLayout) rootView, ch1, ch2, ch3, ch4, ch5,
          graphContainer, graphContainer2, l1, l2, l3, l4, l5, selectedColor1, selectedColor2,
          selectedColor3, selectedColor4, selectedColor5, t1, t2, t3, t4, t5);
    }
    // id holds the last value assigned before the break, which is the first id not found.
    // getResourceName gives a name of the form package:id/ch_3, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
