/*
 * Names each kind of setting a filter can hold, from Period through SaveAsDef.
 */
package com.prilarix.vers2.adapters.filter

enum class FilterSettingsType {
    Period,
    Types,
    ReportViewTypes,
    ReportGroups,
    Date,
    Accounts,
    Categories,
    SearchText,
    SaveAsDef
}
