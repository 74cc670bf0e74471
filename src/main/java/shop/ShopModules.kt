/*
 * Registers one Koin module whose factory builds a new PriceCalculator on every request.
 */
package shop

import di.modules.PriceCalculator
import org.koin.core.module.Module
import org.koin.dsl.module

/** The shop's price rules. */
object ShopModules {
    private val priceModule = module {
        factory { PriceCalculator() }
    }

    val modules: List<Module> = listOf(priceModule)
}
