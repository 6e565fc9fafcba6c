/*
 * Holds typed references to the views of the ver2_repeat_layout resource, so callers can reach
 * them without doing their own id lookups. bind(View) searches beneath a given root for each of
 * the 46 required ids in a fixed order. It passes the views it finds to the private constructor,
 * which stores them in final public fields. The first id it cannot find ends the search with a
 * NullPointerException naming that id. inflate(LayoutInflater, ViewGroup) first inflates the
 * layout into a mandatory parent and then binds that parent, so getRoot returns the caller's
 * parent rather than a view created from the layout.
 */
package com.prilarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilarix.R;

/**
 * Every field is final and set once by the constructor, so a binding keeps pointing at the views
 * found when it was built even if the hierarchy changes later.
 */
public final class Ver2RepeatLayoutBinding implements ViewBinding {
  /**
   * This is the exact view passed to bind, which after inflate is the caller's parent; it stays a
   * plain View because bind never casts it.
   */
  @NonNull
  private final View rootView;

  /**
   * The thirty-one fields day1 through day31 are TextViews found under the ids day_1 through
   * day_31. They are declared in text order of their names, which puts day10 to day19 between day1
   * and day2.
   */
  @NonNull
  public final TextView day1;

  @NonNull
  public final TextView day10;

  @NonNull
  public final TextView day11;

  @NonNull
  public final TextView day12;

  @NonNull
  public final TextView day13;

  @NonNull
  public final TextView day14;

  @NonNull
  public final TextView day15;

  @NonNull
  public final TextView day16;

  @NonNull
  public final TextView day17;

  @NonNull
  public final TextView day18;

  @NonNull
  public final TextView day19;

  @NonNull
  public final TextView day2;

  @NonNull
  public final TextView day20;

  @NonNull
  public final TextView day21;

  @NonNull
  public final TextView day22;

  @NonNull
  public final TextView day23;

  @NonNull
  public final TextView day24;

  @NonNull
  public final TextView day25;

  @NonNull
  public final TextView day26;

  @NonNull
  public final TextView day27;

  @NonNull
  public final TextView day28;

  @NonNull
  public final TextView day29;

  @NonNull
  public final TextView day3;

  @NonNull
  public final TextView day30;

  @NonNull
  public final TextView day31;

  @NonNull
  public final TextView day4;

  @NonNull
  public final TextView day5;

  @NonNull
  public final TextView day6;

  @NonNull
  public final TextView day7;

  @NonNull
  public final TextView day8;

  @NonNull
  public final TextView day9;

  /**
   * dayWeek1 to dayWeek7 are seven more TextViews, found under day_week_1 to day_week_7.
   */
  @NonNull
  public final TextView dayWeek1;

  @NonNull
  public final TextView dayWeek2;

  @NonNull
  public final TextView dayWeek3;

  @NonNull
  public final TextView dayWeek4;

  @NonNull
  public final TextView dayWeek5;

  @NonNull
  public final TextView dayWeek6;

  @NonNull
  public final TextView dayWeek7;

  /**
   * The last eight fields form four pairs of an AppCompatImageView and a LinearLayout, found under
   * the everyday, monthly, no_repeatable and weekly check_box and layout ids.
   */
  @NonNull
  public final AppCompatImageView everydayCheckBox;

  @NonNull
  public final LinearLayout everydayLayout;

  @NonNull
  public final AppCompatImageView monthlyCheckBox;

  @NonNull
  public final LinearLayout monthlyLayout;

  @NonNull
  public final AppCompatImageView noRepeatableCheckBox;

  @NonNull
  public final LinearLayout noRepeatableLayout;

  @NonNull
  public final AppCompatImageView weeklyCheckBox;

  @NonNull
  public final LinearLayout weeklyLayout;

