package com.prilarix;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout of src/main/res inflates under the app theme, by day and by night, and every view
 * binding class in the build binds to its layout with each of its views found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesInflateTest {

  /**
   * WAITING: layouts skipped only while a view class they name (themselves or through an include)
   * is not in the build: {classes under com.prilarix.vers2, layouts}. A skipped layout must fail
   * with ClassNotFoundException for one of its classes; the test fails once a listed class is in
   * the build or a listed layout inflates, so this list can only shrink, to empty.
   */
  private static final String[][] WAITING = {
      {"views.FlashingFilterLayout myelements.MyEditText", // through ver2_header
          "about_app_layout category_types_layout export_data export_data_to_excel "
          + "export_import_layout fragment_web_view full_menu_activity import_data remove_data "
          + "reports_layout settings_layout sync_change_pass sync_layout sync_login sync_recovery "
          + "sync_register user_login_activity user_setting_activity ver2_compare_chart_activity "
          + "ver2_create_or_edit_currency ver2_create_or_edit_password ver2_custom_report_activity "
          + "ver2_edit_reminder_time ver2_enter_password ver2_filter2_layout ver2_filter_layout "
          + "ver2_header ver2_list_accounts_activity ver2_list_categories_activity "
          + "ver2_list_items_activity ver2_monthly_chart_activity ver2_recycler_activity "
          + "ver2_reset_password ver2_select_parent_category_dialog ver2_view_arrear_activity "
          + "ver2_view_arrear_repayment_activity ver2_view_category_activity "
          + "ver2_view_currency_activity ver2_view_inc_out_activity ver2_view_limit_activity "
          + "ver2_view_pattern_activity ver2_view_planning_activity ver2_view_purse_activity "
          + "ver2_view_transfer_activity ver3_main_menu_edit_activity"},
      {"views.FlashingFilterLayout myelements.MyEditText myelements.MyRelativeLayout",
          "select_theme ver2_create_or_edit_arrear ver2_create_or_edit_arrear_repayment "
          + "ver2_create_or_edit_category ver2_create_or_edit_incoming ver2_create_or_edit_limit "
          + "ver2_create_or_edit_outgoing ver2_create_or_edit_pattern ver2_create_or_edit_planning "
          + "ver2_create_or_edit_purse"},
      {"views.FlashingFilterLayout myelements.MyEditText myelements.MyRelativeLayout "
          + "myelements.MyAutoCompleteEditText",
          "ver2_create_or_edit_inc_out ver2_create_or_edit_transfer"},
      {"views.FlashingFilterLayout myelements.MyEditText myelements.PhotoEditLayout",
          "ver2_view_photo_activity"},
      {"myelements.MyEditText", "ver2_item_filter_date ver2_item_filter_search_text"},
      {"myelements.MyRelativeLayout",
          "ver2_selector_focusable_layout ver2_selector_layout ver2_selector_simple_layout"},
      {"myelements.MyTimePicker", "time_dialog ver2_time_picker_layout"},
      {"myelements.MyCalendar", "date_dialog"},
      {"myelements.MyViewPager", "my_calendar"},
      {"myelements.TouchImageView", "dialog_photo"},
      {"myelements.PhotoSelectorView myelements.PhotoView", "photo_edit_layout"},
      {"myelements.ScrollToItemListView", "select_year_and_month_dialog"},
      {"myelements.MyScroll", "ver2_select_purse_image_layout"},
      {"myelements.MyViewFlipper", "ver3_menu_activity"},
  };

  /** The classes a layout waits for, or an empty list. */
  private static List<String> waitingFor(String layout) {
    List<String> classes = new ArrayList<>();
    for (String[] w : WAITING) {
      if (Arrays.asList(w[1].split(" ")).contains(layout)) {
        for (String c : w[0].split(" ")) {
          classes.add("com.prilarix.vers2." + c);
        }
      }
    }
    return classes;
  }

  @Test
  public void everyLayoutInflatesByDayAndByNight() throws Exception {
    List<String> failures = new ArrayList<>();
    for (String mode : new String[] {"notnight", "night"}) {
      RuntimeEnvironment.setQualifiers(mode);
      LayoutInflater inflater = themedInflater();
      for (Field f : R.layout.class.getFields()) {
        String name = f.getName();
        File xml = new File("src/main/res/layout", name + ".xml");
        if (!xml.exists()) {
          continue; // a library's layout
        }
        boolean merge = new String(Files.readAllBytes(xml.toPath())).contains("<merge");
        String failure = failureOf(() -> inflater.inflate(f.getInt(null),
            new FrameLayout(inflater.getContext()), merge)); // a merge root needs attaching
        List<String> waiting = waitingFor(name);
        if (failure != null
            && waiting.stream().noneMatch(c -> failure.startsWith("ClassNotFoundException: " + c))) {
          failures.add(mode + " " + name + ": " + failure);
        } else if (failure == null && !waiting.isEmpty()) {
          failures.add(mode + " " + name + " inflates now: take it off WAITING");
        }
      }
    }
    for (String[] w : WAITING) {
      for (String c : w[0].split(" ")) {
        if (failureOf(() -> Class.forName("com.prilarix.vers2." + c)) == null) {
          failures.add(c + " is in the build now: take it off WAITING");
        }
      }
    }
    assertTrue(String.join("\n", failures), failures.isEmpty());
  }

  @Test
  public void everyBindingFindsAllItsViews() throws Exception {
    LayoutInflater inflater = themedInflater();
    List<String> failures = new ArrayList<>();
    String[] files = new File("target/classes/com/prilarix/databinding").list();
    Arrays.sort(files);
    for (String file : files) {
      if (!file.endsWith(".class") || file.contains("$")) {
        continue;
      }
      Class<?> c = Class.forName("com.prilarix.databinding." + file.replace(".class", ""));
      if (!ViewBinding.class.isAssignableFrom(c)) {
        continue;
      }
      String failure = failureOf(() -> {
        ViewBinding b = bind(c, inflater);
        for (Field f : c.getFields()) {
          if (!Modifier.isStatic(f.getModifiers()) && f.get(b) == null) {
            throw new AssertionError("field " + f.getName() + " is null");
          }
        }
        return b;
      });
      if (failure != null) {
        failures.add(c.getSimpleName() + ": " + failure);
      }
    }
    assertTrue(String.join("\n", failures), failures.isEmpty());
  }

  private static LayoutInflater themedInflater() {
    Context app = ApplicationProvider.getApplicationContext();
    return LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
  }

  /** Calls inflate(inflater, parent, false), or inflate(inflater, parent) for a merge root. */
  private static ViewBinding bind(Class<?> c, LayoutInflater inflater) throws Exception {
    ViewGroup parent = new FrameLayout(inflater.getContext());
    try {
      Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
      return (ViewBinding) m.invoke(null, inflater, parent, false);
    } catch (NoSuchMethodException e) {
      Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
      return (ViewBinding) m.invoke(null, inflater, parent);
    }
  }

  /** Null when the step passes, else the innermost cause and the outermost message. */
  private static String failureOf(Callable<?> step) {
    try {
      step.call();
      return null;
    } catch (Throwable t) {
      Throwable root = t;
      while (root.getCause() != null) {
        root = root.getCause();
      }
      String where = t.getMessage() == null ? "" : " [" + t.getMessage().split("\n")[0] + "]";
      return root.getClass().getSimpleName() + ": " + root.getMessage() + where;
    }
  }
}
