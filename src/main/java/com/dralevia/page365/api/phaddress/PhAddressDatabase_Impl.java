/*
 * Defines the Room database holding one table of address rows with province, district and
 * sub-district, at schema version 1, with no indices and no migrations. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the table and records its identity hash. The same delegate
 * rebuilds the table on destructive migration, validates the live schema on open and relays
 * lifecycle events to registered callbacks. The invalidation tracker watches ph_addresses, and the
 * DAO is created once on first request.
 */
package com.dralevia.page365.api.phaddress;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import phaddressdao.PhAddressDao;
import phaddressdao.PhAddressDao2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PhAddressDatabase_Impl extends PhAddressDatabase {
    /**
     * Cached DAO; volatile so the unlocked read in getPhAddressDao sees an instance fully
     * published by another thread.
     */
    private volatile PhAddressDao _phAddressDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version; the first hash after the delegate must equal
        // the hash inserted into room_master_table below.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // All three text columns are NOT NULL, so SQLite rejects a row with a null
                // province, district or sub_district; the schema check below expects the same
                // not-null flags.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ph_addresses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `province` TEXT NOT NULL, `district` TEXT NOT NULL, `sub_district` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 of room_master_table records the identity hash that Room compares on
                // later opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f55995ead93b96dc85cad75116cf68d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The table is dropped first, then every registered callback is told of the
                // destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `ph_addresses`");
                if (PhAddressDatabase_Impl.this.mCallbacks != null) {
                    int _size = PhAddressDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PhAddressDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (PhAddressDatabase_Impl.this.mCallbacks != null) {
                    int _size = PhAddressDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PhAddressDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker initialised before callbacks
                // run, so callbacks see a database ready for tracked queries.
                PhAddressDatabase_Impl.this.mDatabase = _db;
                PhAddressDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PhAddressDatabase_Impl.this.mCallbacks != null) {
                    int _size = PhAddressDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PhAddressDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsPhAddresses = new HashMap(4);
                _columnsPhAddresses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // Each text column is expected with the not-null flag set, so a table whose
                // columns were created nullable would not match.
                _columnsPhAddresses.put("province", new TableInfo.Column("province", "TEXT", true, 0, null, 1));
                _columnsPhAddresses.put("district", new TableInfo.Column("district", "TEXT", true, 0, null, 1));
                _columnsPhAddresses.put("sub_district", new TableInfo.Column("sub_district", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPhAddresses = new HashSet(0);
                // The expected table has no foreign keys and no indices.
                HashSet<TableInfo.Index> _indicesPhAddresses = new HashSet(0);
                TableInfo _infoPhAddresses = new TableInfo("ph_addresses", _columnsPhAddresses, _foreignKeysPhAddresses, _indicesPhAddresses);
                TableInfo _existingPhAddresses = TableInfo.read(_db, "ph_addresses");
                // A match yields a valid result; otherwise the message shows the expected and the
                // found table info side by side.
                if (_infoPhAddresses.equals(_existingPhAddresses)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "ph_addresses(com.dralevia.page365.api.phaddress.data.PhAddressEntity).\n Expected:\n" + _infoPhAddresses + "\n" + " Found:\n" + _existingPhAddresses);
            }
        }, "8f55995ead93b96dc85cad75116cf68d", "95c44b6f8fe22718a258841af86df0de");
        // The helper is built by the configured factory with the configuration's context and name
        // and the Room callback.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only ph_addresses is observed; the two empty maps declare no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ph_addresses");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        // Maps the DAO interface to the converter classes PhAddressDao2 reports it needs.
        _typeConvertersMap.put(PhAddressDao.class, PhAddressDao2.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, and getAutoMigrations likewise returns an empty
        // list.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public PhAddressDao getPhAddressDao() {
        // Double-checked locking: the lock is taken only while the DAO is unset, and the second
        // null check keeps two racing threads from each creating a PhAddressDao2.
        if (this._phAddressDao != null) {
            return this._phAddressDao;
        }
        synchronized (this) {
            if (this._phAddressDao == null) {
                this._phAddressDao = new PhAddressDao2(this);
            }
        } // end synchronized
        return this._phAddressDao;
    }
}
