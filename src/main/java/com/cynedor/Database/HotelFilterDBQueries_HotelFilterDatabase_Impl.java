/*
 * Stores and reads hotel search records in the HotelFilterSearch table through Room, implementing
 * HotelFilterDBQueries on top of the RoomDatabase passed to the constructor. Writes go through
 * insertAll, which binds each HotelFilterDBClass field into a prepared INSERT OR REPLACE, and
 * RemoveAllData, which empties the table; both run inside a transaction. The filtered reads build
 * their SQL at call time because the star and meal lists vary in length, bind every argument by
 * position, and then copy each cursor row into a new HotelFilterDBClass using the same 23 columns
 * as the insert. The column order in the insert SQL, the bind positions and the cursor lookups by
 * name must stay in step whenever a column is added or renamed.
 */
package com.cynedor.Database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cynedor.Models.HotelFilterDBClass;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HotelFilterDBQueries_HotelFilterDatabase_Impl implements HotelFilterDBQueries {
  /**
   * Database that every statement runs against; the write methods open and close their
   * transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once per instance and reused by insertAll; it holds the insert SQL and the per-field
   * binding for one record.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHotelFilterDBClass;

  /**
   * Reusable DELETE statement; each use must acquire it and hand it back with release, as
   * RemoveAllData does.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllData;

  public HotelFilterDBQueries_HotelFilterDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds one HotelFilterDBClass into the insert statement; insertAll calls it once for each
    // record it is given.
    this.__insertionAdapterOfHotelFilterDBClass = new EntityInsertionAdapter<HotelFilterDBClass>(__db) {
      @Override
      public String createQuery() {
        // The 23 columns listed here fix the placeholder positions used by bind below. nullif(?,
        // 0) turns an id of 0 into NULL before it reaches the table, so 0 is never stored as an
        // id, while any other id is kept. OR REPLACE makes a row that breaks a uniqueness rule of
        // the table replace the existing row instead of failing the insert.
        return "INSERT OR REPLACE INTO `HotelFilterSearch`(`id`,`IDHotel`,`name`,`stars`,`price`,`address`,`desp`,`city_name`,`hotelsforyou`,`fiveImage`,`discountedPrice`,`meal`,`refund`,`aminties`,`session`,`roomcat`,`roomtype`,`image`,`lat`,`lon`,`ratings`,`total_ratings`,`ranking_text`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HotelFilterDBClass value) {
        // The id is bound as a number at position 1; a value of 0 becomes NULL through the nullif
        // in the SQL.
        stmt.bindLong(1, value.getId());
        // Each text field goes through bindNull when it is null and bindString otherwise;
        // positions 2 to 23 follow the column list order in createQuery.
        if (value.getIDHotel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIDHotel());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getStars() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStars());
        }
        // price is a primitive double, so it can never be null and is bound directly at position 5
        // with no null check.
        stmt.bindDouble(5, value.getPrice());
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getDesp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesp());
        }
        if (value.getCity_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCity_name());
        }
        if (value.getHotelsforyou() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHotelsforyou());
        }
        if (value.getFiveImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFiveImage());
        }
        // discountedPrice is also a primitive double, bound directly at position 11.
        stmt.bindDouble(11, value.getDiscountedPrice());
        if (value.getMeal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMeal());
        }
        if (value.getRefund() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRefund());
        }
        if (value.getAminties() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAminties());
        }
        if (value.getSession() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSession());
        }
        if (value.getRoomcat() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRoomcat());
        }
        if (value.getRoomtype() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRoomtype());
        }
        if (value.getImage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getImage());
        }
        // lat and lon are kept as text, not numbers, so they are bound with bindString like the
        // other string fields.
        if (value.getLat() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLat());
        }
        if (value.getLon() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLon());
        }
        if (value.getRatings() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRatings());
        }
        if (value.getTotal_ratings() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTotal_ratings());
        }
        // Position 23 is the last placeholder; a new entity field needs a column here, in
        // createQuery and in each of the three readers below.
        if (value.getRanking_text() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getRanking_text());
        }
      }
    };
    this.__preparedStmtOfRemoveAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of the table, for all sessions at once, and takes no arguments.
        final String _query = "DELETE FROM HotelFilterSearch";
        return _query;
      }
    };
  }

  /**
   * Inserts the given records in one transaction: if any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back every row of this call. An empty argument list
   * commits an empty transaction and changes nothing.
   */
  @Override
  public void insertAll(HotelFilterDBClass... HotelFilterRecord) {
    __db.beginTransaction();
    try {
      // Binds and runs the shared insert once per record in array order, so a later record that
      // conflicts with an earlier one replaces it.
      __insertionAdapterOfHotelFilterDBClass.insert(HotelFilterRecord);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike; without it the transaction would stay open on the
      // database.
      __db.endTransaction();
    }
  }

  @Override
  public void RemoveAllData() {
    // The shared statement is taken before the transaction and given back only after it ends, so
    // it is returned to Room even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllData.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is dropped; the method only guarantees the table
      // is empty on success.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllData.release(_stmt);
    }
  }

  /**
   * Returns the records of one session whose price lies between MinPrice and MaxPrice, inclusive
   * at both ends, whose stars value is one of FilterByStar and whose meal value is one of
   * FilterByMeal, sorted by price ascending. Neither array may be null, because its length is read
   * directly.
   */
  @Override
  public List<HotelFilterDBClass> GetHotelRecords(double MinPrice, double MaxPrice,
      String[] FilterByStar, String[] FilterByMeal, String SessionID) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM HotelFilterSearch WHERE session = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND price >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND price <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND stars IN (");
    // One placeholder per star value. With an empty array the clause reads stars IN (), which
    // SQLite treats as false, so no row is returned.
    final int _inputSize = FilterByStar.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND Meal IN (");
    final int _inputSize_1 = FilterByMeal.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // ORDER BY Price gives the cheapest matching record first.
    _stringBuilder.append(") COLLATE NOCASE ORDER BY Price");
    final String _sql = _stringBuilder.toString();
    // Example: stars {"3","4"} and meals {"BB"} give 1 + 2 + 2 + 1 = 6 arguments: session at 1,
    // MinPrice at 2, MaxPrice at 3, stars at 4 and 5, and the meal at 6.
    final int _argCount = 1 + 2 + _inputSize + _inputSize_1;
    // Takes a statement from Room's shared pool sized for the argument count; it must be released
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null SessionID binds NULL, and session = NULL is never true in SQL, so the result is then
    // empty.
    if (SessionID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, SessionID);
    }
    _argIndex = 2;
    // MinPrice above MaxPrice leaves no price that passes both bounds, giving an empty list rather
    // than an error.
    _statement.bindDouble(_argIndex, MinPrice);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, MaxPrice);
    _argIndex = 4;
    // Star values fill positions 4 to 3 + FilterByStar.length in array order; a null element binds
    // NULL, which IN never matches.
    for (String _item : FilterByStar) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Meal placeholders start right after the last star one, for example at 6 when there are two
    // star values.
    _argIndex = 4 + _inputSize;
    for (String _item_1 : FilterByMeal) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    // Runs the query; the cursor and the statement are both closed in finally even if mapping a
    // row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIDHotel = _cursor.getColumnIndexOrThrow("IDHotel");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfDesp = _cursor.getColumnIndexOrThrow("desp");
      final int _cursorIndexOfCityName = _cursor.getColumnIndexOrThrow("city_name");
      final int _cursorIndexOfHotelsforyou = _cursor.getColumnIndexOrThrow("hotelsforyou");
      final int _cursorIndexOfFiveImage = _cursor.getColumnIndexOrThrow("fiveImage");
      final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discountedPrice");
      final int _cursorIndexOfMeal = _cursor.getColumnIndexOrThrow("meal");
      final int _cursorIndexOfRefund = _cursor.getColumnIndexOrThrow("refund");
      final int _cursorIndexOfAminties = _cursor.getColumnIndexOrThrow("aminties");
      final int _cursorIndexOfSession = _cursor.getColumnIndexOrThrow("session");
      final int _cursorIndexOfRoomcat = _cursor.getColumnIndexOrThrow("roomcat");
      final int _cursorIndexOfRoomtype = _cursor.getColumnIndexOrThrow("roomtype");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfRatings = _cursor.getColumnIndexOrThrow("ratings");
      final int _cursorIndexOfTotalratings = _cursor.getColumnIndexOrThrow("total_ratings");
      final int _cursorIndexOfRankingText = _cursor.getColumnIndexOrThrow("ranking_text");
      // Presized to the row count so the list does not grow while it is filled.
      final List<HotelFilterDBClass> _result = new ArrayList<HotelFilterDBClass>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HotelFilterDBClass _item_2;
        // Each row becomes a fresh object whose fields are copied one by one through the setters,
        // in the same order as bind in the insert adapter.
        _item_2 = new HotelFilterDBClass();
        final int _tmpId;
        // The id is read back as an int, although the insert binds it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_2.setId(_tmpId);
        final String _tmpIDHotel;
        _tmpIDHotel = _cursor.getString(_cursorIndexOfIDHotel);
        _item_2.setIDHotel(_tmpIDHotel);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_2.setName(_tmpName);
        final String _tmpStars;
        _tmpStars = _cursor.getString(_cursorIndexOfStars);
        _item_2.setStars(_tmpStars);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item_2.setPrice(_tmpPrice);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item_2.setAddress(_tmpAddress);
        final String _tmpDesp;
        _tmpDesp = _cursor.getString(_cursorIndexOfDesp);
        _item_2.setDesp(_tmpDesp);
        final String _tmpCity_name;
        _tmpCity_name = _cursor.getString(_cursorIndexOfCityName);
        _item_2.setCity_name(_tmpCity_name);
        final String _tmpHotelsforyou;
        _tmpHotelsforyou = _cursor.getString(_cursorIndexOfHotelsforyou);
        _item_2.setHotelsforyou(_tmpHotelsforyou);
        final String _tmpFiveImage;
        _tmpFiveImage = _cursor.getString(_cursorIndexOfFiveImage);
        _item_2.setFiveImage(_tmpFiveImage);
        final double _tmpDiscountedPrice;
        _tmpDiscountedPrice = _cursor.getDouble(_cursorIndexOfDiscountedPrice);
        _item_2.setDiscountedPrice(_tmpDiscountedPrice);
        final String _tmpMeal;
        _tmpMeal = _cursor.getString(_cursorIndexOfMeal);
        _item_2.setMeal(_tmpMeal);
        final String _tmpRefund;
        _tmpRefund = _cursor.getString(_cursorIndexOfRefund);
        _item_2.setRefund(_tmpRefund);
        final String _tmpAminties;
        _tmpAminties = _cursor.getString(_cursorIndexOfAminties);
        _item_2.setAminties(_tmpAminties);
        final String _tmpSession;
        _tmpSession = _cursor.getString(_cursorIndexOfSession);
        _item_2.setSession(_tmpSession);
        final String _tmpRoomcat;
        _tmpRoomcat = _cursor.getString(_cursorIndexOfRoomcat);
        _item_2.setRoomcat(_tmpRoomcat);
        final String _tmpRoomtype;
        _tmpRoomtype = _cursor.getString(_cursorIndexOfRoomtype);
        _item_2.setRoomtype(_tmpRoomtype);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item_2.setImage(_tmpImage);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item_2.setLat(_tmpLat);
        final String _tmpLon;
        _tmpLon = _cursor.getString(_cursorIndexOfLon);
        _item_2.setLon(_tmpLon);
        final String _tmpRatings;
        _tmpRatings = _cursor.getString(_cursorIndexOfRatings);
        _item_2.setRatings(_tmpRatings);
        final String _tmpTotal_ratings;
        _tmpTotal_ratings = _cursor.getString(_cursorIndexOfTotalratings);
        _item_2.setTotal_ratings(_tmpTotal_ratings);
        final String _tmpRanking_text;
        _tmpRanking_text = _cursor.getString(_cursorIndexOfRankingText);
        _item_2.setRanking_text(_tmpRanking_text);
        _result.add(_item_2);
      }
      // An empty list, never null, is returned when no row matches.
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled statement to Room; it must not be used after this.
      _statement.release();
    }
  }

  /**
   * Applies the same session, price, star and meal filters as GetHotelRecords and also matches the
   * name against SearchableItem with LIKE. The pattern is used as given, so a partial match needs
   * % wildcards from the caller: "%sea%" matches any name containing sea, while "sea" alone
   * matches only a name equal to it.
   */
  @Override
  public List<HotelFilterDBClass> GetHotelRecordsbySearch(double MinPrice, double MaxPrice,
      String[] FilterByStar, String SearchableItem, String[] FilterByMeal, String SessionID) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM HotelFilterSearch WHERE session = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND Price >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND Price <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND stars IN (");
    final int _inputSize = FilterByStar.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND Meal IN (");
    final int _inputSize_1 = FilterByMeal.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // The name test comes after the meal list, which is why its placeholder is bound last.
    _stringBuilder.append(") COLLATE NOCASE AND Name LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE ORDER BY Price");
    final String _sql = _stringBuilder.toString();
    // Example: two star values and one meal give 1 + 2 + 2 + 1 + 1 = 7 arguments, with the search
    // pattern last at position 7.
    final int _argCount = 1 + 2 + _inputSize + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (SessionID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, SessionID);
    }
    _argIndex = 2;
    _statement.bindDouble(_argIndex, MinPrice);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, MaxPrice);
    _argIndex = 4;
    for (String _item : FilterByStar) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 4 + _inputSize;
    for (String _item_1 : FilterByMeal) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    // The pattern always takes the final position, 4 + stars + meals; a null pattern binds NULL,
    // and LIKE NULL matches no row.
    _argIndex = 4 + _inputSize + _inputSize_1;
    if (SearchableItem == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, SearchableItem);
    }
    // The statement and cursor are released in finally, as in GetHotelRecords.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The row mapping below is the same as in GetHotelRecords; a column change must be made in
      // all three readers.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIDHotel = _cursor.getColumnIndexOrThrow("IDHotel");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfDesp = _cursor.getColumnIndexOrThrow("desp");
      final int _cursorIndexOfCityName = _cursor.getColumnIndexOrThrow("city_name");
      final int _cursorIndexOfHotelsforyou = _cursor.getColumnIndexOrThrow("hotelsforyou");
      final int _cursorIndexOfFiveImage = _cursor.getColumnIndexOrThrow("fiveImage");
      final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discountedPrice");
      final int _cursorIndexOfMeal = _cursor.getColumnIndexOrThrow("meal");
      final int _cursorIndexOfRefund = _cursor.getColumnIndexOrThrow("refund");
      final int _cursorIndexOfAminties = _cursor.getColumnIndexOrThrow("aminties");
      final int _cursorIndexOfSession = _cursor.getColumnIndexOrThrow("session");
      final int _cursorIndexOfRoomcat = _cursor.getColumnIndexOrThrow("roomcat");
      final int _cursorIndexOfRoomtype = _cursor.getColumnIndexOrThrow("roomtype");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfRatings = _cursor.getColumnIndexOrThrow("ratings");
      final int _cursorIndexOfTotalratings = _cursor.getColumnIndexOrThrow("total_ratings");
      final int _cursorIndexOfRankingText = _cursor.getColumnIndexOrThrow("ranking_text");
      final List<HotelFilterDBClass> _result = new ArrayList<HotelFilterDBClass>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HotelFilterDBClass _item_2;
        _item_2 = new HotelFilterDBClass();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_2.setId(_tmpId);
        final String _tmpIDHotel;
        _tmpIDHotel = _cursor.getString(_cursorIndexOfIDHotel);
        _item_2.setIDHotel(_tmpIDHotel);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_2.setName(_tmpName);
        final String _tmpStars;
        _tmpStars = _cursor.getString(_cursorIndexOfStars);
        _item_2.setStars(_tmpStars);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item_2.setPrice(_tmpPrice);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item_2.setAddress(_tmpAddress);
        final String _tmpDesp;
        _tmpDesp = _cursor.getString(_cursorIndexOfDesp);
        _item_2.setDesp(_tmpDesp);
        final String _tmpCity_name;
        _tmpCity_name = _cursor.getString(_cursorIndexOfCityName);
        _item_2.setCity_name(_tmpCity_name);
        final String _tmpHotelsforyou;
        _tmpHotelsforyou = _cursor.getString(_cursorIndexOfHotelsforyou);
        _item_2.setHotelsforyou(_tmpHotelsforyou);
        final String _tmpFiveImage;
        _tmpFiveImage = _cursor.getString(_cursorIndexOfFiveImage);
        _item_2.setFiveImage(_tmpFiveImage);
        final double _tmpDiscountedPrice;
        _tmpDiscountedPrice = _cursor.getDouble(_cursorIndexOfDiscountedPrice);
        _item_2.setDiscountedPrice(_tmpDiscountedPrice);
        final String _tmpMeal;
        _tmpMeal = _cursor.getString(_cursorIndexOfMeal);
        _item_2.setMeal(_tmpMeal);
        final String _tmpRefund;
        _tmpRefund = _cursor.getString(_cursorIndexOfRefund);
        _item_2.setRefund(_tmpRefund);
        final String _tmpAminties;
        _tmpAminties = _cursor.getString(_cursorIndexOfAminties);
        _item_2.setAminties(_tmpAminties);
        final String _tmpSession;
        _tmpSession = _cursor.getString(_cursorIndexOfSession);
        _item_2.setSession(_tmpSession);
        final String _tmpRoomcat;
        _tmpRoomcat = _cursor.getString(_cursorIndexOfRoomcat);
        _item_2.setRoomcat(_tmpRoomcat);
        final String _tmpRoomtype;
        _tmpRoomtype = _cursor.getString(_cursorIndexOfRoomtype);
        _item_2.setRoomtype(_tmpRoomtype);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item_2.setImage(_tmpImage);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item_2.setLat(_tmpLat);
        final String _tmpLon;
        _tmpLon = _cursor.getString(_cursorIndexOfLon);
        _item_2.setLon(_tmpLon);
        final String _tmpRatings;
        _tmpRatings = _cursor.getString(_cursorIndexOfRatings);
        _item_2.setRatings(_tmpRatings);
        final String _tmpTotal_ratings;
        _tmpTotal_ratings = _cursor.getString(_cursorIndexOfTotalratings);
        _item_2.setTotal_ratings(_tmpTotal_ratings);
        final String _tmpRanking_text;
        _tmpRanking_text = _cursor.getString(_cursorIndexOfRankingText);
        _item_2.setRanking_text(_tmpRanking_text);
        _result.add(_item_2);
      }
      // An empty list is returned when nothing matches the filters or the pattern.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of the table across all sessions, with no filter and no ORDER BY, so the row
   * order is whatever SQLite yields.
   */
  @Override
  public List<HotelFilterDBClass> GetAll() {
    final String _sql = "SELECT * FROM HotelFilterSearch";
    // Zero arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIDHotel = _cursor.getColumnIndexOrThrow("IDHotel");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfDesp = _cursor.getColumnIndexOrThrow("desp");
      final int _cursorIndexOfCityName = _cursor.getColumnIndexOrThrow("city_name");
      final int _cursorIndexOfHotelsforyou = _cursor.getColumnIndexOrThrow("hotelsforyou");
      final int _cursorIndexOfFiveImage = _cursor.getColumnIndexOrThrow("fiveImage");
      final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discountedPrice");
      final int _cursorIndexOfMeal = _cursor.getColumnIndexOrThrow("meal");
      final int _cursorIndexOfRefund = _cursor.getColumnIndexOrThrow("refund");
      final int _cursorIndexOfAminties = _cursor.getColumnIndexOrThrow("aminties");
      final int _cursorIndexOfSession = _cursor.getColumnIndexOrThrow("session");
      final int _cursorIndexOfRoomcat = _cursor.getColumnIndexOrThrow("roomcat");
      final int _cursorIndexOfRoomtype = _cursor.getColumnIndexOrThrow("roomtype");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfRatings = _cursor.getColumnIndexOrThrow("ratings");
      final int _cursorIndexOfTotalratings = _cursor.getColumnIndexOrThrow("total_ratings");
      final int _cursorIndexOfRankingText = _cursor.getColumnIndexOrThrow("ranking_text");
      final List<HotelFilterDBClass> _result = new ArrayList<HotelFilterDBClass>(_cursor.getCount());
      // Each row is mapped with the same column lookups and setters as the filtered readers.
      while(_cursor.moveToNext()) {
        final HotelFilterDBClass _item;
        _item = new HotelFilterDBClass();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIDHotel;
        _tmpIDHotel = _cursor.getString(_cursorIndexOfIDHotel);
        _item.setIDHotel(_tmpIDHotel);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpStars;
        _tmpStars = _cursor.getString(_cursorIndexOfStars);
        _item.setStars(_tmpStars);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpDesp;
        _tmpDesp = _cursor.getString(_cursorIndexOfDesp);
        _item.setDesp(_tmpDesp);
        final String _tmpCity_name;
        _tmpCity_name = _cursor.getString(_cursorIndexOfCityName);
        _item.setCity_name(_tmpCity_name);
        final String _tmpHotelsforyou;
        _tmpHotelsforyou = _cursor.getString(_cursorIndexOfHotelsforyou);
        _item.setHotelsforyou(_tmpHotelsforyou);
        final String _tmpFiveImage;
        _tmpFiveImage = _cursor.getString(_cursorIndexOfFiveImage);
        _item.setFiveImage(_tmpFiveImage);
        final double _tmpDiscountedPrice;
        _tmpDiscountedPrice = _cursor.getDouble(_cursorIndexOfDiscountedPrice);
        _item.setDiscountedPrice(_tmpDiscountedPrice);
        final String _tmpMeal;
        _tmpMeal = _cursor.getString(_cursorIndexOfMeal);
        _item.setMeal(_tmpMeal);
        final String _tmpRefund;
        _tmpRefund = _cursor.getString(_cursorIndexOfRefund);
        _item.setRefund(_tmpRefund);
        final String _tmpAminties;
        _tmpAminties = _cursor.getString(_cursorIndexOfAminties);
        _item.setAminties(_tmpAminties);
        final String _tmpSession;
        _tmpSession = _cursor.getString(_cursorIndexOfSession);
        _item.setSession(_tmpSession);
        final String _tmpRoomcat;
        _tmpRoomcat = _cursor.getString(_cursorIndexOfRoomcat);
        _item.setRoomcat(_tmpRoomcat);
        final String _tmpRoomtype;
        _tmpRoomtype = _cursor.getString(_cursorIndexOfRoomtype);
        _item.setRoomtype(_tmpRoomtype);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLon;
        _tmpLon = _cursor.getString(_cursorIndexOfLon);
        _item.setLon(_tmpLon);
        final String _tmpRatings;
        _tmpRatings = _cursor.getString(_cursorIndexOfRatings);
        _item.setRatings(_tmpRatings);
        final String _tmpTotal_ratings;
        _tmpTotal_ratings = _cursor.getString(_cursorIndexOfTotalratings);
        _item.setTotal_ratings(_tmpTotal_ratings);
        final String _tmpRanking_text;
        _tmpRanking_text = _cursor.getString(_cursorIndexOfRankingText);
        _item.setRanking_text(_tmpRanking_text);
        _result.add(_item);
      }
      // Returns an empty list when the table has no rows.
      return _result;
    } finally {
      _cursor.close();
      // Gives the pooled statement back once the cursor is closed.
      _statement.release();
    }
  }
}
