package com.obvovan.ui.overview.config

interface OverviewConfigRepository {

    /**
     * Stored settings, or defaults built from the older menu settings when none can be read.
     */
    suspend fun load(): OverviewConfigSettings

    suspend fun save(overviewConfigSettings: OverviewConfigSettings)
}
