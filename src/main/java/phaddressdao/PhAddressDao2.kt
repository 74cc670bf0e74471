/*
 * Reads share one helper that runs a parameterised query on Room's executor and collects the first
 * column of each row; the count reads a single int, and inserts go through an entity adapter
 * inside a transaction.
 */
package phaddressdao

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.address.PhAddressEntity
import java.util.concurrent.Callable

/**
 * The Room implementation of [PhAddressDao] that PhAddressDatabase_Impl creates; queries take their
 * values as parameters and run on Room's query executor.
 */
class PhAddressDao2(private val db: RoomDatabase) : PhAddressDao {

    private val insertion = object : EntityInsertionAdapter<PhAddressEntity>(db) {
        // nullif(?, 0) binds NULL for an id of 0 and the given id otherwise; a constraint clash
        // aborts the statement.
        override fun createQuery() =
            "INSERT OR ABORT INTO `ph_addresses` (`id`,`province`,`district`,`sub_district`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: PhAddressEntity) {
            stmt.bindLong(1, value.id)
            stmt.bindString(2, value.province)
            stmt.bindString(3, value.district)
            stmt.bindString(4, value.subDistrict)
        }
    }

    override suspend fun getProvinces(): List<String> =
        strings("SELECT DISTINCT province FROM ph_addresses ORDER BY province")

    override suspend fun getCities(province: String): List<String> =
        strings("SELECT DISTINCT district FROM ph_addresses WHERE province = ? ORDER BY district", province)

    /**
     * Gives an empty list, never null, when nothing matches.
     */
    override suspend fun getBarangays(city: String): List<String> =
        strings("SELECT DISTINCT sub_district FROM ph_addresses WHERE district = ? ORDER BY sub_district", city)

    override suspend fun countAddresses(): Int = CoroutinesRoom.execute(db, false, Callable {
        // COUNT(*) always returns one row, even for an empty table; the 0 branch covers a cursor
        // without one.
        db.query(SimpleSQLiteQuery("SELECT COUNT(*) FROM ph_addresses")).use { if (it.moveToFirst()) it.getInt(0) else 0 }
    })

    override suspend fun insertAll(addresses: List<PhAddressEntity>) {
        CoroutinesRoom.execute(db, true, Callable {
            // runInTransaction makes the whole list land together or, if a row aborts, not at all.
            db.runInTransaction { insertion.insert(addresses) }
        })
    }

    private suspend fun strings(sql: String, vararg args: String): List<String> = CoroutinesRoom.execute(db, false, Callable {
        // The varargs become bind arguments, so values are never spliced into the SQL text.
        db.query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }
    })

    companion object {
        /** PhAddressDao needs no type converters. */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
