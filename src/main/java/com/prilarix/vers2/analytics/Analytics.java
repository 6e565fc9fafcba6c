package com.prilarix.vers2.analytics;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Each enum constant's name() becomes a Firebase event name or a parameter key, so renaming a
 * constant changes what is reported. Firebase limits event names to 40 characters of letters,
 * digits and underscores, and the "FS_" or "S_" prefixes added below count toward that limit.
 */
public class Analytics {

    /**
     * These names are used only as Bundle keys. For example, ParamsName.DaysInApp becomes the key
     * "DaysInApp".
     */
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

    //<editor-fold defaultstate="collapsed" desc="Screen">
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
        Screen_Report_Custom,
        Screen_Report_IncomesByCategory,
        Screen_Report_ExpensesByCategory,
        Screen_Report_IncomesByMonths,
        Screen_Report_ExpensesByMonths,
        Screen_Report_PieIncome,
        Screen_Report_PieExpense,
        Screen_Report_CompareIncomes,
        Screen_Report_CompareExpenses,
        Screen_Report_CompareIncomesExpenses,
        Screen_Report_CompareIncomesExpenses2,
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Review">
    public enum Review {
        Review_FlowStarted,
        Review_Failure,
        Review_Completed,
        Review_Success,
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Subscriptions">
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
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="SubsReqSource">
    public enum SubsReqSource {
        /**
         * Each trailing number is the constant's ordinal plus one. Only name() is sent, so
         * reordering these constants changes no reported value.
         */
        SubsReqSource_AutoSync, //1
        SubsReqSource_SettingsProVersion, //2
        SubsReqSource_SearchText, //3
        SubsReqSource_WalletIcons, //4
        SubsReqSource_AboutScreen, //5
        SubsReqSource_MainScreenAdvice, //6
        SubsReqSource_AutoComplete, //7
        SubsReqSource_Fingerprint, //8
        SubsReqSource_DarkTheme, //9
        SubsReqSource_Advice, //10
        SubsReqSource_LimitMultiAccounts, //11
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="AdviceAction">
    public enum AdviceAction {
        AdviceAction_ReallyShown,
        AdviceAction_Closed,
        AdviceAction_Click,
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="SubsRelatedFeatures">
    public enum SubsRelatedFeatures {
        SubsRelated_DarkThemeWarning,
        SubsRelated_DarkThemeTry,
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Test">
    public enum Test {
        Test_SubsRu001_TextOrImages,
        Test_SubsRu001_Text,
        Test_SubsRu001_Images,
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="SubsState">
    public enum SubsState {
        SubsState_Basic,
        SubsState_AdBlock,
        SubsState_Subscriber,
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="AppState">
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
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="TestActivation">
    public enum TestActivation {
        TestActivation_MoveToTrial,
        TestActivation_TrialPeriod,
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="AdviceEvent">
    public enum AdviceEvent {
        Advice_Shown, //показали подсказку (сразу же после открытия программы) - один раз за сессию
        Advice_Closed, //закрыли подсказку кликом на крестик
        Advice_Clicked, //начали смотреть видео с подсказкой
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Warning">
    public enum Warning {
        Save_WalletTypeEmpty, //пользователь не выбрал тип счета при попытке создать счет
        Save_WalletCurrencyEmpty, //пользователь не выбрал валюту при попытке создать счет
        Save_WalletNameEmpty, //пользователь не ввел название счета при попытке создать счет
        Save_WalletSumEmpty, //пользователь не ввел сумму при попытке создать счет (не прошел валидацию)
        Save_TransactionSumEmpty, //пользователь не ввел сумму при попытке создать операцию (не прошел валидацию)
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Action">
    public enum Action {
        Back, //нажата кнопка НАЗАД + eventParams=xxxxxx (показано что нажата кнопка Назад, при этом в параметрах указано на каком экране нажата
        Language_AutoSelect, //+ при автовыборе языка на 1м старте приложения
        Language_Select, //польз выбрал язык сам
        Language_Skip, //+ при первом запуске приложения, пользователь нажал Далее, не выбрав язык (+ при автовыборе)
        WalletCreate_Save, //нажато сохранить + произошло сохранение при создании кошелька
        TransactionCreate_Save, //нажато сохранить + произошло сохранение при создании операции (если это трансфер то и here)
        Reminder_ShowNotificationCalled, //напоминание должно сработать
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Click">
    public enum Click {
        ClickMain_CreateTransaction, //тап по золотистой кнопке внизу
        ClickMain_CreateWallet, //тап по кнопке в центре экрана
        Click_Filter, // клик на фильтр
        Click_Sync, // Клик на кнопку синхронизации
        Click_SyncFinished, // окончание синхронизации

