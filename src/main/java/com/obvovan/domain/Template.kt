/*
 * Holds a template id with an optional transaction and an optional transfer.
 */
package com.obvovan.domain

data class Template(
    val id: Long,
    val transaction: Transaction?,
    val transfer: Transfer?
)
