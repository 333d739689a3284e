/*
 * Stores saved flight searches in the FlightSearch SQLite table through Room and reads them back.
 * Writes go through one insertion adapter that binds all 25 columns of a OneWayFlightDBClass, and
 * insertAll runs a whole batch inside a single transaction. Two list queries split rows into
 * one-way and round-trip by whether to_date_server is the empty string, and a third keeps one row
 * per departure airport code; all three filter by language and return at most five rows, highest
 * id first. A fourth query counts one-way searches for a route. Each read binds its arguments,
 * runs on the shared RoomDatabase, then closes the cursor and releases the pooled statement in a
 * finally block.
 */
package com.cynedor.Database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the unchecked warnings raised by holding EntityInsertionAdapter as a raw type in the
 * field below.
 */
@SuppressWarnings("unchecked")
public final class OneWayFlightDBQueries_Impl implements OneWayFlightDBQueries {
  /**
   * Database used by every method: the adapter compiles its insert against it, and each query and
   * transaction runs on it. It is set once in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor; insertAll hands it whole arrays, and it binds each element
   * through the bind method below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOneWayFlightDBClass;

  /**
   * The adapter is built here, so the insert SQL and its binding logic exist before any call to
   * insertAll.
   */
  public OneWayFlightDBQueries_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter typed to OneWayFlightDBClass: createQuery supplies the SQL, and bind fills its 25
    // parameters for one record.
    this.__insertionAdapterOfOneWayFlightDBClass = new EntityInsertionAdapter<OneWayFlightDBClass>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter indexes used in bind: id is 1 and
        // tocountrycode is 25. nullif(?, 0) turns a bound id of 0 into NULL, so such a record is
        // written without an id value. OR REPLACE makes a row that collides on a key overwrite the
        // stored one instead of failing.
        return "INSERT OR REPLACE INTO `FlightSearch`(`id`,`from_airport_name`,`to_airport_name`,`from_airport_code`,`to_airport_code`,`from_country`,`to_country`,`date_day`,`date_month_year`,`date_week`,`date_server`,`adult`,`child`,`infant`,`cabin_class`,`todate`,`toMonthyear`,`today`,`to_date_server`,`depart_date_to_show`,`lang`,`fromflag`,`fromcountrycode`,`toflag`,`tocountrycode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OneWayFlightDBClass value) {
        // Example: an object with id 0 binds 0, which the SQL turns into NULL. One with id 7 binds
        // 7, and if a stored row already holds a conflicting key, that row is replaced.
        stmt.bindLong(1, value.getId());
        // Every text column follows this pattern: a null getter result goes to bindNull rather
        // than bindString, so a missing field is stored as SQL NULL.
        if (value.getFrom_airport_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFrom_airport_name());
        }
        if (value.getTo_airport_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTo_airport_name());
        }
        if (value.getFrom_airport_code() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrom_airport_code());
        }
        if (value.getTo_airport_code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTo_airport_code());
        }
        if (value.getFrom_country() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFrom_country());
        }
        if (value.getTo_country() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTo_country());
        }
        if (value.getDate_day() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDate_day());
        }
        if (value.getDate_month_year() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDate_month_year());
        }
        if (value.getDate_week() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDate_week());
        }
        if (value.getDate_server() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDate_server());
        }
        // Passenger counts are strings here, bound as text like every other column except id.
        if (value.getAdult() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdult());
        }
        if (value.getChild() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChild());
        }
        if (value.getInfant() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getInfant());
        }
        if (value.getCabin_class() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCabin_class());
        }
        if (value.getTodate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTodate());
        }
        if (value.getToMonthyear() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getToMonthyear());
        }
        if (value.getToday() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getToday());
        }
        // The read queries tell one-way from round-trip by comparing this column with the empty
        // string. So whether this getter returns "" or null decides which list the row appears in:
        // "" goes to the one-way list, a non-empty value to the round-trip list, and NULL to
        // neither.
        if (value.getTo_date_server() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTo_date_server());
        }
        if (value.getDepart_date_to_show() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDepart_date_to_show());
        }
        if (value.getLang() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLang());
        }
        if (value.getFromflag() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFromflag());
        }
        if (value.getFromcountrycode() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFromcountrycode());
        }
        if (value.getToflag() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getToflag());
        }
        // Parameter 25 is the last placeholder in createQuery. Adding a column means adding both a
        // placeholder and a bind call at the matching index.
        if (value.getTocountrycode() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTocountrycode());
        }
      }
    };
  }

  /**
   * Inserts every given record in one transaction, so either all rows are written or, if any
   * insert throws, none are. An empty array still opens and commits a transaction that writes
   * nothing.
   */
  @Override
  public void insertAll(OneWayFlightDBClass... FlightRecord) {
    // The transaction must start before the adapter runs, so that its per-record inserts share it.
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once for each element of the array, in array
      // order.
      __insertionAdapterOfOneWayFlightDBClass.insert(FlightRecord);
      // Reached only if every insert succeeded. Without this mark, endTransaction rolls the whole
      // batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exception alike, so the transaction is always closed, and it is
      // undone when not marked successful.
      __db.endTransaction();
    }
  }

  /**
   * Returns up to five one-way searches in the given language, newest id first, each mapped to a
   * new OneWayFlightDBClass. A null lang binds NULL, and lang = NULL matches no row, so the list
   * is then empty.
   */
  @Override
  public List<OneWayFlightDBClass> GetOneWayFlightRecords(String lang) {
    // Only rows whose to_date_server is exactly the empty string count as one-way. limit 0, 5
    // means offset 0 and at most 5 rows. Example: with ids 1 through 8 matching, the list holds 8,
    // 7, 6, 5, 4 in that order.
    final String _sql = "SELECT * FROM FlightSearch where to_date_server = '' AND lang = ? ORDER BY id DESC limit 0, 5";
    // Takes a pooled query object sized for one argument. It must be handed back with release,
    // which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    // The query runs on the calling thread and returns a cursor over all matching rows. The cursor
    // is closed before the statement is released in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, rather than for each row.
      // getColumnIndexOrThrow throws if the result lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFromAirportName = _cursor.getColumnIndexOrThrow("from_airport_name");
      final int _cursorIndexOfToAirportName = _cursor.getColumnIndexOrThrow("to_airport_name");
      final int _cursorIndexOfFromAirportCode = _cursor.getColumnIndexOrThrow("from_airport_code");
      final int _cursorIndexOfToAirportCode = _cursor.getColumnIndexOrThrow("to_airport_code");
      final int _cursorIndexOfFromCountry = _cursor.getColumnIndexOrThrow("from_country");
      final int _cursorIndexOfToCountry = _cursor.getColumnIndexOrThrow("to_country");
      final int _cursorIndexOfDateDay = _cursor.getColumnIndexOrThrow("date_day");
      final int _cursorIndexOfDateMonthYear = _cursor.getColumnIndexOrThrow("date_month_year");
      final int _cursorIndexOfDateWeek = _cursor.getColumnIndexOrThrow("date_week");
      final int _cursorIndexOfDateServer = _cursor.getColumnIndexOrThrow("date_server");
      final int _cursorIndexOfAdult = _cursor.getColumnIndexOrThrow("adult");
      final int _cursorIndexOfChild = _cursor.getColumnIndexOrThrow("child");
      final int _cursorIndexOfInfant = _cursor.getColumnIndexOrThrow("infant");
      final int _cursorIndexOfCabinClass = _cursor.getColumnIndexOrThrow("cabin_class");
      final int _cursorIndexOfTodate = _cursor.getColumnIndexOrThrow("todate");
      final int _cursorIndexOfToMonthyear = _cursor.getColumnIndexOrThrow("toMonthyear");
      final int _cursorIndexOfToday = _cursor.getColumnIndexOrThrow("today");
      final int _cursorIndexOfToDateServer = _cursor.getColumnIndexOrThrow("to_date_server");
      final int _cursorIndexOfDepartDateToShow = _cursor.getColumnIndexOrThrow("depart_date_to_show");
      final int _cursorIndexOfLang = _cursor.getColumnIndexOrThrow("lang");
      final int _cursorIndexOfFromflag = _cursor.getColumnIndexOrThrow("fromflag");
      final int _cursorIndexOfFromcountrycode = _cursor.getColumnIndexOrThrow("fromcountrycode");
      final int _cursorIndexOfToflag = _cursor.getColumnIndexOrThrow("toflag");
      final int _cursorIndexOfTocountrycode = _cursor.getColumnIndexOrThrow("tocountrycode");
      // The initial capacity comes from the cursor's row count, which the limit keeps at 5 or
      // fewer.
      final List<OneWayFlightDBClass> _result = new ArrayList<OneWayFlightDBClass>(_cursor.getCount());
      // Each row becomes a new object. With no matching rows the loop body never runs and an empty
      // list is returned.
      while (_cursor.moveToNext()) {
        final OneWayFlightDBClass _item;
        final String _tmpFrom_airport_name;
        _tmpFrom_airport_name = _cursor.getString(_cursorIndexOfFromAirportName);
        final String _tmpTo_airport_name;
        _tmpTo_airport_name = _cursor.getString(_cursorIndexOfToAirportName);
        final String _tmpFrom_airport_code;
        _tmpFrom_airport_code = _cursor.getString(_cursorIndexOfFromAirportCode);
        final String _tmpTo_airport_code;
        _tmpTo_airport_code = _cursor.getString(_cursorIndexOfToAirportCode);
        final String _tmpFrom_country;
        _tmpFrom_country = _cursor.getString(_cursorIndexOfFromCountry);
        final String _tmpTo_country;
        _tmpTo_country = _cursor.getString(_cursorIndexOfToCountry);
        final String _tmpDate_day;
        _tmpDate_day = _cursor.getString(_cursorIndexOfDateDay);
        final String _tmpDate_month_year;
        _tmpDate_month_year = _cursor.getString(_cursorIndexOfDateMonthYear);
        final String _tmpDate_week;
        _tmpDate_week = _cursor.getString(_cursorIndexOfDateWeek);
        final String _tmpDate_server;
        _tmpDate_server = _cursor.getString(_cursorIndexOfDateServer);
        final String _tmpAdult;
        _tmpAdult = _cursor.getString(_cursorIndexOfAdult);
        final String _tmpChild;
        _tmpChild = _cursor.getString(_cursorIndexOfChild);
        final String _tmpInfant;
        _tmpInfant = _cursor.getString(_cursorIndexOfInfant);
        final String _tmpCabin_class;
        _tmpCabin_class = _cursor.getString(_cursorIndexOfCabinClass);
        final String _tmpTodate;
        _tmpTodate = _cursor.getString(_cursorIndexOfTodate);
        final String _tmpToMonthyear;
        _tmpToMonthyear = _cursor.getString(_cursorIndexOfToMonthyear);
        final String _tmpToday;
        _tmpToday = _cursor.getString(_cursorIndexOfToday);
        final String _tmpTo_date_server;
        _tmpTo_date_server = _cursor.getString(_cursorIndexOfToDateServer);
        final String _tmpDepart_date_to_show;
        _tmpDepart_date_to_show = _cursor.getString(_cursorIndexOfDepartDateToShow);
        final String _tmpLang;
        _tmpLang = _cursor.getString(_cursorIndexOfLang);
        final String _tmpFromflag;
        _tmpFromflag = _cursor.getString(_cursorIndexOfFromflag);
        final String _tmpFromcountrycode;
        _tmpFromcountrycode = _cursor.getString(_cursorIndexOfFromcountrycode);
        final String _tmpToflag;
        _tmpToflag = _cursor.getString(_cursorIndexOfToflag);
        final String _tmpTocountrycode;
        _tmpTocountrycode = _cursor.getString(_cursorIndexOfTocountrycode);
        // The constructor takes 24 strings but no id, in its own order: depart_date_to_show is
        // passed before todate, toMonthyear, today and to_date_server, unlike the table's column
        // order. getString gives null for NULL columns, so nulls stored by bind come back as
        // nulls.
        _item = new OneWayFlightDBClass(_tmpFrom_airport_name,_tmpTo_airport_name,_tmpFrom_airport_code,_tmpTo_airport_code,_tmpFrom_country,_tmpTo_country,_tmpDate_day,_tmpDate_month_year,_tmpDate_week,_tmpDate_server,_tmpAdult,_tmpChild,_tmpInfant,_tmpCabin_class,_tmpDepart_date_to_show,_tmpTodate,_tmpToMonthyear,_tmpToday,_tmpTo_date_server,_tmpLang,_tmpFromflag,_tmpFromcountrycode,_tmpToflag,_tmpTocountrycode);
        final int _tmpId;
        // id is not a constructor argument, so it is read as an int and set afterwards. The object
        // then carries the id that insertAll would bind when writing it again.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and then the statement is released, so the query object returns to
      // the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps rows the same way as the one-way query, but keeps rows with a non-empty to_date_server,
   * newest id first, at most five.
   */
  @Override
  public List<OneWayFlightDBClass> GetRoundTripWayFlightRecords(String lang) {
    // != '' excludes empty strings. A NULL to_date_server also fails this test, so such rows
    // appear in neither this list nor the one-way list.
    final String _sql = "SELECT * FROM FlightSearch where to_date_server != '' AND lang = ?  ORDER BY id DESC limit 0, 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    // The cursor and statement are handled as in the one-way query: they are closed and released
    // in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFromAirportName = _cursor.getColumnIndexOrThrow("from_airport_name");
      final int _cursorIndexOfToAirportName = _cursor.getColumnIndexOrThrow("to_airport_name");
      final int _cursorIndexOfFromAirportCode = _cursor.getColumnIndexOrThrow("from_airport_code");
      final int _cursorIndexOfToAirportCode = _cursor.getColumnIndexOrThrow("to_airport_code");
      final int _cursorIndexOfFromCountry = _cursor.getColumnIndexOrThrow("from_country");
      final int _cursorIndexOfToCountry = _cursor.getColumnIndexOrThrow("to_country");
      final int _cursorIndexOfDateDay = _cursor.getColumnIndexOrThrow("date_day");
      final int _cursorIndexOfDateMonthYear = _cursor.getColumnIndexOrThrow("date_month_year");
      final int _cursorIndexOfDateWeek = _cursor.getColumnIndexOrThrow("date_week");
      final int _cursorIndexOfDateServer = _cursor.getColumnIndexOrThrow("date_server");
      final int _cursorIndexOfAdult = _cursor.getColumnIndexOrThrow("adult");
      final int _cursorIndexOfChild = _cursor.getColumnIndexOrThrow("child");
      final int _cursorIndexOfInfant = _cursor.getColumnIndexOrThrow("infant");
      final int _cursorIndexOfCabinClass = _cursor.getColumnIndexOrThrow("cabin_class");
      final int _cursorIndexOfTodate = _cursor.getColumnIndexOrThrow("todate");
      final int _cursorIndexOfToMonthyear = _cursor.getColumnIndexOrThrow("toMonthyear");
      final int _cursorIndexOfToday = _cursor.getColumnIndexOrThrow("today");
      final int _cursorIndexOfToDateServer = _cursor.getColumnIndexOrThrow("to_date_server");
      final int _cursorIndexOfDepartDateToShow = _cursor.getColumnIndexOrThrow("depart_date_to_show");
      final int _cursorIndexOfLang = _cursor.getColumnIndexOrThrow("lang");
      final int _cursorIndexOfFromflag = _cursor.getColumnIndexOrThrow("fromflag");
      final int _cursorIndexOfFromcountrycode = _cursor.getColumnIndexOrThrow("fromcountrycode");
      final int _cursorIndexOfToflag = _cursor.getColumnIndexOrThrow("toflag");
      final int _cursorIndexOfTocountrycode = _cursor.getColumnIndexOrThrow("tocountrycode");
      // The limit in the SQL keeps this list at 5 or fewer entries.
      final List<OneWayFlightDBClass> _result = new ArrayList<OneWayFlightDBClass>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OneWayFlightDBClass _item;
        final String _tmpFrom_airport_name;
        _tmpFrom_airport_name = _cursor.getString(_cursorIndexOfFromAirportName);
        final String _tmpTo_airport_name;
        _tmpTo_airport_name = _cursor.getString(_cursorIndexOfToAirportName);
        final String _tmpFrom_airport_code;
        _tmpFrom_airport_code = _cursor.getString(_cursorIndexOfFromAirportCode);
        final String _tmpTo_airport_code;
        _tmpTo_airport_code = _cursor.getString(_cursorIndexOfToAirportCode);
        final String _tmpFrom_country;
        _tmpFrom_country = _cursor.getString(_cursorIndexOfFromCountry);
        final String _tmpTo_country;
        _tmpTo_country = _cursor.getString(_cursorIndexOfToCountry);
        final String _tmpDate_day;
        _tmpDate_day = _cursor.getString(_cursorIndexOfDateDay);
        final String _tmpDate_month_year;
        _tmpDate_month_year = _cursor.getString(_cursorIndexOfDateMonthYear);
        final String _tmpDate_week;
        _tmpDate_week = _cursor.getString(_cursorIndexOfDateWeek);
        final String _tmpDate_server;
        _tmpDate_server = _cursor.getString(_cursorIndexOfDateServer);
        final String _tmpAdult;
        _tmpAdult = _cursor.getString(_cursorIndexOfAdult);
        final String _tmpChild;
        _tmpChild = _cursor.getString(_cursorIndexOfChild);
        final String _tmpInfant;
        _tmpInfant = _cursor.getString(_cursorIndexOfInfant);
        final String _tmpCabin_class;
        _tmpCabin_class = _cursor.getString(_cursorIndexOfCabinClass);
        final String _tmpTodate;
        _tmpTodate = _cursor.getString(_cursorIndexOfTodate);
        final String _tmpToMonthyear;
        _tmpToMonthyear = _cursor.getString(_cursorIndexOfToMonthyear);
        final String _tmpToday;
        _tmpToday = _cursor.getString(_cursorIndexOfToday);
        final String _tmpTo_date_server;
        _tmpTo_date_server = _cursor.getString(_cursorIndexOfToDateServer);
        final String _tmpDepart_date_to_show;
        _tmpDepart_date_to_show = _cursor.getString(_cursorIndexOfDepartDateToShow);
        final String _tmpLang;
        _tmpLang = _cursor.getString(_cursorIndexOfLang);
        final String _tmpFromflag;
        _tmpFromflag = _cursor.getString(_cursorIndexOfFromflag);
        final String _tmpFromcountrycode;
        _tmpFromcountrycode = _cursor.getString(_cursorIndexOfFromcountrycode);
        final String _tmpToflag;
        _tmpToflag = _cursor.getString(_cursorIndexOfToflag);
        final String _tmpTocountrycode;
        _tmpTocountrycode = _cursor.getString(_cursorIndexOfTocountrycode);
        // Same argument order as in the one-way query. Any change to the constructor's parameters
        // has to be made in all three mapping loops.
        _item = new OneWayFlightDBClass(_tmpFrom_airport_name,_tmpTo_airport_name,_tmpFrom_airport_code,_tmpTo_airport_code,_tmpFrom_country,_tmpTo_country,_tmpDate_day,_tmpDate_month_year,_tmpDate_week,_tmpDate_server,_tmpAdult,_tmpChild,_tmpInfant,_tmpCabin_class,_tmpDepart_date_to_show,_tmpTodate,_tmpToMonthyear,_tmpToday,_tmpTo_date_server,_tmpLang,_tmpFromflag,_tmpFromcountrycode,_tmpToflag,_tmpTocountrycode);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns recent searches in the given language, one-way and round-trip alike, with at most one
   * row per departure airport code. A null lang yields an empty list.
   */
  @Override
  public List<OneWayFlightDBClass> AllRecords(String lang) {
    // GROUP BY from_airport_code collapses searches from the same departure airport into one row.
    // SQLite takes that row's other columns, id included, from one row of the group. The groups
    // are then ordered by that id, descending, and cut to 5.
    final String _sql = "SELECT * FROM FlightSearch where lang = ? GROUP BY from_airport_code ORDER BY id DESC limit 0, 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    // Same cursor handling as the other list queries, so the statement is released even if mapping
    // throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFromAirportName = _cursor.getColumnIndexOrThrow("from_airport_name");
      final int _cursorIndexOfToAirportName = _cursor.getColumnIndexOrThrow("to_airport_name");
      final int _cursorIndexOfFromAirportCode = _cursor.getColumnIndexOrThrow("from_airport_code");
      final int _cursorIndexOfToAirportCode = _cursor.getColumnIndexOrThrow("to_airport_code");
      final int _cursorIndexOfFromCountry = _cursor.getColumnIndexOrThrow("from_country");
      final int _cursorIndexOfToCountry = _cursor.getColumnIndexOrThrow("to_country");
      final int _cursorIndexOfDateDay = _cursor.getColumnIndexOrThrow("date_day");
      final int _cursorIndexOfDateMonthYear = _cursor.getColumnIndexOrThrow("date_month_year");
      final int _cursorIndexOfDateWeek = _cursor.getColumnIndexOrThrow("date_week");
      final int _cursorIndexOfDateServer = _cursor.getColumnIndexOrThrow("date_server");
      final int _cursorIndexOfAdult = _cursor.getColumnIndexOrThrow("adult");
      final int _cursorIndexOfChild = _cursor.getColumnIndexOrThrow("child");
      final int _cursorIndexOfInfant = _cursor.getColumnIndexOrThrow("infant");
      final int _cursorIndexOfCabinClass = _cursor.getColumnIndexOrThrow("cabin_class");
      final int _cursorIndexOfTodate = _cursor.getColumnIndexOrThrow("todate");
      final int _cursorIndexOfToMonthyear = _cursor.getColumnIndexOrThrow("toMonthyear");
      final int _cursorIndexOfToday = _cursor.getColumnIndexOrThrow("today");
      final int _cursorIndexOfToDateServer = _cursor.getColumnIndexOrThrow("to_date_server");
      final int _cursorIndexOfDepartDateToShow = _cursor.getColumnIndexOrThrow("depart_date_to_show");
      final int _cursorIndexOfLang = _cursor.getColumnIndexOrThrow("lang");
      final int _cursorIndexOfFromflag = _cursor.getColumnIndexOrThrow("fromflag");
      final int _cursorIndexOfFromcountrycode = _cursor.getColumnIndexOrThrow("fromcountrycode");
      final int _cursorIndexOfToflag = _cursor.getColumnIndexOrThrow("toflag");
      final int _cursorIndexOfTocountrycode = _cursor.getColumnIndexOrThrow("tocountrycode");
      // The list holds at most five objects, and no two share a departure airport code.
      final List<OneWayFlightDBClass> _result = new ArrayList<OneWayFlightDBClass>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OneWayFlightDBClass _item;
        final String _tmpFrom_airport_name;
        _tmpFrom_airport_name = _cursor.getString(_cursorIndexOfFromAirportName);
        final String _tmpTo_airport_name;
        _tmpTo_airport_name = _cursor.getString(_cursorIndexOfToAirportName);
        final String _tmpFrom_airport_code;
        _tmpFrom_airport_code = _cursor.getString(_cursorIndexOfFromAirportCode);
        final String _tmpTo_airport_code;
        _tmpTo_airport_code = _cursor.getString(_cursorIndexOfToAirportCode);
        final String _tmpFrom_country;
        _tmpFrom_country = _cursor.getString(_cursorIndexOfFromCountry);
        final String _tmpTo_country;
        _tmpTo_country = _cursor.getString(_cursorIndexOfToCountry);
        final String _tmpDate_day;
        _tmpDate_day = _cursor.getString(_cursorIndexOfDateDay);
        final String _tmpDate_month_year;
        _tmpDate_month_year = _cursor.getString(_cursorIndexOfDateMonthYear);
        final String _tmpDate_week;
        _tmpDate_week = _cursor.getString(_cursorIndexOfDateWeek);
        final String _tmpDate_server;
        _tmpDate_server = _cursor.getString(_cursorIndexOfDateServer);
        final String _tmpAdult;
        _tmpAdult = _cursor.getString(_cursorIndexOfAdult);
        final String _tmpChild;
        _tmpChild = _cursor.getString(_cursorIndexOfChild);
        final String _tmpInfant;
        _tmpInfant = _cursor.getString(_cursorIndexOfInfant);
        final String _tmpCabin_class;
        _tmpCabin_class = _cursor.getString(_cursorIndexOfCabinClass);
        final String _tmpTodate;
        _tmpTodate = _cursor.getString(_cursorIndexOfTodate);
        final String _tmpToMonthyear;
        _tmpToMonthyear = _cursor.getString(_cursorIndexOfToMonthyear);
        final String _tmpToday;
        _tmpToday = _cursor.getString(_cursorIndexOfToday);
        final String _tmpTo_date_server;
        _tmpTo_date_server = _cursor.getString(_cursorIndexOfToDateServer);
        final String _tmpDepart_date_to_show;
        _tmpDepart_date_to_show = _cursor.getString(_cursorIndexOfDepartDateToShow);
        final String _tmpLang;
        _tmpLang = _cursor.getString(_cursorIndexOfLang);
        final String _tmpFromflag;
        _tmpFromflag = _cursor.getString(_cursorIndexOfFromflag);
        final String _tmpFromcountrycode;
        _tmpFromcountrycode = _cursor.getString(_cursorIndexOfFromcountrycode);
        final String _tmpToflag;
        _tmpToflag = _cursor.getString(_cursorIndexOfToflag);
        final String _tmpTocountrycode;
        _tmpTocountrycode = _cursor.getString(_cursorIndexOfTocountrycode);
        _item = new OneWayFlightDBClass(_tmpFrom_airport_name,_tmpTo_airport_name,_tmpFrom_airport_code,_tmpTo_airport_code,_tmpFrom_country,_tmpTo_country,_tmpDate_day,_tmpDate_month_year,_tmpDate_week,_tmpDate_server,_tmpAdult,_tmpChild,_tmpInfant,_tmpCabin_class,_tmpDepart_date_to_show,_tmpTodate,_tmpToMonthyear,_tmpToday,_tmpTo_date_server,_tmpLang,_tmpFromflag,_tmpFromcountrycode,_tmpToflag,_tmpTocountrycode);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns how many stored one-way searches match the given language, departure code and arrival
   * code. Any null argument binds NULL, which no = comparison matches, so the count is then 0.
   */
  @Override
  public int CheckPreviousRecordOneWay(String lang, String FromCode, String ToCode) {
    // Both airport codes must match exactly and to_date_server must be empty, so a round-trip
    // search on the same route is not counted.
    final String _sql = "SELECT count(*) FROM FlightSearch where to_date_server = '' AND lang = ? AND from_airport_code = ? AND to_airport_code = ?";
    // Three arguments are bound in the order they appear in the SQL: lang at 1, FromCode at 2 and
    // ToCode at 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    _argIndex = 2;
    if (FromCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, FromCode);
    }
    _argIndex = 3;
    if (ToCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ToCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) without GROUP BY yields exactly one row, so the first column of that row is the
      // count.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // This fallback applies only if the cursor has no row, and returns 0 as if nothing
        // matched.
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both the return path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
