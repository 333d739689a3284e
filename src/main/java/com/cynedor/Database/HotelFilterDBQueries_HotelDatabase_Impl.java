/*
 * Keeps hotel search results in the HotelFilterSearch table of a Room database and reads them back
 * as HotelFilterDBClass objects. The constructor prepares two reusable statements: an insert that
 * writes all 23 columns of a record, and a delete that empties the table. insertAll and
 * RemoveAllData run those statements inside a transaction. GetHotelRecords and
 * GetHotelRecordsbySearch build a SELECT with one placeholder per filter value, bind the values in
 * the same order, and copy each row into a new object; GetAll copies rows the same way with no
 * filter. Every read borrows a pooled RoomSQLiteQuery and, in a finally block, closes its cursor
 * and hands the query back.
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

/**
 * Implements the HotelFilterDBQueries operations directly against one RoomDatabase. Each read
 * method opens its own cursor and statement, so separate calls share no state except the two
 * prepared statements held in the fields.
 */
public final class HotelFilterDBQueries_HotelDatabase_Impl implements HotelFilterDBQueries {
    /**
     * Database that every query, insert, delete and transaction in this class goes through. The
     * two prepared statements below are built on this same instance, so their transactions and
     * this class's transactions are the same ones.
     */
    private final RoomDatabase __db;

    /**
     * Turns a HotelFilterDBClass into one row of the insert built in the constructor. It binds
     * fields to placeholders by position, so the bind order must match the column list in its SQL.
     */
    private final EntityInsertionAdapter<HotelFilterDBClass> __insertionAdapterOfHotelFilterDBClass;

