/*
 * Implements the hotel search queries on a RoomDatabase. Inserts go through one insertion adapter,
 * built in the constructor, that holds the INSERT OR REPLACE text and binds each entity's fields
 * by position. Reads bind the language, walk the cursor and rebuild each HotelDBClass from its
 * columns. The column names in both SQL strings and in the cursor lookups must match the entity's
 * fields. The bind positions must follow the order of the column list.
 */
package com.cynedor.Database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class HotelDBQueries_Impl implements HotelDBQueries {
  private final RoomDatabase db;

  /**
   * Created once per DAO instance and reused by every insertAll call, so the statement text and
   * bind logic live in one place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHotelDBClass;

  public HotelDBQueries_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfHotelDBClass = new EntityInsertionAdapter<HotelDBClass>(db) {
      @Override
      public String createQuery() {
        // There are 19 placeholders, in the same order as the column list. nullif(?, 0) turns an
        // id of 0 into NULL. For example, an entity built with the constructor has id 0 and gets a
        // new row. An entity with id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `HotelSearch`(`id`,`hotel_city`,`hotel_country`,`depart_date_server`,`return_date_server`,`rooms_count`,`city_code`,`city_name`,`from_day`,`from_date`,`from_month`,`to_day`,`to_date`,`to_month`,`child_no`,`adult_no`,`nationality`,`guest_model`,`lang`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HotelDBClass value) {
        // Position 1 is id, and each later index follows the column list, so adding a column means
        // shifting every index after it.
        stmt.bindLong(1, value.getId());
        // Each String field is checked and bound as SQL NULL when it is null instead of being
        // passed to bindString; the int fields are primitives and need no check.
        if (value.getHotel_city() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHotel_city());
        }
        if (value.getHotel_country() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHotel_country());
        }
        if (value.getDepart_date_server() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDepart_date_server());
        }
        if (value.getReturn_date_server() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReturn_date_server());
        }
        // rooms_count, child_no and adult_no are bound as longs, so a 0 is stored as 0, never as
        // NULL.
        stmt.bindLong(6, value.getRooms_count());
        if (value.getCity_code() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity_code());
        }
        if (value.getCity_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCity_name());
        }
        if (value.getFrom_day() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFrom_day());
        }
        if (value.getFrom_date() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFrom_date());
        }
        if (value.getFrom_month() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFrom_month());
        }
        if (value.getTo_day() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTo_day());
        }
        if (value.getTo_date() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTo_date());
        }
        if (value.getTo_month() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTo_month());
        }
        stmt.bindLong(15, value.getChild_no());
        stmt.bindLong(16, value.getAdult_no());
        if (value.getNationality() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getNationality());
        }
        if (value.getGuest_model() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGuest_model());
        }
        if (value.getLang() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLang());
        }
      }
    };
  }

  @Override
  public void insertAll(HotelDBClass... WayFlights) {
    // Wrapping the whole varargs insert in one transaction makes it all-or-nothing. If any row
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back every row of the
    // call.
    db.beginTransaction();
    try {
      __insertionAdapterOfHotelDBClass.insert(WayFlights);
      db.setTransactionSuccessful();
    } finally {
      // This runs in finally, so the transaction is closed even when an insert throws.
      db.endTransaction();
    }
  }

  @Override
  public List<HotelDBClass> GetHotelRecords(String desiredLang) {
    // This repeats the interface's query text. limit 0, 5 skips nothing and takes at most five
    // rows, and ORDER BY id DESC puts the highest ids first.
    final String _sql = "SELECT * FROM HotelSearch WHERE lang = ? ORDER BY id DESC limit 0, 5";
    // Reserves a query object with one argument slot; it is released in finally after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null language is bound as NULL. Because lang = NULL is never true in SQL, the result is
    // then an empty list rather than an error.
    if (desiredLang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, desiredLang);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // Indexes are looked up once before the loop; getColumnIndexOrThrow throws if the table
      // lacks a column this code expects.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHotelCity = _cursor.getColumnIndexOrThrow("hotel_city");
      final int _cursorIndexOfHotelCountry = _cursor.getColumnIndexOrThrow("hotel_country");
      final int _cursorIndexOfDepartDateServer = _cursor.getColumnIndexOrThrow("depart_date_server");
      final int _cursorIndexOfReturnDateServer = _cursor.getColumnIndexOrThrow("return_date_server");
      final int _cursorIndexOfRoomsCount = _cursor.getColumnIndexOrThrow("rooms_count");
      final int _cursorIndexOfCityCode = _cursor.getColumnIndexOrThrow("city_code");
      final int _cursorIndexOfCityName = _cursor.getColumnIndexOrThrow("city_name");
      final int _cursorIndexOfFromDay = _cursor.getColumnIndexOrThrow("from_day");
      final int _cursorIndexOfFromDate = _cursor.getColumnIndexOrThrow("from_date");
      final int _cursorIndexOfFromMonth = _cursor.getColumnIndexOrThrow("from_month");
      final int _cursorIndexOfToDay = _cursor.getColumnIndexOrThrow("to_day");
      final int _cursorIndexOfToDate = _cursor.getColumnIndexOrThrow("to_date");
      final int _cursorIndexOfToMonth = _cursor.getColumnIndexOrThrow("to_month");
      final int _cursorIndexOfChildNo = _cursor.getColumnIndexOrThrow("child_no");
      final int _cursorIndexOfAdultNo = _cursor.getColumnIndexOrThrow("adult_no");
      final int _cursorIndexOfNationality = _cursor.getColumnIndexOrThrow("nationality");
      final int _cursorIndexOfGuestModel = _cursor.getColumnIndexOrThrow("guest_model");
      final int _cursorIndexOfLang = _cursor.getColumnIndexOrThrow("lang");
      // Sized from the cursor's row count, which the LIMIT keeps at five or fewer.
      final List<HotelDBClass> _result = new ArrayList<HotelDBClass>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpHotel_city;
        // getString gives null for a NULL column, so null strings written by the insert adapter
        // come back as null.
        _tmpHotel_city = _cursor.getString(_cursorIndexOfHotelCity);
        final String _tmpHotel_country;
        _tmpHotel_country = _cursor.getString(_cursorIndexOfHotelCountry);
        final String _tmpDepart_date_server;
        _tmpDepart_date_server = _cursor.getString(_cursorIndexOfDepartDateServer);
        final String _tmpReturn_date_server;
        _tmpReturn_date_server = _cursor.getString(_cursorIndexOfReturnDateServer);
        final int _tmpRooms_count;
        _tmpRooms_count = _cursor.getInt(_cursorIndexOfRoomsCount);
        final String _tmpCity_code;
        _tmpCity_code = _cursor.getString(_cursorIndexOfCityCode);
        final String _tmpCity_name;
        _tmpCity_name = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpFrom_day;
        _tmpFrom_day = _cursor.getString(_cursorIndexOfFromDay);
        final String _tmpFrom_date;
        _tmpFrom_date = _cursor.getString(_cursorIndexOfFromDate);
        final String _tmpFrom_month;
        _tmpFrom_month = _cursor.getString(_cursorIndexOfFromMonth);
        final String _tmpTo_day;
        _tmpTo_day = _cursor.getString(_cursorIndexOfToDay);
        final String _tmpTo_date;
        _tmpTo_date = _cursor.getString(_cursorIndexOfToDate);
        final String _tmpTo_month;
        _tmpTo_month = _cursor.getString(_cursorIndexOfToMonth);
        final int _tmpChild_no;
        _tmpChild_no = _cursor.getInt(_cursorIndexOfChildNo);
        final int _tmpAdult_no;
        _tmpAdult_no = _cursor.getInt(_cursorIndexOfAdultNo);
        final String _tmpNationality;
        _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        final String _tmpGuest_model;
        _tmpGuest_model = _cursor.getString(_cursorIndexOfGuestModel);
        final String _tmpLang;
        _tmpLang = _cursor.getString(_cursorIndexOfLang);
        final HotelDBClass _item;
        // The arguments follow the constructor's parameter order, not the table's column order. id
        // is the first column but is not a constructor parameter.
        _item = new HotelDBClass(_tmpHotel_city,_tmpHotel_country,_tmpDepart_date_server,_tmpReturn_date_server,_tmpRooms_count,_tmpCity_code,_tmpCity_name,_tmpFrom_day,_tmpFrom_date,_tmpFrom_month,_tmpTo_day,_tmpTo_date,_tmpTo_month,_tmpChild_no,_tmpAdult_no,_tmpNationality,_tmpGuest_model,_tmpLang);
        final int _tmpId;
        // id is read after construction and applied with setId, so each returned entity carries
        // its row key and can be re-inserted to replace that row.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Returning inside try still runs the finally block, so the cursor is closed and the query
      // released before the caller gets the list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
