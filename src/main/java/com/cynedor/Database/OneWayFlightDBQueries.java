/*
 * Room query interface for oneWayFlightDB that inserts saved searches and reads them back by
 * departure code, route and date, or language.
 */
package com.cynedor.Database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface OneWayFlightDBQueries {



        @Insert
        void insertAll(OneWayFlightDBClass... oneWayFlightDB);

        /**
         * Matches both airport codes and date_server, so the same route on another date does not
         * count as a previous record.
         */
        @Query("SELECT * FROM oneWayFlightDB WHERE from_airport_code = :from AND to_airport_code = :to  AND date_server = :date_server")
        int CheckPreviousRecordOneWay(String from, String to, String date_server);

        @Query("SELECT * FROM oneWayFlightDB where from_airport_code = :from_code")
        List<OneWayFlightDBClass> GetOneWayFlightRecords(String from_code);

        @Query("SELECT * FROM oneWayFlightDB where from_airport_code = :from_code")
        List<OneWayFlightDBClass> GetRoundTripWayFlightRecords(String from_code);

        @Query("SELECT * FROM oneWayFlightDB where lang = :lang")
        List<OneWayFlightDBClass> AllRecords(String lang);



}