  /**
   * Private, so bind is its only caller; it takes the root plus 46 views in the same text order as
   * the fields. All 38 TextView parameters share one type, so swapping two arguments in the call
   * from bind would still compile but would wire the wrong views.
   */
  private Ver2RepeatLayoutBinding(@NonNull View rootView, @NonNull TextView day1,
      @NonNull TextView day10, @NonNull TextView day11, @NonNull TextView day12,
      @NonNull TextView day13, @NonNull TextView day14, @NonNull TextView day15,
      @NonNull TextView day16, @NonNull TextView day17, @NonNull TextView day18,
      @NonNull TextView day19, @NonNull TextView day2, @NonNull TextView day20,
      @NonNull TextView day21, @NonNull TextView day22, @NonNull TextView day23,
      @NonNull TextView day24, @NonNull TextView day25, @NonNull TextView day26,
      @NonNull TextView day27, @NonNull TextView day28,
      @NonNull TextView day29, @NonNull TextView day3, @NonNull TextView day30,
      @NonNull TextView day31, @NonNull TextView day4, @NonNull TextView day5,
      @NonNull TextView day6, @NonNull TextView day7, @NonNull TextView day8, @NonNull TextView day9,
      @NonNull TextView dayWeek1, @NonNull TextView dayWeek2, @NonNull TextView dayWeek3,
      @NonNull TextView dayWeek4, @NonNull TextView dayWeek5, @NonNull TextView dayWeek6,
      @NonNull TextView dayWeek7, @NonNull AppCompatImageView everydayCheckBox,
      @NonNull LinearLayout everydayLayout, @NonNull AppCompatImageView monthlyCheckBox,
      @NonNull LinearLayout monthlyLayout, @NonNull AppCompatImageView noRepeatableCheckBox,
      @NonNull LinearLayout noRepeatableLayout, @NonNull AppCompatImageView weeklyCheckBox,
      @NonNull LinearLayout weeklyLayout) {
    // Plain assignments with no checks; the non-null guarantee comes from bind, which rejects
    // every missing view before calling here.
    this.rootView = rootView;
    this.day1 = day1;
    this.day10 = day10;
    this.day11 = day11;
    this.day12 = day12;
    this.day13 = day13;
    this.day14 = day14;
    this.day15 = day15;
    this.day16 = day16;
    this.day17 = day17;
    this.day18 = day18;
    this.day19 = day19;
    this.day2 = day2;
    this.day20 = day20;
    this.day21 = day21;
    this.day22 = day22;
    this.day23 = day23;
    this.day24 = day24;
    this.day25 = day25;
    this.day26 = day26;
    this.day27 = day27;
    this.day28 = day28;
    this.day29 = day29;
    this.day3 = day3;
    this.day30 = day30;
    this.day31 = day31;
    this.day4 = day4;
    this.day5 = day5;
    this.day6 = day6;
    this.day7 = day7;
    this.day8 = day8;
    this.day9 = day9;
    this.dayWeek1 = dayWeek1;
    this.dayWeek2 = dayWeek2;
    this.dayWeek3 = dayWeek3;
    this.dayWeek4 = dayWeek4;
    this.dayWeek5 = dayWeek5;
    this.dayWeek6 = dayWeek6;
    this.dayWeek7 = dayWeek7;
    this.everydayCheckBox = everydayCheckBox;
    this.everydayLayout = everydayLayout;
    this.monthlyCheckBox = monthlyCheckBox;
    this.monthlyLayout = monthlyLayout;
    this.noRepeatableCheckBox = noRepeatableCheckBox;
    this.noRepeatableLayout = noRepeatableLayout;
    this.weeklyCheckBox = weeklyCheckBox;
    this.weeklyLayout = weeklyLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the stored root unchanged; after inflate this is the parent the caller supplied, not
    // a new view from the layout.
    return rootView;
  }

