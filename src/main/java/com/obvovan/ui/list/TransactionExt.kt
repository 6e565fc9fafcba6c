/*
 * Picks which text of a transaction to show as its label.
 */
package com.obvovan.ui.list

import com.obvovan.domain.Transaction

fun Transaction.nameOrDescription(hideNameField: Boolean) = if (hideNameField) description else name
