/*
 * Room DAO for the enrollment table. Both reads fetch only the row with id 1: one as a LiveData
 * that re-queries after writes, the other as a blocking call.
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
public interface EnrollmentDao {

    /**
     * With ABORT, inserting a row whose id is already present throws instead of replacing it.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(EnrollmentEntity enrollment);

    @Delete
    void delete(EnrollmentEntity enrollment);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(EnrollmentEntity enrollment);

    /**
     * EnrollmentRepository writes the enrollment under id STATE_ENROLLED (1).
     */
    @Query("select * from enrollment where id = 1")
    LiveData<EnrollmentEntity> getEnrollment();

    @Query("select * from enrollment where id = 1")
    EnrollmentEntity getEnrollmentSync();
}