  /**
   * Has no overload without a parent and no attach flag: the layout is always added to parent, and
   * parent becomes the root of the returned binding.
   */
  @NonNull
  public static Ver2RepeatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at run time, so this check makes a null parent
    // fail at once with a NullPointerException whose message is "parent", before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent because parent is non-null here.
    // Its return value is dropped because the binding uses the parent itself.
    inflater.inflate(R.layout.ver2_repeat_layout, parent);
    // Because the parent is bound rather than the inflated content, the id search covers every
    // child of parent, including any that were there before this call.
    return bind(parent);
  }

  /**
   * Works on any root whose subtree holds all 46 ids, whether it came from inflate or from the
   * caller; it either returns a binding with every field set or throws.
   */
  @NonNull
  public static Ver2RepeatLayoutBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup being tried, so after a break it names the view that was
    // missing.
    int id;
    // A break out of this labelled block skips the return below and falls through to the single
    // error path, instead of repeating the throw after each lookup.
    missingId: {
      id = R.id.day_1;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // none has the id; that null is the only failure tested here.
      TextView day1 = ViewBindings.findChildViewById(rootView, id);
      if (day1 == null) {
        break missingId;
      }

      // Lookups run in field order. For example, if day_1 is present but day_10 is absent, id is
      // set to R.id.day_10 and the null test breaks out. The exception then names day_10, even if
      // later ids such as day_2 are also absent.
      id = R.id.day_10;
      TextView day10 = ViewBindings.findChildViewById(rootView, id);
      if (day10 == null) {
        break missingId;
      }

      id = R.id.day_11;
      TextView day11 = ViewBindings.findChildViewById(rootView, id);
      if (day11 == null) {
        break missingId;
      }

      id = R.id.day_12;
      TextView day12 = ViewBindings.findChildViewById(rootView, id);
      if (day12 == null) {
        break missingId;
      }

      id = R.id.day_13;
      TextView day13 = ViewBindings.findChildViewById(rootView, id);
      if (day13 == null) {
        break missingId;
      }

      id = R.id.day_14;
      TextView day14 = ViewBindings.findChildViewById(rootView, id);
      if (day14 == null) {
        break missingId;
      }

      id = R.id.day_15;
      TextView day15 = ViewBindings.findChildViewById(rootView, id);
      if (day15 == null) {
        break missingId;
      }

      id = R.id.day_16;
      TextView day16 = ViewBindings.findChildViewById(rootView, id);
      if (day16 == null) {
        break missingId;
      }

      id = R.id.day_17;
      TextView day17 = ViewBindings.findChildViewById(rootView, id);
      if (day17 == null) {
        break missingId;
      }

      id = R.id.day_18;
      TextView day18 = ViewBindings.findChildViewById(rootView, id);
      if (day18 == null) {
        break missingId;
      }

      id = R.id.day_19;
      TextView day19 = ViewBindings.findChildViewById(rootView, id);
      if (day19 == null) {
        break missingId;
      }

      id = R.id.day_2;
      TextView day2 = ViewBindings.findChildViewById(rootView, id);
      if (day2 == null) {
        break missingId;
      }

      id = R.id.day_20;
      TextView day20 = ViewBindings.findChildViewById(rootView, id);
      if (day20 == null) {
        break missingId;
      }

      id = R.id.day_21;
      TextView day21 = ViewBindings.findChildViewById(rootView, id);
      if (day21 == null) {
        break missingId;
      }

      id = R.id.day_22;
      TextView day22 = ViewBindings.findChildViewById(rootView, id);
      if (day22 == null) {
        break missingId;
      }

      id = R.id.day_23;
      TextView day23 = ViewBindings.findChildViewById(rootView, id);
      if (day23 == null) {
        break missingId;
      }

      id = R.id.day_24;
      TextView day24 = ViewBindings.findChildViewById(rootView, id);
      if (day24 == null) {
        break missingId;
      }

      id = R.id.day_25;
      TextView day25 = ViewBindings.findChildViewById(rootView, id);
      if (day25 == null) {
        break missingId;
      }

      id = R.id.day_26;
      TextView day26 = ViewBindings.findChildViewById(rootView, id);
      if (day26 == null) {
        break missingId;
      }

      id = R.id.day_27;
      TextView day27 = ViewBindings.findChildViewById(rootView, id);
      if (day27 == null) {
        break missingId;
      }

      id = R.id.day_28;
      TextView day28 = ViewBindings.findChildViewById(rootView, id);
      if (day28 == null) {
        break missingId;
      }

      id = R.id.day_29;
      TextView day29 = ViewBindings.findChildViewById(rootView, id);
      if (day29 == null) {
        break missingId;
      }

      id = R.id.day_3;
      TextView day3 = ViewBindings.findChildViewById(rootView, id);
      if (day3 == null) {
        break missingId;
      }

      id = R.id.day_30;
      TextView day30 = ViewBindings.findChildViewById(rootView, id);
      if (day30 == null) {
        break missingId;
      }

      id = R.id.day_31;
      TextView day31 = ViewBindings.findChildViewById(rootView, id);
      if (day31 == null) {
        break missingId;
      }

      id = R.id.day_4;
      TextView day4 = ViewBindings.findChildViewById(rootView, id);
      if (day4 == null) {
        break missingId;
      }

      id = R.id.day_5;
      TextView day5 = ViewBindings.findChildViewById(rootView, id);
      if (day5 == null) {
        break missingId;
      }

      id = R.id.day_6;
      TextView day6 = ViewBindings.findChildViewById(rootView, id);
      if (day6 == null) {
        break missingId;
      }

      id = R.id.day_7;
      TextView day7 = ViewBindings.findChildViewById(rootView, id);
      if (day7 == null) {
        break missingId;
      }

      id = R.id.day_8;
      TextView day8 = ViewBindings.findChildViewById(rootView, id);
      if (day8 == null) {
        break missingId;
      }

      id = R.id.day_9;
      TextView day9 = ViewBindings.findChildViewById(rootView, id);
      if (day9 == null) {
        break missingId;
      }

      // From here the seven day_week ids are checked, then the four check box and layout pairs,
      // ending with weekly_layout.
      id = R.id.day_week_1;
      TextView dayWeek1 = ViewBindings.findChildViewById(rootView, id);
      if (dayWeek1 == null) {
        break missingId;
      }

      id = R.id.day_week_2;
      TextView dayWeek2 = ViewBindings.findChildViewById(rootView, id);
      if (dayWeek2 == null) {
        break missingId;
      }

      id = R.id.day_week_3;
      TextView dayWeek3 = ViewBindings.findChildViewById(rootView, id);
      if (dayWeek3 == null) {
        break missingId;
      }

      id = R.id.day_week_4;
      TextView dayWeek4 = ViewBindings.findChildViewById(rootView, id);
      if (dayWeek4 == null) {
        break missingId;
      }

      id = R.id.day_week_5;
      TextView dayWeek5 = ViewBindings.findChildViewById(rootView, id);
      if (dayWeek5 == null) {
        break missingId;
      }

      id = R.id.day_week_6;
      TextView dayWeek6 = ViewBindings.findChildViewById(rootView, id);
      if (dayWeek6 == null) {
        break missingId;
      }

      id = R.id.day_week_7;
      TextView dayWeek7 = ViewBindings.findChildViewById(rootView, id);
      if (dayWeek7 == null) {
        break missingId;
      }

      id = R.id.everyday_check_box;
      AppCompatImageView everydayCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (everydayCheckBox == null) {
        break missingId;
      }

      id = R.id.everyday_layout;
      LinearLayout everydayLayout = ViewBindings.findChildViewById(rootView, id);
      if (everydayLayout == null) {
        break missingId;
      }

      id = R.id.monthly_check_box;
      AppCompatImageView monthlyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (monthlyCheckBox == null) {
        break missingId;
      }

      id = R.id.monthly_layout;
      LinearLayout monthlyLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthlyLayout == null) {
        break missingId;
      }

      id = R.id.no_repeatable_check_box;
      AppCompatImageView noRepeatableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (noRepeatableCheckBox == null) {
        break missingId;
      }

      id = R.id.no_repeatable_layout;
      LinearLayout noRepeatableLayout = ViewBindings.findChildViewById(rootView, id);
      if (noRepeatableLayout == null) {
        break missingId;
      }

      id = R.id.weekly_check_box;
      AppCompatImageView weeklyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (weeklyCheckBox == null) {
        break missingId;
      }

      id = R.id.weekly_layout;
      LinearLayout weeklyLayout = ViewBindings.findChildViewById(rootView, id);
      if (weeklyLayout == null) {
        break missingId;
      }

      // Reached only when all 46 lookups returned a view, so the constructor never receives null;
      // this argument order must stay identical to the constructor's parameter order.
      return new Ver2RepeatLayoutBinding(rootView, day1, day10, day11, day12, day13, day14, day15,
          day16, day17, day18, day19, day2, day20, day21, day22, day23, day24, day25, day26, day27,
          day28, day29, day3, day30, day31, day4, day5, day6, day7, day8, day9,
          dayWeek1, dayWeek2, dayWeek3, dayWeek4, dayWeek5, dayWeek6, dayWeek7, everydayCheckBox,
          everydayLayout, monthlyCheckBox, monthlyLayout, noRepeatableCheckBox, noRepeatableLayout,
          weeklyCheckBox, weeklyLayout);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // ends with id/day_10 rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException, so a caller that wants to recover from
    // a layout lacking one of these ids has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
