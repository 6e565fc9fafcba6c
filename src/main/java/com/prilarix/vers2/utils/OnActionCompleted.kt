/*
 * Single-method callback that receives an action's result, which may be null.
 */
package com.prilarix.vers2.utils

fun interface OnActionCompleted<T> {
    fun onCompleted(item: T?)
}
