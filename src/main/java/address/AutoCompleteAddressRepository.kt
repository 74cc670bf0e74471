/*
 * Contract for turning free-text address input into full address suggestion strings.
 */
package address

interface AutoCompleteAddressRepository {
    suspend fun suggest(input : String) : List<String>
}
