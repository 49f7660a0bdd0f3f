/*
 * Declares bulk insert, clear-all and observable read-all queries on prices_per_hour.
 */
package com.minotix.powerderivaapp.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.minotix.powerderivaapp.db.entities.PricePerHour;

import java.util.List;

@Dao
public interface GraphDataDao {

    /**
     * A duplicate timestamp aborts the insert, and because the batch runs in one transaction, no
     * row of it is kept.
     */
    @Insert
    void insertListPricesPerHour(List<PricePerHour> pricePerHours);

    @Query("DELETE FROM prices_per_hour")
    void removeAllPricesPerHour();

    @Query("SELECT * FROM prices_per_hour")
    LiveData<List<PricePerHour>> getPricesPerHour();
}
