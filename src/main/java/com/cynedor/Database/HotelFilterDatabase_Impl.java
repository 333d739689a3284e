/*
 * Sets up the SQLite store for the HotelFilterSearch table through Room. createOpenHelper wraps a
 * delegate that creates the table, drops it and, after a migration, checks its live schema against
 * the expected one. It then hands that callback to the helper factory taken from the
 * configuration. The invalidation tracker watches that single table, and clearAllTables empties
 * it. DoHotelFilter lazily builds one shared query object bound to this database.
 */
package com.cynedor.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HotelFilterDatabase_Impl extends HotelFilterDatabase {
  // Holds the lazily built query object; volatile so the unlocked null check in DoHotelFilter sees
  // an instance fully published by another thread under the lock.
  private volatile HotelFilterDBQueries _hotelFilterDBQueries;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2 goes to the delegate, and the two hash strings passed after it are what
    // RoomOpenHelper compares with room_master_table to detect a stored schema that differs from
    // this one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must stay in step with the column map in validateMigration: id, price and
        // discountedPrice are the only NOT NULL columns, and a change made here but not there
        // makes validation throw.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HotelFilterSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IDHotel` TEXT, `name` TEXT, `stars` TEXT, `price` REAL NOT NULL, `address` TEXT, `desp` TEXT, `city_name` TEXT, `hotelsforyou` TEXT, `fiveImage` TEXT, `discountedPrice` REAL NOT NULL, `meal` TEXT, `refund` TEXT, `aminties` TEXT, `session` TEXT, `roomcat` TEXT, `roomtype` TEXT, `image` TEXT, `lat` TEXT, `lon` TEXT, `ratings` TEXT, `total_ratings` TEXT, `ranking_text` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash so a later open can compare it; INSERT OR REPLACE keeps
        // one row even if creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a80f76620d0faceb56ffc983877481d3\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `HotelFilterSearch`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks may not be registered, hence the null check; each one receives onCreate in
        // list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set before user callbacks run, so a
        // callback that queries through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema of 23 columns; the boolean is notNull and the last argument is the
        // position in the primary key, 1 for id and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsHotelFilterSearch = new HashMap<String, TableInfo.Column>(23);
        _columnsHotelFilterSearch.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHotelFilterSearch.put("IDHotel", new TableInfo.Column("IDHotel", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("stars", new TableInfo.Column("stars", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("price", new TableInfo.Column("price", "REAL", true, 0));
        _columnsHotelFilterSearch.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("desp", new TableInfo.Column("desp", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("city_name", new TableInfo.Column("city_name", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("hotelsforyou", new TableInfo.Column("hotelsforyou", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("fiveImage", new TableInfo.Column("fiveImage", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("discountedPrice", new TableInfo.Column("discountedPrice", "REAL", true, 0));
        _columnsHotelFilterSearch.put("meal", new TableInfo.Column("meal", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("refund", new TableInfo.Column("refund", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("aminties", new TableInfo.Column("aminties", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("session", new TableInfo.Column("session", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("roomcat", new TableInfo.Column("roomcat", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("roomtype", new TableInfo.Column("roomtype", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("lon", new TableInfo.Column("lon", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("ratings", new TableInfo.Column("ratings", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("total_ratings", new TableInfo.Column("total_ratings", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("ranking_text", new TableInfo.Column("ranking_text", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHotelFilterSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHotelFilterSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHotelFilterSearch = new TableInfo("HotelFilterSearch", _columnsHotelFilterSearch, _foreignKeysHotelFilterSearch, _indicesHotelFilterSearch);
        // Reads the live schema from the migrated file; any difference in columns, types,
        // nullability, foreign keys or indices fails the equals check.
        final TableInfo _existingHotelFilterSearch = TableInfo.read(_db, "HotelFilterSearch");
        if (! _infoHotelFilterSearch.equals(_existingHotelFilterSearch)) {
          // Opening stops here rather than running queries against an unexpected shape; the
          // message prints both expected and found schemas to locate the mismatch.
          throw new IllegalStateException("Migration didn't properly handle HotelFilterSearch(com.cynedor.Models.HotelFilterDBClass).\n"
                  + " Expected:\n" + _infoHotelFilterSearch + "\n"
                  + " Found:\n" + _existingHotelFilterSearch);
        }
      }
    }, "a80f76620d0faceb56ffc983877481d3", "239fcddbb3dd90464b0619a4ae4626aa");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the real helper; the callback only runs when the
    // database is first opened, not at this point.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only HotelFilterSearch is tracked, so change notifications from this database cover that
    // table alone.
    return new InvalidationTracker(this, "HotelFilterSearch");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread because the delete, checkpoint and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HotelFilterSearch`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when the delete throws, so the transaction is always closed; the checkpoint then
      // writes WAL contents back into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection, for example when this method is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HotelFilterDBQueries DoHotelFilter() {
    // Double-checked locking: the fast path skips synchronization once built, and the second check
    // under the lock stops two threads from each creating an instance.
    if (_hotelFilterDBQueries != null) {
      return _hotelFilterDBQueries;
    } else {
      synchronized(this) {
        if(_hotelFilterDBQueries == null) {
          _hotelFilterDBQueries = new HotelFilterDBQueries_HotelFilterDatabase_Impl(this);
        }
        return _hotelFilterDBQueries;
      }
    }
  }
}