        Click_Menu, // показ бокового меню
        ClickMenu_Transactions, //переход в операции (с любой кнопки данного меню)
        ClickMenu_Wallets, // переход в счета
        ClickMenu_Budgets, // переход в бюджеты
        ClickMenu_Categories, // переход в категории
        ClickMenu_Currencies, // переход в валюты
        ClickMenu_Templates, // переход в шаблоны
        ClickMenu_InviteFriends, // переход в рекомендовать приятелям
        ClickMenu_SMSParsing, // переход в разбор смс (sms-парсинг)
        ClickMenu_Reports, // переход в отчеты
        ClickMenu_Settings, // переход в настройки
        ClickMenu_Profile, // нажали на конвертик с именем пользователя (только при пользоваться + ПМ)
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Event">
    public enum Event {
        CreateWalletStarted, //показали пользователю форму создания первого счета
        CreateWalletCompleted, //успешно создан первый счет
        CreateBudgetStarted, //показали пользователю форму создания бюджета
        CreateBudgetCompleted, //успешно создан бюджет
        CreateTransactionStarted, //показали пользователю форму создания первой операции
        CreateTransactionCompleted, //успешно создан 1я операция
    }

    /**
     * While Prefs.isFirstOpen() is true, the event name gets an "FS_" prefix. The same screen then
     * reports as two distinct events, e.g. "FS_Screen_Menu" and "Screen_Menu".
     */
    public static void onScreen(Screen screen) {
        logEvent((Prefs.isFirstOpen() ? "FS_" : "") + screen.name(), null);
    }

    public static void onReview(Review review) {
        logEvent((Prefs.isFirstOpen() ? "FS_" : "") + review.name(), null);
    }

    /**
     * Set only by onSubsReqSource and onSubsReqSourceAdvice, and read only when Subs_Result_Ok is
     * logged. It keeps the last source for the life of the process. Until one is recorded,
     * "Unknown" is reported.
     */
    private static SubsReqSource lastSubsReqSource;
    /**
     * Always uses the "S_" prefix, whatever the first-open state. This is the only difference from
     * onSubscriptions.
     */
    public static void onSubscriptionsWithSpecialPrefix(Subscriptions subs) {
        Bundle b = null;
        if (Subscriptions.Subs_Result_Ok == subs) {
            b = new Bundle();
            b.putString(ParamsName.LastSubsReqSource.name(), (null != lastSubsReqSource ? lastSubsReqSource.name() : "Unknown"));
            // Days in app is sent twice: as an int and as a string. For example, 12 and "12".
            b.putInt(ParamsName.DaysInApp.name(), Prefs.getDaysInApp());
            b.putString(ParamsName.DaysInAppText.name(), Prefs.getDaysInApp() + "");
        }
        logEvent("S_" + subs.name(), b);
    }

    static public void onSubscriptions(Subscriptions subs) {
        Bundle b = null;
        if (Subscriptions.Subs_Result_Ok == subs) {
            b = new Bundle();
            b.putString(ParamsName.LastSubsReqSource.name(), (null != lastSubsReqSource ? lastSubsReqSource.name() : "Unknown"));
            b.putInt(ParamsName.DaysInApp.name(), Prefs.getDaysInApp());
            b.putString(ParamsName.DaysInAppText.name(), Prefs.getDaysInApp() + "");
        }
        logEvent((Prefs.isFirstOpen() ? "FS_" : "") + subs.name(), b);
    }

