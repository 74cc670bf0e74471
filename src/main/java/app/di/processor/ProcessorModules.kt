/*
 * Declares two Koin modules and combines them into the modules list: one binds a factory for the
 * upgrade-plan provider, and one registers two view models.
 */
package app.di.processor

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import app.upgradeplan.PlanViewModel
import app.upgradeplan.UpgradePlanViewModel
import app.upgradeplan2.UpgradePlanItems
import app.upgradeplan2.UpgradePlanProvider

object ProcessorModules {

    private val processorModule = module {
        // factoryOf creates a new UpgradePlanItems on each request for UpgradePlanProvider.
        factoryOf(::UpgradePlanItems) bind UpgradePlanProvider::class
    }

    private val viewModelModule = module {
        // viewModelOf scopes each instance to its Android ViewModel owner, and Koin resolves the
        // constructor parameters.
        viewModelOf(::UpgradePlanViewModel)
        viewModelOf(::PlanViewModel)
    }

    val modules = listOf(
        processorModule,
        viewModelModule
    )
}
