/*
 * A Room database with one DAO; its clearAllTables empties the addresses table with raw SQL on the
 * writable database inside one transaction.
 */
package com.dralevia.page365.api.address

import address.AddressDao
import androidx.room.RoomDatabase

/**
 * The Thai address book (table addresses of AddressEntity); Room opens it through the checked-in
 * AddressDatabase_Impl.
 */
abstract class AddressDatabase : RoomDatabase() {

    abstract val addressDao: AddressDao

    override fun clearAllTables() {
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `addresses`") }
    }
}
