/*
 * Default content-type function that maps any item to null.
 */
package com.obvovan.ui.list.accounts

val AccountsItemsDefaultContentType: (Any?) -> Any? = { null }
