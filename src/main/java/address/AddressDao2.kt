/*
 * Inserts go through an EntityInsertionAdapter inside a transaction. Every read goes through
 * select, which rewrites each :name in the SQL to a positional ? and collects the matching
 * argument in order, then maps each cursor row to an AddressEntity. All calls suspend and run
 * through CoroutinesRoom.execute; only insertAll is flagged as in-transaction. The LIKE queries
 * use whatever pattern the caller passes, and no wildcards are added here.
 */
package address

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

/**
 * The Room implementation of [AddressDao] that AddressDatabase_Impl creates: each query runs the
 * SQL of its @Query, its :names bound as parameters, on Room's query executor.
 */
class AddressDao2(private val db: RoomDatabase) : AddressDao {

    /**
     * nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
     * kept. OR ABORT makes an id that already exists throw.
     */
    private val insertion = object : EntityInsertionAdapter<AddressEntity>(db) {
        override fun createQuery() =
            "INSERT OR ABORT INTO `addresses` (`id`,`province`,`district`,`subDistrict`,`zipCode`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: AddressEntity) {
            // Index 1 is the id. Indexes 2 to 5 follow the column list (province, district,
            // subDistrict, zipCode), and null fields are bound as SQL NULL.
            stmt.bindLong(1, value.id)
            listOf(value.province, value.district, value.subDistrict, value.zipCode).forEachIndexed { i, text ->
                if (text == null) stmt.bindNull(i + 2) else stmt.bindString(i + 2, text)
            }
        }
    }

    override suspend fun insertAll(data: List<AddressEntity>) {
        CoroutinesRoom.execute(db, true, Callable {
            // If any insert throws, runInTransaction ends without marking success, so none of the
            // batch is kept.
            db.runInTransaction { insertion.insert(data) }
        })
    }

    /**
     * COUNT(*) always returns one row, so 0 for an empty table comes from the query itself; the
     * fallback applies only if no row is returned.
     */
    override suspend fun countAddresses(): Int = CoroutinesRoom.execute(db, false, Callable {
        db.query(SimpleSQLiteQuery("SELECT COUNT(*) FROM addresses")).use { if (it.moveToFirst()) it.getInt(0) else 0 }
    })

    /**
     * :query appears four times, and select appends the argument once per occurrence, giving four
     * ? bound to the same text.
     */
    override suspend fun searchByText(query: String) = select(
        """
        SELECT * FROM addresses 
        WHERE province LIKE :query 
        OR district LIKE :query 
        OR subDistrict LIKE :query 
        OR zipCode LIKE :query
    """, "query" to query
    )

    override suspend fun findBySubDistrictAndDistrict(subDistrict: String, district: String) = select(
        """
        SELECT * FROM addresses 
        WHERE subDistrict = :subDistrict 
        AND district = :district
    """, "subDistrict" to subDistrict, "district" to district
    )

    override suspend fun findByPostCode(postCode: String) =
        select("SELECT * FROM addresses WHERE zipCode = :postCode", "postCode" to postCode)

    /**
     * This matches like searchByText but stops after 10 rows. With no ORDER BY, which ten come
     * back is left to SQLite.
     */
    override suspend fun searchSuggestions(query: String) = select(
        """
        SELECT * FROM addresses 
        WHERE province LIKE :query OR district LIKE :query OR subDistrict LIKE :query OR zipCode LIKE :query 
        LIMIT 10
    """, "query" to query
    )

    override suspend fun findByProvince(province: String) =
        select("SELECT * FROM addresses WHERE province LIKE :province", "province" to province)

    override suspend fun findBySubDistrictDistrictProvince(subDistrict: String, district: String, province: String) = select(
        """
        SELECT * FROM addresses 
        WHERE subDistrict = :subDistrict  
        AND district = :district 
        AND province = :province
    """, "subDistrict" to subDistrict, "district" to district, "province" to province
    )

    override suspend fun searchByAllParts(subDistrict: String, district: String, province: String, postCode: String) = select(
        """
        SELECT * FROM addresses 
        WHERE subDistrict = :subDistrict 
        AND district = :district 
        AND province = :province 
        AND zipCode = :postCode
    """, "subDistrict" to subDistrict, "district" to district, "province" to province, "postCode" to postCode
    )

    /** Runs [sql] with each :name replaced by a parameter holding that argument. */
    private suspend fun select(sql: String, vararg args: Pair<String, String>): List<AddressEntity> {
        val values = args.toMap()
        val bound = ArrayList<Any?>()
        // For example, "WHERE subDistrict = :subDistrict AND district = :district" becomes "WHERE
        // subDistrict = ? AND district = ?" with bound [subDistrict, district], in the order the
        // names occur. getValue throws if the SQL names a parameter with no matching argument.
        val statement = PARAMETER.replace(sql) { bound += values.getValue(it.groupValues[1]); "?" }
        // false marks this as a read outside a transaction; the query runs on Room's executor, off
        // the caller's thread.
        return CoroutinesRoom.execute(db, false, Callable {
            db.query(SimpleSQLiteQuery(statement, bound.toTypedArray())).use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.toEntity() else null }.toList()
            }
        })
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing from the result; SELECT * always
     * includes all five.
     */
    private fun Cursor.toEntity() = AddressEntity(
        id = getLong(getColumnIndexOrThrow("id")),
        province = text("province"),
        district = text("district"),
        subDistrict = text("subDistrict"),
        zipCode = text("zipCode"),
    )

    /**
     * A NULL column becomes null rather than whatever getString would return for it.
     */
    private fun Cursor.text(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    companion object {
        /**
         * \w+ takes letters, digits and underscores, so a name ends at the first space, comma or
         * other character.
         */
        private val PARAMETER = Regex(":(\\w+)")

        /** AddressDao needs no type converters. */
        @JvmStatic
        fun requiredTypes(): List<Class<*>> = emptyList()
    }
}
