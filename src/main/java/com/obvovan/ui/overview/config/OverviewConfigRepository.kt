package com.obvovan.ui.overview.config

interface OverviewConfigRepository {

    /**
     * The result may be null, so callers must handle that case.
     */
    suspend fun load(): OverviewConfigSettings?

    suspend fun save(overviewConfigSettings: OverviewConfigSettings)
}
