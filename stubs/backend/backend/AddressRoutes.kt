// Stand-in back end (see StandInBackend.kt), addresses area: the web site's address files that
// AddressSeeder and PhAddressSeeder fill the app's address books from (json/addresses.json, the
// Thai sub-districts; json/ph_addresses.json, the Philippine provinces with their cities and
// barangays). They are read from BackendState.addresses; the app finds them through the
// website.url setting (app.core.WebsiteConfig).
package backend

import java.util.concurrent.atomic.AtomicInteger

/** The address files of the web site. */
class AddressBook {
    class Thai(val id: Long, val province: String, val district: String, val subdistrict: String, val zipCode: String)

    val thai = mutableListOf<Thai>()
    /** Province -> city -> barangays. */
    val philippines = LinkedHashMap<String, LinkedHashMap<String, MutableList<String>>>()
    /** How many times a file was fetched. */
    val fetches = AtomicInteger()

    @Synchronized
    fun addThai(province: String, district: String, subdistrict: String, zipCode: String) {
        thai += Thai(thai.size + 1L, province, district, subdistrict, zipCode)
    }

    @Synchronized
    fun addBarangay(province: String, city: String, barangay: String) {
        philippines.getOrPut(province) { LinkedHashMap() }.getOrPut(city) { mutableListOf() } += barangay
    }
}

object AddressRoutes {
    fun register(backend: StandInBackend) = with(backend) {
        // address.AddressNetwork rows
        route("GET", "/json/addresses.json") { call ->
            val book = call.state.addresses
            book.fetches.incrementAndGet()
            Reply.ok(synchronized(book) {
                book.thai.map {
                    mapOf("id" to it.id, "province" to it.province, "district" to it.district, "subdistrict" to it.subdistrict,
                        "zipCode" to it.zipCode, "latitude" to null, "longitude" to null)
                }
            })
        }
        // app.address.PhProvinceNetwork / PhDistrictNetwork
        route("GET", "/json/ph_addresses.json") { call ->
            val book = call.state.addresses
            book.fetches.incrementAndGet()
            Reply.ok(synchronized(book) {
                book.philippines.map { (province, cities) ->
                    mapOf("name" to province, "district" to cities.map { (city, barangays) -> mapOf("name" to city, "subdistrict" to barangays.toList()) })
                }
            })
        }
    }
}
