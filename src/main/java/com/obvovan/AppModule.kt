/*
 * Registers StartRequestUseCase with Koin as a factory, so each injection gets a new instance.
 */
package com.obvovan

import com.prilarix.vers2.ui.sync.StartRequestUseCase
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val AppModule = module {

    factoryOf(::StartRequestUseCase)
}
