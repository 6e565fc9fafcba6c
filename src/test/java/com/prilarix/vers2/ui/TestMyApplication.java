package com.prilarix.vers2.ui;

import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.utils.PrefRepository;
import java.lang.reflect.Method;
import org.koin.core.context.GlobalContext;
import org.robolectric.TestLifecycleApplication;

/**
 * Robolectric takes this class (Test + the manifest's application name) as the application of
 * every test: MyApplication itself. What the real process makes once and keeps (Koin, the open
 * database, the settings file held by PrefRepository) is let go after each test, so that the next
 * test starts as a fresh install.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

  @Override
  public void beforeTest(Method method) {}

  @Override
  public void prepareTest(Object test) {}

  @Override
  public void afterTest(Method method) {
    GlobalContext.INSTANCE.stopKoin();
    DataSource.getInstance().close();
    PrefRepository.INSTANCE.getSharedPreferences().edit().clear().commit();
  }
}
