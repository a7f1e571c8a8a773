/*
 * Declares access to the policies table. Insert and update abort on a key conflict, delete removes
 * by primary key, and two reads return the row whose id is 0, either as observable LiveData or by
 * a blocking call.
 */
package com.obrovan.senncodpc.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface PolicyDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(PolicyEntity policy);

    @Delete
    void delete(PolicyEntity policy);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(PolicyEntity policy);

    @Query("select * from policies where id = 0")
    LiveData<PolicyEntity> getActivePolicy();
    @Query("select * from policies where id = 0")
    PolicyEntity getActivePolicySync();
}
