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
   * A layout may fail only for a view class of the app whose source is still on pom.xml's
   * exclusion list (not in the build yet); once every class is in, nothing is passed over.
   */
  private static boolean waitsForExcludedClass(String failure) throws Exception {
    String prefix = "ClassNotFoundException: ";
    if (!failure.startsWith(prefix)) {
      return false;
    }
    String cls = failure.substring(prefix.length()).split("[ \\[]")[0];
    String pom = new String(Files.readAllBytes(new File("pom.xml").toPath()));
    return cls.startsWith("com.") && (pom.contains("<exclude>" + cls.replace('.', '/') + ".java<")
        || pom.contains("<exclude>" + cls.replace('.', '/') + ".kt<"));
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
        if (failure != null && !waitsForExcludedClass(failure)) {
          failures.add(mode + " " + name + ": " + failure);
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
