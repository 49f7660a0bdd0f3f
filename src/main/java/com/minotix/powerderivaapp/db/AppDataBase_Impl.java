/*
 * Room implementation of the price database. It creates and checks the prices_per_hour schema when
 * SQLite opens the file, registers that table for change tracking and hands out one DAO. Room
 * calls the delegate's create, drop, open and validation steps, and the stored identity hash tells
 * it whether the schema on disk matches version 1.
 */
package com.minotix.powerderivaapp.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDataBase_Impl extends AppDataBase {
  private volatile GraphDataDao _graphDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The hash passed at the end is the same value createAllTables writes into room_master_table,
    // which Room compares on open to detect a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // timestamp text is the primary key, so there is one row per timestamp; prices are stored
        // as REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prices_per_hour` (`timestamp` TEXT NOT NULL, `priceNoVat` REAL NOT NULL, `priceWithVat` REAL NOT NULL, PRIMARY KEY(`timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"55fa3753c47e0bb3b03861f45b87fd24\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `prices_per_hour`");
      }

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
        // The database is stored and the invalidation tracker initialised before user callbacks
        // run, so queries made from those callbacks see a ready tracker.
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
        // Expected shape: three columns, all NOT NULL, with timestamp at primary key position 1
        // and the prices at 0, meaning not part of the key; no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsPricesPerHour = new HashMap<String, TableInfo.Column>(3);
        _columnsPricesPerHour.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 1));
        _columnsPricesPerHour.put("priceNoVat", new TableInfo.Column("priceNoVat", "REAL", true, 0));
        _columnsPricesPerHour.put("priceWithVat", new TableInfo.Column("priceWithVat", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPricesPerHour = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPricesPerHour = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPricesPerHour = new TableInfo("prices_per_hour", _columnsPricesPerHour, _foreignKeysPricesPerHour, _indicesPricesPerHour);
        final TableInfo _existingPricesPerHour = TableInfo.read(_db, "prices_per_hour");
        // Any difference from the schema read back from SQLite aborts opening, with both
        // descriptions in the message.
        if (! _infoPricesPerHour.equals(_existingPricesPerHour)) {
          throw new IllegalStateException("Migration didn't properly handle prices_per_hour(com.minotix.powerderivaapp.db.entities.PricePerHour).\n"
                  + " Expected:\n" + _infoPricesPerHour + "\n"
                  + " Found:\n" + _existingPricesPerHour);
        }
      }
    }, "55fa3753c47e0bb3b03861f45b87fd24");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only prices_per_hour is tracked; LiveData queries on it refresh when it is written through
    // this database.
    return new InvalidationTracker(this, "prices_per_hour");
  }

  @Override
  public GraphDataDao graphDataModel() {
    // Double-checked locking: the volatile field lets the fast path skip the lock, and the second
    // check inside it stops two threads from each creating a DAO.
    if (_graphDataDao != null) {
      return _graphDataDao;
    } else {
      synchronized(this) {
        if(_graphDataDao == null) {
          _graphDataDao = new GraphDataDao_Impl(this);
        }
        return _graphDataDao;
      }
    }
  }
}
