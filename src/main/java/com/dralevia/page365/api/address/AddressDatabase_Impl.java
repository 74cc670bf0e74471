/*
 * Defines the Room database that holds one table of address rows (province, district, sub-district
 * and zip code) at schema version 1. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates the table with its indices and records an identity hash. On open, the delegate checks
 * the live schema against the expected one and forwards lifecycle events to registered callbacks.
 * INDEXED_COLUMNS feeds both table creation and schema validation, so the indices created and the
 * indices expected come from the same list. The DAO is built on first request and reused
 * afterwards.
 */
package com.dralevia.page365.api.address;

import address.AddressDao;
import address.AddressDao2;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database over the single table addresses (AddressEntity, with its indices) at schema version 1,
 * with no migrations or auto-migrations declared.
 */
public final class AddressDatabase_Impl extends AddressDatabase {
    /** The columns AddressEntity indexes one by one, besides its unique triple. */
    private static final String[] INDEXED_COLUMNS = {"subDistrict", "district", "province", "zipCode"};

    /**
     * Cached DAO; volatile so the unlocked read in getAddressDao sees an instance fully published
     * by another thread.
     */
    private volatile AddressDao _addressDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version; the first hash string passed after the
        // delegate must equal the one inserted into room_master_table in createAllTables.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `addresses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `province` TEXT, `district` TEXT, `subDistrict` TEXT, `zipCode` TEXT)");
                // With this unique index, no two rows may share the same subDistrict, district and
                // zipCode; province is not part of the key.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_addresses_subDistrict_district_zipCode` ON `addresses` (`subDistrict`, `district`, `zipCode`)");
                for (String _column : INDEXED_COLUMNS) {
                    // For each listed column this builds a name such as index_addresses_zipCode,
                    // which must match the name onValidateSchema builds from the same array.
                    _db.execSQL("CREATE INDEX IF NOT EXISTS `index_addresses_" + _column + "` ON `addresses` (`" + _column + "`)");
                }
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 of room_master_table stores the identity hash, which Room compares with
                // the hash given to RoomOpenHelper when the database is opened.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c22d4fbf5aa9f4205f4abeac5acabfa8')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The table is dropped before callbacks are told of the destructive migration, so
                // they see the database without it.
                _db.execSQL("DROP TABLE IF EXISTS `addresses`");
                if (AddressDatabase_Impl.this.mCallbacks != null) {
                    int _size = AddressDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AddressDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AddressDatabase_Impl.this.mCallbacks != null) {
                    int _size = AddressDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AddressDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored and the invalidation tracker set up before
                // callbacks run, so callback code sees the database ready for tracked queries.
                AddressDatabase_Impl.this.mDatabase = _db;
                AddressDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AddressDatabase_Impl.this.mCallbacks != null) {
                    int _size = AddressDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AddressDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsTbAddresses = new HashMap(5);
                // Column arguments are name, SQL type, not-null flag, primary-key position,
                // default value and creation source; only id is not-null and it is key position 1,
                // matching the CREATE TABLE statement.
                _columnsTbAddresses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTbAddresses.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
                _columnsTbAddresses.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, 1));
                _columnsTbAddresses.put("subDistrict", new TableInfo.Column("subDistrict", "TEXT", false, 0, null, 1));
                _columnsTbAddresses.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTbAddresses = new HashSet(0);
                HashSet<TableInfo.Index> _indicesTbAddresses = new HashSet(5);
                // The expected set holds five indices: this unique composite one plus the four
                // single-column ones from INDEXED_COLUMNS, all ascending.
                _indicesTbAddresses.add(new TableInfo.Index("index_addresses_subDistrict_district_zipCode", true, Arrays.asList("subDistrict", "district", "zipCode"), Arrays.asList("ASC", "ASC", "ASC")));
                for (String _column : INDEXED_COLUMNS) {
                    _indicesTbAddresses.add(new TableInfo.Index("index_addresses_" + _column, false, Arrays.asList(_column), Arrays.asList("ASC")));
                }
                TableInfo _infoTbAddresses = new TableInfo("addresses", _columnsTbAddresses, _foreignKeysTbAddresses, _indicesTbAddresses);
                TableInfo _existingTbAddresses = TableInfo.read(_db, "addresses");
                // Any difference between expected and read table info returns an invalid result
                // whose message lists both the expected and the found schema.
                if (_infoTbAddresses.equals(_existingTbAddresses)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "addresses(address.AddressEntity).\n Expected:\n" + _infoTbAddresses + "\n" + " Found:\n" + _existingTbAddresses);
            }
        }, "c22d4fbf5aa9f4205f4abeac5acabfa8", "fbf374159b0f66de3f2b64c383ad4532");
        // The helper comes from the configured factory, using the name and context from the
        // configuration, with the Room callback attached.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only addresses is observed; the two empty maps declare no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "addresses");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        // Declares which type-converter classes the DAO needs, as reported by
        // AddressDao2.requiredTypes().
        _typeConvertersMap.put(AddressDao.class, AddressDao2.requiredTypes());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations exist, so this and getAutoMigrations return
        // empty collections.
        return new HashSet();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public AddressDao getAddressDao() {
        // Double-checked locking: the fast path returns the cached DAO without locking, and the
        // repeated null check inside the lock means two racing threads still create only one
        // AddressDao2.
        if (this._addressDao != null) {
            return this._addressDao;
        }
        synchronized (this) {
            if (this._addressDao == null) {
                this._addressDao = new AddressDao2(this);
            }
        } // end synchronized
        return this._addressDao;
    }
}