    /**
     * Holds the reusable delete statement for RemoveAllData. A caller takes it with acquire and
     * must give it back with release.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveAllData;

    /**
     * Only builds the two statement helpers here. No SQL runs until insertAll, RemoveAllData or a
     * query method is called.
     */
    public HotelFilterDBQueries_HotelDatabase_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHotelFilterDBClass = new EntityInsertionAdapter<HotelFilterDBClass>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a new row whose key clashes with an existing row
                // replaces that row instead of failing. nullif(?, 0) stores an id of 0 as NULL,
                // which leaves the key to the id column's own rules rather than writing a literal
                // 0. The 23 columns map to placeholders 1 to 23 in the order listed here.
                return "INSERT OR REPLACE INTO `HotelFilterSearch`(`id`,`IDHotel`,`name`,`stars`,`price`,`address`,`desp`,`city_name`,`hotelsforyou`,`fiveImage`,`discountedPrice`,`meal`,`refund`,`aminties`,`session`,`roomcat`,`roomtype`,`image`,`lat`,`lon`,`ratings`,`total_ratings`,`ranking_text`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HotelFilterDBClass value) {
                // The id goes into placeholder 1 through the nullif wrapper. For example, a new
                // record with id 0 is written with a NULL key, while id 7 is written as 7 and
                // replaces any existing row 7.
                stmt.bindLong(1, value.getId());
                // Android's bindString does not accept null, so each nullable string field gets an
                // explicit NULL branch. That way a missing value is stored as SQL NULL rather than
                // making the insert throw.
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
                // Price goes in through bindDouble with no null branch, so the column always
                // receives a number. That number is what the range filters in GetHotelRecords and
                // GetHotelRecordsbySearch later compare against.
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
                // The discounted price is also written as a number with no NULL branch. The
                // queries here never filter on it, but each read copies it back.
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
                // Latitude and longitude are stored as text, not as numbers, and each read returns
                // them as strings. Any numeric use has to parse them.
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
                // ranking_text is placeholder 23, the last one. Adding a column means extending
                // the column list, the VALUES placeholders and these binds together.
                if (value.getRanking_text() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getRanking_text());
                }
            }
        };
        // Reusable delete statement. Sharing it avoids rebuilding the SQL on each RemoveAllData
        // call.
        this.__preparedStmtOfRemoveAllData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so this removes the rows of every session, not only
                // the current one.
                final String _query = "DELETE FROM HotelFilterSearch";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(HotelFilterDBClass... HotelFilterRecord) {
        // Wrapping every insert in one transaction makes the batch all-or-nothing. If any record's
        // insert throws, endTransaction runs without the success mark and none of the batch is
        // kept.
        __db.beginTransaction();
        try {
            // Runs the prepared INSERT OR REPLACE once per record, in argument order. Within the
            // batch, a later record with the same key overwrites an earlier one.
            __insertionAdapterOfHotelFilterDBClass.insert(HotelFilterRecord);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back. Placing it in finally means the transaction is closed even when an
            // exception escapes.
            __db.endTransaction();
        }
    }

    @Override
    public void RemoveAllData() {
        // The statement is acquired before the transaction starts and released only after it ends.
        // It must not be handed back while this call could still use it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllData.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows is returned by this call but ignored, so the caller
            // cannot tell how many rows were removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // release returns the shared statement for reuse. It runs in finally so a failed
            // delete does not keep the statement checked out.
            __preparedStmtOfRemoveAllData.release(_stmt);
        }
    }

    @Override
    public List<HotelFilterDBClass> GetHotelRecords(double MinPrice, double MaxPrice, String[] FilterByStar,
            String[] FilterByMeal, String SessionID) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM HotelFilterSearch WHERE session = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND price >= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND price <= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND stars IN (");
        // FilterByStar.length sets how many placeholders go inside the stars IN list, so a null
        // array throws NullPointerException before any SQL runs.
        final int _inputSize = FilterByStar.length;
        // appendPlaceholders writes n comma-separated question marks, for example "?,?,?" for 3.
        // With an empty array it writes nothing, leaving "IN ()", which SQLite treats as false, so
        // the query then returns no rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND Meal IN (");
        final int _inputSize_1 = FilterByMeal.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        // ORDER BY Price sorts ascending; SQLite column names are not case-sensitive, so this is
        // the price column. The same is true of Meal and meal.
        _stringBuilder.append(") COLLATE NOCASE ORDER BY Price");
        final String _sql = _stringBuilder.toString();
        // The total placeholder count is one for session, two for the price bounds, and one per
        // star and meal value. For example, 2 star values and 3 meal values give 1 + 2 + 2 + 3 = 8
        // placeholders.
        final int _argCount = 1 + 2 + _inputSize + _inputSize_1;
        // Borrows a pooled query object large enough for _argCount bindings. It must be released
        // once the cursor is done with it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // A null SessionID is bound as NULL. "session = NULL" is never true in SQL, so a null
        // session returns an empty list rather than every session.
        if (SessionID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, SessionID);
        }
        // Placeholders 2 and 3 hold the inclusive lower and upper price bounds. If MinPrice is
        // greater than MaxPrice, no row can match.
        _argIndex = 2;
        _statement.bindDouble(_argIndex, MinPrice);
        _argIndex = 3;
        _statement.bindDouble(_argIndex, MaxPrice);
        _argIndex = 4;
        // Star values fill placeholders 4 onward in array order. With 2 stars, they take 4 and 5.
        for (String _item : FilterByStar) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // After the stars loop the index already equals 4 + _inputSize; setting it again pins the
        // first meal slot. With 2 stars and 3 meals, the meals take 6, 7 and 8.
        _argIndex = 4 + _inputSize;
        for (String _item_1 : FilterByMeal) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        // The query runs here, and the rows are read one by one from the returned cursor.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once, before the loop, instead of once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if the table has no column
            // with that name.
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
            final int _cursorIndexOfTotalRatings = _cursor.getColumnIndexOrThrow("total_ratings");
            final int _cursorIndexOfRankingText = _cursor.getColumnIndexOrThrow("ranking_text");
            // The list is presized to the cursor's row count, so adding rows does not resize it.
            // An empty result returns an empty list, never null.
            final List<HotelFilterDBClass> _result = new ArrayList<HotelFilterDBClass>(_cursor.getCount());
            // Each pass builds a new object and fills every column through its setter. The order
            // of the columns here does not matter, because each read uses its own looked-up index.
            while(_cursor.moveToNext()) {
                final HotelFilterDBClass _item_2;
                _item_2 = new HotelFilterDBClass();
                final int _tmpId;
                // The id is read back as an int, although it was bound as a long on insert. Values
                // outside the int range would not come back unchanged.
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
                // Price is read as a double, the same type it was written with.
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
                _tmpTotal_ratings = _cursor.getString(_cursorIndexOfTotalRatings);
                _item_2.setTotal_ratings(_tmpTotal_ratings);
                final String _tmpRanking_text;
                _tmpRanking_text = _cursor.getString(_cursorIndexOfRankingText);
                _item_2.setRanking_text(_tmpRanking_text);
                // Rows are appended in cursor order, so the list keeps the ascending price order
                // from the SQL.
                _result.add(_item_2);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees them on both the normal
            // return and an exception. The query object is then back in the pool and must not be
            // used again here.
            _cursor.close();
            _statement.release();
        }
    }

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
        // The name test uses LIKE with the raw SearchableItem and adds no wildcards. The caller
        // must include % to match part of a name; without one, only names equal to the text match,
        // ignoring case.
        _stringBuilder.append(") COLLATE NOCASE AND Name LIKE ");
        _stringBuilder.append("?");
        _stringBuilder.append(" COLLATE NOCASE ORDER BY Price");
        final String _sql = _stringBuilder.toString();
        // This has one more placeholder than GetHotelRecords, for the name. For example, 1 star
        // value and 2 meal values give 1 + 2 + 1 + 2 + 1 = 7.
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
            _argIndex++;
        }
        _argIndex = 4 + _inputSize;
        for (String _item_1 : FilterByMeal) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        // The name takes the slot after the last meal value. With 1 star and 2 meals, it is 4 + 1
        // + 2 = 7, which matches the last placeholder counted above.
        _argIndex = 4 + _inputSize + _inputSize_1;
        // A null SearchableItem is bound as NULL. "Name LIKE NULL" is never true, so a null search
        // text returns an empty list.
        if (SearchableItem == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, SearchableItem);
        }
        // Runs the filtered search; the rows are then mapped into objects exactly as in
        // GetHotelRecords.
        final Cursor _cursor = __db.query(_statement);
        try {
            // The column lookup is the same as in GetHotelRecords and throws if any listed column
            // is missing from the result.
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
            final int _cursorIndexOfTotalRatings = _cursor.getColumnIndexOrThrow("total_ratings");
            final int _cursorIndexOfRankingText = _cursor.getColumnIndexOrThrow("ranking_text");
            // Presized from the row count, as in the other queries; no match gives an empty list.
            final List<HotelFilterDBClass> _result = new ArrayList<HotelFilterDBClass>(_cursor.getCount());
            // Each matching row becomes a new HotelFilterDBClass with all 23 fields set from the
            // cursor.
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
                _tmpTotal_ratings = _cursor.getString(_cursorIndexOfTotalRatings);
                _item_2.setTotal_ratings(_tmpTotal_ratings);
                final String _tmpRanking_text;
                _tmpRanking_text = _cursor.getString(_cursorIndexOfRankingText);
                _item_2.setRanking_text(_tmpRanking_text);
                _result.add(_item_2);
            }
            // The returned list keeps the ascending price order from ORDER BY Price.
            return _result;
        } finally {
            // Frees the cursor and the pooled query whether the mapping finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HotelFilterDBClass> GetAll() {
        // There is no ORDER BY, so SQLite decides the row order, and callers should not rely on
        // it.
        final String _sql = "SELECT * FROM HotelFilterSearch";
        // Borrows a query with zero bindings, since this SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The same 23 column lookups as the filtered queries. Renaming a column requires
            // changing all three methods.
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
            final int _cursorIndexOfTotalRatings = _cursor.getColumnIndexOrThrow("total_ratings");
            final int _cursorIndexOfRankingText = _cursor.getColumnIndexOrThrow("ranking_text");
            // An empty table gives an empty list, never null.
            final List<HotelFilterDBClass> _result = new ArrayList<HotelFilterDBClass>(_cursor.getCount());
            // Each row is mapped the same way as in the filtered queries. Here the local is named
            // _item because there are no bind loops in this method.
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
                _tmpTotal_ratings = _cursor.getString(_cursorIndexOfTotalRatings);
                _item.setTotal_ratings(_tmpTotal_ratings);
                final String _tmpRanking_text;
                _tmpRanking_text = _cursor.getString(_cursorIndexOfRankingText);
                _item.setRanking_text(_tmpRanking_text);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the query to the pool on every exit path, as the other
            // reads do.
            _cursor.close();
            _statement.release();
        }
    }
}
