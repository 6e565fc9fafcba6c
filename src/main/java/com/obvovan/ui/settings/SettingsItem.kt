/*
 * Settings entries whose names go to analytics and on which SettingsFragment dispatches.
 */
package com.obvovan.ui.settings

enum class SettingsItem {
    Appearance,
    MainMenuComponents,
    Language,
    UserSettings,
    SetPassword,
    Reminder,
    ExportAndImport,
    SelectiveDataCleaning,
    PremiumVersion,
    RecommendToFriends,
    RateTheApp,
    PrivacyPolicy,
}
