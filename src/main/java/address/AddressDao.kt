/*
 * Room data-access interface for the addresses table, offering a bulk insert, a row count and
 * suspend lookups. The text searches bind one pattern to all four columns with LIKE, while the
 * other lookups compare exact values with =, so rows whose compared column is NULL never match
 * them.
 */
package address

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface AddressDao {
    /**
     * Uses Room's default ABORT conflict strategy, so a row that repeats an existing subDistrict,
     * district and zipCode triple breaks the unique index and fails the insert.
     */
    @Insert
    suspend fun insertAll(data: List<AddressEntity>)

    @Query("SELECT COUNT(*) FROM addresses")
    suspend fun countAddresses(): Int

    /**
     * The pattern is bound exactly as given, with no wildcards added here, so a substring search
     * needs something like "%ang%", while plain "ang" matches only whole values.
     */
    @Query(
        """
        SELECT * FROM addresses 
        WHERE province LIKE :query 
        OR district LIKE :query 
        OR subDistrict LIKE :query 
        OR zipCode LIKE :query
    """
    )
    suspend fun searchByText(query: String): List<AddressEntity>

    @Query(
        """
        SELECT * FROM addresses 
        WHERE subDistrict = :subDistrict 
        AND district = :district
    """
    )
    suspend fun findBySubDistrictAndDistrict(subDistrict: String, district: String): List<AddressEntity>

    @Query("SELECT * FROM addresses WHERE zipCode = :postCode")
    suspend fun findByPostCode(postCode: String): List<AddressEntity>

    /**
     * The same filter as searchByText, but capped at 10 rows with no ORDER BY, so which 10 rows
     * come back is not fixed.
     */
    @Query(
        """
        SELECT * FROM addresses 
        WHERE province LIKE :query OR district LIKE :query OR subDistrict LIKE :query OR zipCode LIKE :query 
        LIMIT 10
    """
    )
    suspend fun searchSuggestions(query: String): List<AddressEntity>


    /**
     * Uses LIKE, so the province argument may carry wildcards.
     */
    @Query("SELECT * FROM addresses WHERE province LIKE :province")
    suspend fun findByProvince(province: String): List<AddressEntity>

    @Query(
        """
        SELECT * FROM addresses 
        WHERE subDistrict = :subDistrict  
        AND district = :district 
        AND province = :province
    """
    )
    suspend fun findBySubDistrictDistrictProvince(subDistrict: String, district: String, province: String): List<AddressEntity>


    @Query(
        """
        SELECT * FROM addresses 
        WHERE subDistrict = :subDistrict 
        AND district = :district 
        AND province = :province 
        AND zipCode = :postCode
    """
    )
    /**
     * A row matches only when all four columns equal the given values.
     */
    suspend fun searchByAllParts(subDistrict: String, district: String, province: String, postCode: String): List<AddressEntity>
}
