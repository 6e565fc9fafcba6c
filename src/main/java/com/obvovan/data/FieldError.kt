package com.obvovan.data

/**
 * A field a mapper's validation found wrong; each mapper's ValidationError.Field implements it.
 */
interface FieldError
