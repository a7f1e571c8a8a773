/*
 * Declares access to the oauth table. Insert and update abort on a key conflict, delete removes by
 * primary key, and both reads fetch only the row with id 0, either as observable LiveData or by a
 * blocking call.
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
public interface OAuthDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(OAuthEntity oAuth);

    @Delete
    void delete(OAuthEntity oAuth);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(OAuthEntity oAuth);

    @Query("select * from oauth where id = 0")
    LiveData<OAuthEntity> getOAuth();
    @Query("select * from oauth where id = 0")
    OAuthEntity getOAuthSync();
}
