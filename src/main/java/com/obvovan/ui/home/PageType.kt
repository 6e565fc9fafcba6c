/*
 * Lists the three kinds of bottom pager page, and the preview state builds one page for each.
 */
package com.obvovan.ui.home

enum class PageType {
  Accounts,
  Budgets,
  SoonestOperations
}
