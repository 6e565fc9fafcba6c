package com.obvovan.data

/**
 * Sealed, so every implementation is in this package and module, and a when over it can be
 * exhaustive.
 */
sealed interface FieldError
