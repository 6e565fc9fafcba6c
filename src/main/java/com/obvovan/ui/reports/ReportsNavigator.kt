/*
 * Callback through which ReportsScreen passes on the report type the user tapped.
 */
package com.obvovan.ui.reports

interface ReportsNavigator {
    fun onReportTypeItemClicked(reportType: ReportTypes)
}
