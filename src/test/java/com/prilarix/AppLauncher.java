package com.prilarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app on the JVM, Robolectric being the device: the manifest's Application, then its
 * launcher activity, then each activity that one starts in turn (up to four), writing a screenshot
 * of each to target/screens/. Not matched by surefire's default includes, so `mvn test` skips it;
 * run it with {@code mvn -B test -Dtest=AppLauncher} (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = com.prilarix.vers2.ui.MyApplication.class)
public class AppLauncher {
  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(AppLauncher.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    System.out.println("[AppLauncher] application " + app.getClass().getName());
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    for (int step = 1; intent != null && step <= 4; step++) {
      Class<? extends Activity> cls =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
      c.setup().visible();
      for (int i = 0; i < 5; i++) {
        ShadowLooper.idleMainLooper();
      }
      shoot(c.get(), "screen" + step + "-" + cls.getSimpleName() + ".png");
      intent = shadowOf(c.get()).getNextStartedActivity();
    }
  }

  private static void shoot(Activity activity, String name) throws Exception {
    View root = activity.getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File dir = new File("target/screens");
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("[AppLauncher] " + activity.getClass().getName() + " "
        + root.getWidth() + "x" + root.getHeight() + " -> target/screens/" + name
        + (activity.isFinishing() ? " (finished)" : ""));
  }
}