    static public void onSubsReqSource(SubsReqSource subsReqSource) {
        lastSubsReqSource = subsReqSource;
        logEvent((Prefs.isFirstOpen() ? "FS_" : "") + subsReqSource.name(), null);
    }

    /**
     * The advice id is appended to the event name. AdviceAction_Click with id 3 gives
     * "AdviceAction_Click_3", or "FS_AdviceAction_Click_3" on first open.
     */
    public static void onAdvice(AdviceAction action, int adviceId) {
        logEvent((Prefs.isFirstOpen() ? "FS_" : "") + action.name() + "_" + adviceId, null);
    }

    public static void onSubsReqSourceAdvice(SubsReqSource subsReqSource, int adviceId) {
        lastSubsReqSource = subsReqSource;
        logEvent((Prefs.isFirstOpen() ? "FS_" : "") + subsReqSource.name() + "_" + adviceId, null);
    }

    private static final boolean sendAnalyticsEventsInDebug = false;

    static public void onSubsRelatedFeatures(SubsRelatedFeatures subsRelatedFeatures) {
        logEvent((Prefs.isFirstOpen() ? "FS_" : "") + subsRelatedFeatures.name(), null);
    }

    /**
     * Logs two events per call: one always prefixed "S_", and one plain or "FS_"-prefixed. The
     * first-open flag is read before either is sent.
     */
    static public void onTest(Test test) {
        boolean fs = Prefs.isFirstOpen();
        logEvent("S_" + test.name(), null);
        logEvent((fs ? "FS_" : "") + test.name(), null);
    }

    static public void onSubsState(SubsState subsState) {
        logEvent((Prefs.isFirstOpen() ? "FS_" : "") + subsState.name(), null);
    }

    /**
     * Each entry suppresses exactly one later onAppState call for that state. Adding the same
     * state twice suppresses two calls.
     */
    private static ArrayList<AppState> ignoreNextAppStates = new ArrayList<>();

    static public void addIgnoreNextAppState(AppState appstate) {
        ignoreNextAppStates.add(appstate);
    }

    static public void onAppState(AppState appState) {
        // AppState is an enum, so remove(Object) applies. It drops only the first matching entry,
        // and the suppressed call logs nothing at all.
        if (ignoreNextAppStates.contains(appState)) {
            ignoreNextAppStates.remove(appState);
            return;
        }
        boolean fs = Prefs.isFirstOpen();
        Bundle b = null;
        // Only App_onStart carries parameters. All of them are sent as strings, including the open
        // counter, and flags are sent as "On" or "Off".
        if (appState == AppState.App_onStart) {
            b = new Bundle();
            b.putString(ParamsName.OpenAppCount.name(), "" + Prefs.getPreferenceInt("OPEN_APP_COUNTER", MyApplication.getInstance()));
            b.putString(ParamsName.ReminderOn.name(), (Prefs.loadReminderTime() != null ? "On" : "Off"));
            b.putString(ParamsName.HavePMAccount.name(), (Prefs.getPreference("sync_login") != null ? "On" : "Off"));
            b.putString(ParamsName.HaveGoogleAccount.name(), (Prefs.getPreference("GOOGLE_ACC_NAME") == null ? "Off" : "On"));
            b.putString(ParamsName.AppTheme.name(), Utils.getThemeName(MyApplication.getInstance()));
        }

        logEvent((fs ? "FS_" : "") + appState.name(), b);
    }
    //</editor-fold>

    private static void logEvent(String eventName, Bundle b) {
        Log.d("Analytics", eventName);
        if (sendAnalyticsEventsInDebug || (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            FirebaseAnalytics.getInstance(MyApplication.getInstance()).logEvent(eventName, b);
        }
        if (b != null) {
            StringBuilder sb = new StringBuilder();
            for(String key : b.keySet()) {
                if(sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(key);
                sb.append(":");
                sb.append((b.get(key)));
            }
            String str = sb.toString();
            // An empty but non-null Bundle yields an empty string, so no parameter line is logged
            // for it.
            if (!str.isEmpty()) {
                Log.d("Analytics", str);
            }
        }
    }
}
