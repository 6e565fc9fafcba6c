/*
 * Lists the actions a bottom advice item can carry; GoToPro is the only constant.
 */
package com.obvovan.ui.home

enum class AdviceAction {
    GoToPro
}
