/*
 * Enumerates the two divider styles a list can use.
 */
package com.obvovan.ui.list

enum class Divider {
    Default,
    Strong
}
