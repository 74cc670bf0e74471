/*
 * Has one method, searchText, which every searchable item implements.
 */
package search

/**
 * An item a search box can match: the text a query is looked for in.
 */
interface Searchable {
    fun searchText(): String
}
