/*
 * Declares AuthFragment, an empty class with no members or behavior.
 */
package com.obvovan.ui.auth

class AuthFragment
