/*
 * Room database with one table of hourly prices, handed out as a single lazily built instance that
 * allows queries on the main thread.
 */
package com.minotix.powerderivaapp.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.minotix.powerderivaapp.db.entities.PricePerHour;

@Database(entities = {PricePerHour.class
}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

  private static final String DATABASE_NAME = "prices_database";
  private static AppDataBase INSTANCE;

  public abstract GraphDataDao graphDataModel();

  public static AppDataBase getDatabase(final Context context) {
    // Only the first call's context is used; later calls return the stored instance.
    if (INSTANCE == null) {
      INSTANCE =
          Room.databaseBuilder(context, AppDataBase.class, DATABASE_NAME)
              .allowMainThreadQueries()
              .build();
    }
    return INSTANCE;
  }


  // The next getDatabase call then builds a fresh instance.
  public static void destroyInstance() {
    INSTANCE = null;
  }
}
