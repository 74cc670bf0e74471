/*
 * Contract for refreshing, searching and filtering a customer list, started through Startable.
 */
package app.telvevan

import view.Startable

interface CustomerListPresenter : Startable {

    fun refresh()

    fun search(query: String)

    fun filterBy(filter: String)

}
