/*
 * Binds the children of the ver3_menu_activity layout to typed fields so callers reach them
 * without repeated lookups. Both inflate overloads build the view tree and pass its root to bind,
 * which looks up each child by ID and throws if a required child is absent. The native_ad_lt child
 * is wrapped in its own nested binding. The three nullable fields stay null when the layout has no
 * such view.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyViewFlipper;

public final class Ver3MenuActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMainLayout;

  @NonNull
  public final RelativeLayout advertisingSpecial;

  @NonNull
  public final MyViewFlipper bottomLayout;

  @Nullable
  public final CardView bottomLayoutCard;

  @NonNull
  public final AppCompatImageView closeSpecialBanner;

  @NonNull
  public final TextView goToPro;

  @NonNull
  public final AppodealNativeAdLtNoMediaBinding nativeAdLt;

  @Nullable
  public final LinearLayout topLayout;

  @Nullable
  public final CardView topLayoutCard;

  @NonNull
  public final RecyclerView topList;

  /**
   * Private, so bind is the only way to build an instance, and every non-null field holds a view
   * that bind confirmed exists.
   */
  private Ver3MenuActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMainLayout, @NonNull RelativeLayout advertisingSpecial,
      @NonNull MyViewFlipper bottomLayout, @Nullable CardView bottomLayoutCard,
      @NonNull AppCompatImageView closeSpecialBanner, @NonNull TextView goToPro,
      @NonNull AppodealNativeAdLtNoMediaBinding nativeAdLt, @Nullable LinearLayout topLayout,
      @Nullable CardView topLayoutCard, @NonNull RecyclerView topList) {
    this.rootView = rootView;
    this.activityMainLayout = activityMainLayout;
    this.advertisingSpecial = advertisingSpecial;
    this.bottomLayout = bottomLayout;
    this.bottomLayoutCard = bottomLayoutCard;
    this.closeSpecialBanner = closeSpecialBanner;
    this.goToPro = goToPro;
    this.nativeAdLt = nativeAdLt;
    this.topLayout = topLayout;
    this.topLayoutCard = topLayoutCard;
    this.topList = topList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ver3MenuActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_* attributes have no parent from which to
    // produce LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ver3MenuActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout root rather than the
    // parent. When attachToParent is true the root is added afterwards, and parent must then be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.ver3_menu_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ver3MenuActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed required lookup breaks out of this labeled block with id still holding that
    // lookup's ID. For example, if go_to_pro is absent, id equals R.id.go_to_pro at the break, and
    // the message after the block names it.
    missingId: {
      // The root itself serves as activity_main_layout, so rootView and activityMainLayout refer
      // to the same object; a root of any other type fails this cast.
      ConstraintLayout activityMainLayout = (ConstraintLayout) rootView;

      id = R.id.advertising_special;
      RelativeLayout advertisingSpecial = ViewBindings.findChildViewById(rootView, id);
      if (advertisingSpecial == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      MyViewFlipper bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // bottom_layout_card, top_layout and top_layout_card may be absent and are not checked
      id = R.id.bottom_layout_card;
      CardView bottomLayoutCard = ViewBindings.findChildViewById(rootView, id);

      id = R.id.close_special_banner;
      AppCompatImageView closeSpecialBanner = ViewBindings.findChildViewById(rootView, id);
      if (closeSpecialBanner == null) {
        break missingId;
      }

      id = R.id.go_to_pro;
      TextView goToPro = ViewBindings.findChildViewById(rootView, id);
      if (goToPro == null) {
        break missingId;
      }

      id = R.id.native_ad_lt;
      // Kept as a plain View because the nested bind does its own child lookups on it and can
      // throw its own missing-view error.
      View nativeAdLt = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdLt == null) {
        break missingId;
      }
      AppodealNativeAdLtNoMediaBinding binding_nativeAdLt = AppodealNativeAdLtNoMediaBinding.bind(nativeAdLt);

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_layout_card;
      CardView topLayoutCard = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_list;
      RecyclerView topList = ViewBindings.findChildViewById(rootView, id);
      if (topList == null) {
        break missingId;
      }

      return new Ver3MenuActivityBinding((ConstraintLayout) rootView, activityMainLayout,
          advertisingSpecial, bottomLayout, bottomLayoutCard, closeSpecialBanner, goToPro,
          binding_nativeAdLt, topLayout, topLayoutCard, topList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means a caller never receives a binding with a
    // required field left empty.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
