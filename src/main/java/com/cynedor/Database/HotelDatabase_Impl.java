/*
 * Builds and opens the SQLite database behind HotelDatabase with Room, holding three tables: saved
 * hotel searches, hotel filter results and flight searches. createOpenHelper gives Room an open
 * callback that creates the tables, drops them, checks their shape after a migration and records
 * the opened database. The invalidation tracker watches the same three tables. clearAllTables
 * empties them in one transaction. Each of the three query accessors builds its query object on
 * first use and hands that one instance to every caller.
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
public final class HotelDatabase_Impl extends HotelDatabase {
  // Each accessor field is volatile, so the unlocked first read in its getter sees a fully built
  // object once another thread has published it inside the synchronized block.
  private volatile HotelDBQueries _hotelDBQueries;

  private volatile HotelFilterDBQueries _hotelFilterDBQueries;

  private volatile OneWayFlightDBQueries _oneWayFlightDBQueries;

  // Wraps the schema callback in a RoomOpenHelper and lets the configured factory build the
  // helper. Nothing is opened here; the callback runs when the database is first read or written.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 given to Delegate is the schema version. When it differs from the version stored on
    // the device, Room runs the configured migrations and then validateMigration. The first string
    // passed after the delegate must equal the one written into room_master_table below, or Room
    // rejects the file on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs only for a fresh file, and IF NOT EXISTS keeps a rerun harmless. Column names and
      // types here must match the TableInfo lists in validateMigration, or a later check will
      // throw.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HotelSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hotel_city` TEXT, `hotel_country` TEXT, `depart_date_server` TEXT, `return_date_server` TEXT, `rooms_count` INTEGER NOT NULL, `city_code` TEXT, `city_name` TEXT, `from_day` TEXT, `from_date` TEXT, `from_month` TEXT, `to_day` TEXT, `to_date` TEXT, `to_month` TEXT, `child_no` INTEGER NOT NULL, `adult_no` INTEGER NOT NULL, `nationality` TEXT, `guest_model` TEXT, `lang` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HotelFilterSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IDHotel` TEXT, `name` TEXT, `stars` TEXT, `price` REAL NOT NULL, `address` TEXT, `desp` TEXT, `city_name` TEXT, `hotelsforyou` TEXT, `fiveImage` TEXT, `discountedPrice` REAL NOT NULL, `meal` TEXT, `refund` TEXT, `aminties` TEXT, `session` TEXT, `roomcat` TEXT, `roomtype` TEXT, `image` TEXT, `lat` TEXT, `lon` TEXT, `ratings` TEXT, `total_ratings` TEXT, `ranking_text` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FlightSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `from_airport_name` TEXT, `to_airport_name` TEXT, `from_airport_code` TEXT, `to_airport_code` TEXT, `from_country` TEXT, `to_country` TEXT, `date_day` TEXT, `date_month_year` TEXT, `date_week` TEXT, `date_server` TEXT, `adult` TEXT, `child` TEXT, `infant` TEXT, `cabin_class` TEXT, `todate` TEXT, `toMonthyear` TEXT, `today` TEXT, `to_date_server` TEXT, `depart_date_to_show` TEXT, `lang` TEXT, `fromflag` TEXT, `fromcountrycode` TEXT, `toflag` TEXT, `tocountrycode` TEXT)");
        // Row 42 of room_master_table holds the identity string that RoomOpenHelper compares with
        // the one it was given on each open. INSERT OR REPLACE overwrites that row instead of
        // adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"47d7c83bc6d7686c2b77fab404491811\")");
      }

      // Drops only the three entity tables. room_master_table stays and is rewritten when
      // createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `HotelSearch`");
        _db.execSQL("DROP TABLE IF EXISTS `HotelFilterSearch`");
        _db.execSQL("DROP TABLE IF EXISTS `FlightSearch`");
      }

      // Forwards creation to every callback registered on the database builder, in list order.
      // mCallbacks is null when none were added, hence the check.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialized and before user callbacks run,
        // since both may run statements through the database object.
        mDatabase = _db;
        // Sets up the bookkeeping the invalidation tracker uses to notice writes to the three
        // tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration and compares each table's actual schema, read back from SQLite,
      // with the expected one built here. The first table that differs throws and stops the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsHotelSearch = new HashMap<String, TableInfo.Column>(19);
        // The arguments are name, declared type, not-null flag and position in the primary key: 1
        // for id and 0 for every other column.
        _columnsHotelSearch.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHotelSearch.put("hotel_city", new TableInfo.Column("hotel_city", "TEXT", false, 0));
        _columnsHotelSearch.put("hotel_country", new TableInfo.Column("hotel_country", "TEXT", false, 0));
        _columnsHotelSearch.put("depart_date_server", new TableInfo.Column("depart_date_server", "TEXT", false, 0));
        _columnsHotelSearch.put("return_date_server", new TableInfo.Column("return_date_server", "TEXT", false, 0));
        // rooms_count, child_no and adult_no are NOT NULL INTEGER columns, so they are marked not
        // null here exactly as in the CREATE statement.
        _columnsHotelSearch.put("rooms_count", new TableInfo.Column("rooms_count", "INTEGER", true, 0));
        _columnsHotelSearch.put("city_code", new TableInfo.Column("city_code", "TEXT", false, 0));
        _columnsHotelSearch.put("city_name", new TableInfo.Column("city_name", "TEXT", false, 0));
        _columnsHotelSearch.put("from_day", new TableInfo.Column("from_day", "TEXT", false, 0));
        _columnsHotelSearch.put("from_date", new TableInfo.Column("from_date", "TEXT", false, 0));
        _columnsHotelSearch.put("from_month", new TableInfo.Column("from_month", "TEXT", false, 0));
        _columnsHotelSearch.put("to_day", new TableInfo.Column("to_day", "TEXT", false, 0));
        _columnsHotelSearch.put("to_date", new TableInfo.Column("to_date", "TEXT", false, 0));
        _columnsHotelSearch.put("to_month", new TableInfo.Column("to_month", "TEXT", false, 0));
        _columnsHotelSearch.put("child_no", new TableInfo.Column("child_no", "INTEGER", true, 0));
        _columnsHotelSearch.put("adult_no", new TableInfo.Column("adult_no", "INTEGER", true, 0));
        _columnsHotelSearch.put("nationality", new TableInfo.Column("nationality", "TEXT", false, 0));
        _columnsHotelSearch.put("guest_model", new TableInfo.Column("guest_model", "TEXT", false, 0));
        _columnsHotelSearch.put("lang", new TableInfo.Column("lang", "TEXT", false, 0));
        // No foreign keys or indices are declared, so both sets are empty and an existing table
        // that carries an index would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHotelSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHotelSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHotelSearch = new TableInfo("HotelSearch", _columnsHotelSearch, _foreignKeysHotelSearch, _indicesHotelSearch);
        // TableInfo.read queries the live database. A table missing after migration comes back
        // with no columns and so never equals the expected info.
        final TableInfo _existingHotelSearch = TableInfo.read(_db, "HotelSearch");
        // For example, if a migration left out the lang column, the two column maps differ and the
        // exception message prints both schemas one after the other.
        if (! _infoHotelSearch.equals(_existingHotelSearch)) {
          throw new IllegalStateException("Migration didn't properly handle HotelSearch(com.cynedor.Database.HotelDBClass).\n"
                  + " Expected:\n" + _infoHotelSearch + "\n"
                  + " Found:\n" + _existingHotelSearch);
        }
        final HashMap<String, TableInfo.Column> _columnsHotelFilterSearch = new HashMap<String, TableInfo.Column>(23);
        _columnsHotelFilterSearch.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHotelFilterSearch.put("IDHotel", new TableInfo.Column("IDHotel", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsHotelFilterSearch.put("stars", new TableInfo.Column("stars", "TEXT", false, 0));
        // price and discountedPrice are REAL NOT NULL, and the filter queries compare
        // discountedPrice numerically against the caller's range.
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
        final TableInfo _existingHotelFilterSearch = TableInfo.read(_db, "HotelFilterSearch");
        if (! _infoHotelFilterSearch.equals(_existingHotelFilterSearch)) {
          throw new IllegalStateException("Migration didn't properly handle HotelFilterSearch(com.cynedor.Models.HotelFilterDBClass).\n"
                  + " Expected:\n" + _infoHotelFilterSearch + "\n"
                  + " Found:\n" + _existingHotelFilterSearch);
        }
        final HashMap<String, TableInfo.Column> _columnsFlightSearch = new HashMap<String, TableInfo.Column>(25);
        _columnsFlightSearch.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFlightSearch.put("from_airport_name", new TableInfo.Column("from_airport_name", "TEXT", false, 0));
        _columnsFlightSearch.put("to_airport_name", new TableInfo.Column("to_airport_name", "TEXT", false, 0));
        _columnsFlightSearch.put("from_airport_code", new TableInfo.Column("from_airport_code", "TEXT", false, 0));
        _columnsFlightSearch.put("to_airport_code", new TableInfo.Column("to_airport_code", "TEXT", false, 0));
        _columnsFlightSearch.put("from_country", new TableInfo.Column("from_country", "TEXT", false, 0));
        _columnsFlightSearch.put("to_country", new TableInfo.Column("to_country", "TEXT", false, 0));
        _columnsFlightSearch.put("date_day", new TableInfo.Column("date_day", "TEXT", false, 0));
        _columnsFlightSearch.put("date_month_year", new TableInfo.Column("date_month_year", "TEXT", false, 0));
        _columnsFlightSearch.put("date_week", new TableInfo.Column("date_week", "TEXT", false, 0));
        _columnsFlightSearch.put("date_server", new TableInfo.Column("date_server", "TEXT", false, 0));
        _columnsFlightSearch.put("adult", new TableInfo.Column("adult", "TEXT", false, 0));
        _columnsFlightSearch.put("child", new TableInfo.Column("child", "TEXT", false, 0));
        _columnsFlightSearch.put("infant", new TableInfo.Column("infant", "TEXT", false, 0));
        _columnsFlightSearch.put("cabin_class", new TableInfo.Column("cabin_class", "TEXT", false, 0));
        _columnsFlightSearch.put("todate", new TableInfo.Column("todate", "TEXT", false, 0));
        _columnsFlightSearch.put("toMonthyear", new TableInfo.Column("toMonthyear", "TEXT", false, 0));
        _columnsFlightSearch.put("today", new TableInfo.Column("today", "TEXT", false, 0));
        _columnsFlightSearch.put("to_date_server", new TableInfo.Column("to_date_server", "TEXT", false, 0));
        _columnsFlightSearch.put("depart_date_to_show", new TableInfo.Column("depart_date_to_show", "TEXT", false, 0));
        _columnsFlightSearch.put("lang", new TableInfo.Column("lang", "TEXT", false, 0));
        _columnsFlightSearch.put("fromflag", new TableInfo.Column("fromflag", "TEXT", false, 0));
        _columnsFlightSearch.put("fromcountrycode", new TableInfo.Column("fromcountrycode", "TEXT", false, 0));
        _columnsFlightSearch.put("toflag", new TableInfo.Column("toflag", "TEXT", false, 0));
        _columnsFlightSearch.put("tocountrycode", new TableInfo.Column("tocountrycode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlightSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlightSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlightSearch = new TableInfo("FlightSearch", _columnsFlightSearch, _foreignKeysFlightSearch, _indicesFlightSearch);
        final TableInfo _existingFlightSearch = TableInfo.read(_db, "FlightSearch");
        if (! _infoFlightSearch.equals(_existingFlightSearch)) {
          throw new IllegalStateException("Migration didn't properly handle FlightSearch(com.cynedor.Database.OneWayFlightDBClass).\n"
                  + " Expected:\n" + _infoFlightSearch + "\n"
                  + " Found:\n" + _existingFlightSearch);
        }
      }
    }, "47d7c83bc6d7686c2b77fab404491811", "a63abbceceb54ee561984b2255c99211");
    // Builds the open-helper configuration from the app context, the file name in the Room
    // configuration and the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes are reported to observers registered with the tracker. A table
  // left off this list would never trigger a notification.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "HotelSearch","HotelFilterSearch","FlightSearch");
  }

  // Deletes every row but keeps the tables. SQLite does not reset AUTOINCREMENT counters on
  // DELETE, so new ids continue after the largest one handed out before.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM can block for a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction. If any fails, setTransactionSuccessful is skipped
      // and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HotelSearch`");
      _db.execSQL("DELETE FROM `HotelFilterSearch`");
      _db.execSQL("DELETE FROM `FlightSearch`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs a full write-ahead-log checkpoint. The returned cursor is closed at once because only
      // the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when the caller already holds an outer
      // transaction the file is not compacted this time.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the fast path skips the lock once the object exists. The second
  // null check inside the lock stops two threads that both saw null from building two instances.
  @Override
  public HotelDBQueries DoHotel() {
    if (_hotelDBQueries != null) {
      return _hotelDBQueries;
    } else {
      synchronized(this) {
        if(_hotelDBQueries == null) {
          _hotelDBQueries = new HotelDBQueries_Impl(this);
        }
        return _hotelDBQueries;
      }
    }
  }

  // Same lazy, locked creation as DoHotel, for the filter query object.
  @Override
  public HotelFilterDBQueries DoHotelFilter() {
    if (_hotelFilterDBQueries != null) {
      return _hotelFilterDBQueries;
    } else {
      synchronized(this) {
        if(_hotelFilterDBQueries == null) {
          _hotelFilterDBQueries = new HotelFilterDBQueries_HotelDatabase_Impl(this);
        }
        return _hotelFilterDBQueries;
      }
    }
  }

  // Same lazy, locked creation as DoHotel, for the flight query object.
  @Override
  public OneWayFlightDBQueries DoOneWayFlight() {
    if (_oneWayFlightDBQueries != null) {
      return _oneWayFlightDBQueries;
    } else {
      synchronized(this) {
        if(_oneWayFlightDBQueries == null) {
          _oneWayFlightDBQueries = new OneWayFlightDBQueries_Impl(this);
        }
        return _oneWayFlightDBQueries;
      }
    }
  }
}
