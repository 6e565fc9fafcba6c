/*
 * Pairs OverviewConfigSettings with ExtraSettings; both must be given, since neither has a
 * default.
 */
package com.obvovan.ui.overview.config

data class ConfigurationScreenState(
        val overviewConfigSettings : OverviewConfigSettings,
        val extraSettings: ExtraSettings
)
