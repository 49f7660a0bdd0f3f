/*
 * Room implementation of the price DAO. Writes go through a reusable insert adapter or a shared
 * delete statement, each wrapped in a transaction on the shared database. Reads return LiveData
 * that runs the SELECT in compute and runs it again whenever the invalidation tracker reports that
 * prices_per_hour changed.
 */
package com.minotix.powerderivaapp.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.minotix.powerderivaapp.db.entities.PricePerHour;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GraphDataDao_Impl implements GraphDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPricePerHour;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllPricesPerHour;

  public GraphDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPricePerHour = new EntityInsertionAdapter<PricePerHour>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `prices_per_hour`(`timestamp`,`priceNoVat`,`priceWithVat`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PricePerHour value) {
        // Null fields bind SQL NULL; since every column is NOT NULL, such a row makes the insert
        // fail.
        if (value.getTimestamp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTimestamp());
        }
        if (value.getPriceNoVat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getPriceNoVat());
        }
        if (value.getPriceWithVat() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getPriceWithVat());
        }
      }
    };
    this.__preparedStmtOfRemoveAllPricesPerHour = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM prices_per_hour";
      }
    };
  }

  @Override
  public void insertListPricesPerHour(List<PricePerHour> pricePerHours) {
    // One transaction covers the whole list: if any row fails, endTransaction runs without
    // setTransactionSuccessful and every earlier row in the list is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPricePerHour.insert(pricePerHours);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAllPricesPerHour() {
    // The shared statement is borrowed here and returned in finally, so a later call can reuse it
    // even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllPricesPerHour.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllPricesPerHour.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PricePerHour>> getPricesPerHour() {
    final String _sql = "SELECT * FROM prices_per_hour";
    // Zero bind arguments; the pooled query object is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<PricePerHour>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PricePerHour> compute() {
        // The observer is created and registered on the first compute only; because it is
        // registered weakly, it stays alive only while this LiveData holds it in the field.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("prices_per_hour") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate makes the LiveData run compute again, so an insert or delete gives
              // active observers a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfPriceNoVat = _cursor.getColumnIndexOrThrow("priceNoVat");
          final int _cursorIndexOfPriceWithVat = _cursor.getColumnIndexOrThrow("priceWithVat");
          // The list is sized to the row count; an empty table gives an empty list, never null.
          final List<PricePerHour> _result = new ArrayList<PricePerHour>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PricePerHour _item;
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            final Float _tmpPriceNoVat;
            if (_cursor.isNull(_cursorIndexOfPriceNoVat)) {
              _tmpPriceNoVat = null;
            } else {
              // REAL columns are read as float, so stored doubles lose precision; for example,
              // 0.1234567891 comes back near 0.12345679.
              _tmpPriceNoVat = _cursor.getFloat(_cursorIndexOfPriceNoVat);
            }
            final Float _tmpPriceWithVat;
            if (_cursor.isNull(_cursorIndexOfPriceWithVat)) {
              _tmpPriceWithVat = null;
            } else {
              _tmpPriceWithVat = _cursor.getFloat(_cursorIndexOfPriceWithVat);
            }
            _item = new PricePerHour(_tmpTimestamp,_tmpPriceNoVat,_tmpPriceWithVat);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, even if a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to Room's pool when this LiveData is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
