/*
 * A Room database with one DAO; its clearAllTables empties the ph_addresses table with raw SQL on
 * the writable database inside one transaction.
 */
package com.dralevia.page365.api.phaddress

import androidx.room.RoomDatabase
import phaddressdao.PhAddressDao

/**
 * The Philippine address book (table ph_addresses); Room opens it through the checked-in
 * PhAddressDatabase_Impl.
 */
abstract class PhAddressDatabase : RoomDatabase() {

    abstract val phAddressDao: PhAddressDao

    override fun clearAllTables() {
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `ph_addresses`") }
    }
}
