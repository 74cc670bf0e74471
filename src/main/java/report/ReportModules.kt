/*
 * Contributes no Koin definitions: the list is empty.
 */
package report

import org.koin.core.module.Module

/** Listed by app.core.AppModules; every definition the code asks for is given by another list. */
object ReportModules {
    val modules: List<Module> = emptyList()
}
