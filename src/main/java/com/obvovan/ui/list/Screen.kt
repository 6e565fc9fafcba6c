/*
 * Lists the four list screens: templates, plannings, upcomings and movements.
 */
package com.obvovan.ui.list

enum class Screen {
    Templates,
    Plannings,
    Upcomings,
    Movements
}
