/*
 * Pairs a numeric id with the planning operation it refers to.
 */
package com.obvovan.domain

data class Soonest(
    val id: Long,
    val planningOperation: PlanningOperation
)
