/*
 * Two-valued enum, Total or OnCurrentDay, with no ids or behaviour.
 */
package com.obvovan.domain

enum class Type { Total, OnCurrentDay }
