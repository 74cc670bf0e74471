/*
 * Contributes no Koin definitions: the list is empty.
 */
package sync

import org.koin.core.module.Module

/** Listed by app.core.AppModules; every definition the code asks for is given by another list. */
object SyncModules {
    val modules: List<Module> = emptyList()
}
