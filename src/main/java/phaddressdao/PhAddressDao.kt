/*
 * Lookups narrow step by step, from provinces to a province's cities to a city's barangays;
 * countAddresses and insertAll give the row count and add rows.
 */
package phaddressdao

import app.address.PhAddressEntity

/**
 * The Philippine address book (table ph_addresses): provinces, their cities (districts) and the
 * cities' barangays (sub-districts), each list sorted and without repeats.
 */
interface PhAddressDao {
    suspend fun getProvinces(): List<String>

    suspend fun getCities(province: String): List<String>?

    suspend fun getBarangays(city: String): List<String>?

    suspend fun countAddresses(): Int

    suspend fun insertAll(addresses: List<PhAddressEntity>)
}
