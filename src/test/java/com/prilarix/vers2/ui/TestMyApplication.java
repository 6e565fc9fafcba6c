package com.prilarix.vers2.ui;

import java.lang.reflect.Method;
import org.koin.core.context.GlobalContext;
import org.robolectric.TestLifecycleApplication;

/**
 * Robolectric takes this class (Test + the manifest's application name) as the application of
 * every test: MyApplication itself, whose Koin start the real process makes once, stopped again
 * after each test so that the next test's application can start it.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

  @Override
  public void beforeTest(Method method) {}

  @Override
  public void prepareTest(Object test) {}

  @Override
  public void afterTest(Method method) {
    GlobalContext.INSTANCE.stopKoin();
  }
}
