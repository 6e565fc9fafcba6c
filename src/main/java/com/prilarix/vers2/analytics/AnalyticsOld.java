/*
 * Static helpers that turn enum constants into FirebaseAnalytics event names; a constant's name()
 * is its event name, so renaming a constant renames its event. Most helpers add the prefix "FS_"
 * while Prefs.isFirstOpen() is true, and the subscription and test helpers also use "S_". Two
 * static fields are shared across calls: ignoreNextAppStates lets callers suppress upcoming
 * app-state events, and lastSubsReqSource remembers the latest subscription request source so a
 * later Subs_Result_Ok event can report it. All events reach Firebase through logEvent.
 */
package com.prilarix.vers2.analytics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class AnalyticsOld {

  private static final boolean sendAnalyticsEventsInDebug = false;

  /** Used when event action should not be counted on the next call */
  private static ArrayList<AppState> ignoreNextAppStates = new ArrayList();

  /**
   * Null until one of the SubsReqSource helpers runs; from then on it keeps the latest source for
   * the life of the process and is reported as "Unknown" while still null.
   */
  private static SubsReqSource lastSubsReqSource = null;

  public enum Event {
    CreateWalletStarted,
    CreateWalletCompleted,
    CreateBudgetStarted,
    CreateBudgetCompleted,
    CreateTransactionStarted,
    CreateTransactionCompleted,

  }

  public enum Click {
    ClickMain_CreateTransaction,
    ClickMain_CreateWallet,
    Click_Filter,
    Click_Sync,
    Click_SyncFinished,
    Click_Menu,
    ClickMenu_Transactions,
    ClickMenu_Wallets,
    ClickMenu_Budgets,
    ClickMenu_Categories,
    ClickMenu_Currencies,
    ClickMenu_Templates,
    ClickMenu_InviteFriends,
    ClickMenu_SMSParsing,
    ClickMenu_Reports,
    ClickMenu_Settings,
    ClickMenu_Profile,
  }

  public enum Action {
    Back,
    Language_AutoSelect, Language_Select, Language_Skip,
    WalletCreate_Save, TransactionCreate_Save,
    Reminder_ShowNotificationCalled,
  };

  public enum Warning {
    Save_WalletTypeEmpty,
    Save_WalletCurrencyEmpty,
    Save_WalletNameEmpty,
    Save_WalletSumEmpty,
    Save_TransactionSumEmpty,
  }

  public enum AdviceEvent {
    Advice_Shown,
    Advice_Closed,
    Advice_Clicked,
  }

  public enum TestActivation {
    TestActivation_MoveToTrial,
    TestActivation_TrialPeriod,
  };

  public enum SubsReqSource {
    SubsReqSource_AutoSync,
    SubsReqSource_SettingsProVersion,
    SubsReqSource_SearchText,
    SubsReqSource_WalletIcons,
    SubsReqSource_AboutScreen,
    SubsReqSource_MainScreenAdvice,
    SubsReqSource_NameAutoComplete,
    SubsReqSource_DescriptionAutoComplete,
    SubsReqSource_Fingerprint,
    SubsReqSource_Advice,
    SubsReqSource_LimitMultiAccounts,
    SubsReqSource_DeactivateAccount,
    SubsReqSource_PlanningInterval,
    SubsReqSource_ColorPicker,
  }

  public enum AdviceAction {
    AdviceAction_ReallyShown,
    AdviceAction_Closed,
    AdviceAction_Click,
  }

  public enum SubsState {
    SubsState_Basic,
    SubsState_AdBlock,
    SubsState_Subscriber
  }

  public enum SubsRelatedFeatures {
    SubsRelated_DarkThemeWarning,
    SubsRelated_DarkThemeTry,
    ;
  }

  public enum Test {
    Test_SubsRu001_TextOrImages,
    Test_SubsRu001_Text,
    Test_SubsRu001_Images,
    ;
  }

  public enum Subscriptions {
    Subs_StartFlow,
    Subs_ShowAuthReqDialog,
    Subs_DetailsReceived,
    Subs_DetailsNotReceived,
    Subs_Opened,
    Subs_Result_Ok,
    Subs_Result_System_Canceled,
    Subs_Result_User_Canceled,
    Subs_Result_AlreadyOwned,
    Subs_Result_Error,
    Subs_Result_UnavailableInRussia,
    Subs_Result_AddDemo,
    Subs_SaleWasShownInMenu,
    Subs_BuySale50,
    Subs_BuyClicked,
    Subs_BuyClicked_NoDetailsYet,
    Subs_Buy1Month,
    Subs_Buy1Year,
    Subs_Buy_ConfirmationDialog,
    Subs_Buy_Confirmed,
  }

  public enum Review {
    Review_FlowStarted,
    Review_Failure,
    Review_Completed,
    Review_Success,
  }

  public enum Screen {
    Screen_SelectTheme,
    Screen_MainMenuComponents,
    Screen_SetPassword,
    Screen_Language,
    Screen_UserSettings,
    Screen_ExportImport,
    Screen_ClearData,
    Screen_Reminder,
    Screen_ReccomendToFriends,
    Screen_RateIt,
    Screen_Menu,
    Screen_Accounts,
    Screen_Incomes,
    Screen_Expenses,
    Screen_Transfers,
    Screen_Templates,
    Screen_Planning,
    Screen_Soonest,
    Screen_Debts,
    Screen_MoneyMovements,
    Screen_Reports,
    Screen_Limits,
    Screen_Category_Types,
    Screen_Categories,
    Screen_Currencies,
    Screen_Synchronization,
    Screen_Settings,
    Screen_About,
    Screen_CreateIncome,
    Screen_CreateExpense,
    Screen_CreateTransfer,
    Screen_CreateAccount,
    Screen_ViewWallet,
    Screen_ViewDebt,
    Screen_ViewDebtChange,
    Screen_ViewIncome,
    Screen_ViewExpense,
    Screen_ViewTransfer,
    Screen_ViewTransaction,
    Screen_EditTransaction,
    Screen_Transactions,
    Screen_Report_Custom,
    Screen_Report_IncomesByCategory,
    Screen_Report_ExpensesByCategory,
    Screen_Report_IncomesByMonths,
    Screen_Report_ExpensesByMonths,
    Screen_Report_PieExpense,
    Screen_Report_PieIncome,
    Screen_Report_CompareExpenses,
    Screen_Report_CompareIncomes,
    Screen_Report_CompareIncomesExpenses,
    Screen_Report_CompareIncomesExpenses2
  }

  public enum AppState {
    App_onStart,
    App_onFirstBackground,
    App_onFirstUseSteps,
    App_onForeground,
    App_onBackground,
    MainActivity_onStart,
    MainActivity_onStop,
    SettingsActivity_onStart,
    SettingsActivity_onStop,
  }

  public enum ParamsName {
    PurchaseId,
    UserType,
    Day,
    TrialPeriodWeeks,

    ReminderOn,
    SMSParsingOn,
    ShowWalletsMainScreen,
    AdviceId,
    HavePMAccount,
    HaveGoogleAccount,
    OpenAppCount,
    LastSubsReqSource,
    DaysInApp,
    DaysInAppText,
    AppTheme,
  }

  public static void addIgnoreNextAppState(AppState state) {
    ignoreNextAppStates.add(state);
  }

  public static void onAppState(AppState state) {
    // Each queued entry suppresses one call, because remove drops a single occurrence. For
    // example, adding MainActivity_onStart twice skips the next two MainActivity_onStart events,
    // and the third is logged.
    if (ignoreNextAppStates.contains(state)) {
      ignoreNextAppStates.remove(state);
      return;
    }

    // The flag is read on every call, so the FS_ prefix stops as soon as Prefs no longer reports a
    // first open.
    boolean isFirstUse = Prefs.isFirstOpen();

    Bundle b = null;
    // Only App_onStart carries parameters: the open count as text, On/Off flags for whether a
    // reminder time, a login and a Google account name are stored, and the theme name. Every other
    // state sends a null bundle.
    if (state == AppState.App_onStart) {
      b = new Bundle();
      b.putString(
          ParamsName.OpenAppCount.name(),
          "" + Prefs.getPreferenceInt("OPEN_APP_COUNTER", MyApplication.getInstance()));
      b.putString(ParamsName.ReminderOn.name(), Prefs.loadReminderTime() != null ? "On" : "Off");

      b.putString(ParamsName.HavePMAccount.name(), Prefs.loadLogin() != null ? "On" : "Off");
      b.putString(
          ParamsName.HaveGoogleAccount.name(), Prefs.loadGoogleAccName() != null ? "On" : "Off");

      b.putString(ParamsName.AppTheme.name(), Utils.getThemeName(MyApplication.getInstance()));
    }

    // For example, App_onForeground logs "FS_App_onForeground" during first use and
    // "App_onForeground" after it.
    logEvent((isFirstUse ? "FS_" : "") + state.name(), b);
  }

  public static void onSubsState(SubsState subsState) {
    boolean isFirstUse = Prefs.isFirstOpen();
    logEvent((isFirstUse ? "FS_" : "") + subsState.name(), null);
  }

  public static void onTest(Test test) {
    boolean isFirstUse = Prefs.isFirstOpen();
    // Logged twice: once with S_ regardless of first use, and once with the optional FS_ prefix,
    // for example "S_Test_SubsRu001_Text" and "FS_Test_SubsRu001_Text".
    logEvent("S_" + test.name(), null);
    logEvent((isFirstUse ? "FS_" : "") + test.name(), null);
  }

  public static void onSubsRelatedFeatures(SubsRelatedFeatures subsRelatedFeatures) {
    boolean isFirstUse = Prefs.isFirstOpen();
    logEvent((isFirstUse ? "FS_" : "") + subsRelatedFeatures.name(), null);
  }

  /**
   * Appends the advice id so that each advice gets its own event: source SubsReqSource_Advice with
   * id 7 outside first use logs "SubsReqSource_Advice_7".
   */
  public static void onSubsReqSourceAdvice(SubsReqSource source, int adviceId) {
    lastSubsReqSource = source;

    boolean isFirstUse = Prefs.isFirstOpen();
    logEvent((isFirstUse ? "FS_" : "") + source.name() + "_" + adviceId, null);
  }

  public static void onAdvice(AdviceAction adviceAction, int adviceId) {
    boolean isFirstUse = Prefs.isFirstOpen();
    // Uses the same id suffix, so a click on advice 7 outside first use logs
    // "AdviceAction_Click_7".
    logEvent((isFirstUse ? "FS_" : "") + adviceAction.name() + "_" + adviceId, null);
  }

  public static void onSubsReqSource(SubsReqSource source) {
    // Set before logging, so a purchase result reported later names this source.
    lastSubsReqSource = source;

    boolean isFirstUse = Prefs.isFirstOpen();
    logEvent((isFirstUse ? "FS_" : "") + source.name(), null);
  }

  public static void onScreen(Screen screen) {
    boolean isFirstUse = Prefs.isFirstOpen();
    logEvent((isFirstUse ? "FS_" : "") + screen.name(), null);
  }

  public static void onReview(Review review) {
    boolean isFirstUse = Prefs.isFirstOpen();
    logEvent((isFirstUse ? "FS_" : "") + review.name(), null);
  }

  /**
   * Logs the event with the "S_" prefix instead of the first-open prefix.
   *
   * @param subsStatus
   */
  public static void onSubscriptionsWithSpecialPrefix(Subscriptions subsStatus) {
    Bundle b = null;
    // Only a successful result gets parameters: the last request source, and the days in app both
    // as an int and as text.
    if (Subscriptions.Subs_Result_Ok == subsStatus) {
      b = new Bundle();
      b.putString(
          ParamsName.LastSubsReqSource.name(),
          lastSubsReqSource == null ? "Unknown" : lastSubsReqSource.name());
      b.putInt(ParamsName.DaysInApp.name(), Prefs.getDaysInApp());
      b.putString(ParamsName.DaysInAppText.name(), "" + Prefs.getDaysInApp());
    }
    logEvent("S_" + subsStatus.name(), b);
  }

  public static void onSubscriptions(Subscriptions subsStatus) {
    Bundle b = null;
    // Builds the same parameters as the S_ variant above; only the prefix of the event name
    // differs.
    if (Subscriptions.Subs_Result_Ok == subsStatus) {
      b = new Bundle();
      b.putString(
          ParamsName.LastSubsReqSource.name(),
          lastSubsReqSource == null ? "Unknown" : lastSubsReqSource.name());
      b.putInt(ParamsName.DaysInApp.name(), Prefs.getDaysInApp());
      b.putString(ParamsName.DaysInAppText.name(), "" + Prefs.getDaysInApp());
    }
    boolean isFirstUse = Prefs.isFirstOpen();
    logEvent((isFirstUse ? "FS_" : "") + subsStatus.name(), b);
  }

  private static void logEvent(String eventName, @Nullable Bundle b) {
    // Sends the event name and the bundle, which is null for most events, to the FirebaseAnalytics
    // instance of the application context.
    FirebaseAnalytics.getInstance(MyApplication.getInstance()).logEvent(eventName, b);

    if (b != null) {
      final StringBuilder sb = new StringBuilder();

      for (String key : b.keySet()) {
        if (sb.length() > 0) sb.append(";");

        sb.append(key);
        sb.append(":");
        sb.append(b.get(key));
      }

      sb.toString().isEmpty();
    }
  }
}
