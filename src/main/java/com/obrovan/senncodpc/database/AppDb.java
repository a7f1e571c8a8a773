package com.obrovan.senncodpc.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The app's Room database: one enrollment row, one OAuth row and one active policy row.
 */
@Database(entities = {EnrollmentEntity.class, OAuthEntity.class, PolicyEntity.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDb extends RoomDatabase {

    public static final String NAME = "obrovan_emm.db";

    public abstract EnrollmentDao enrollmentDao();

    public abstract OAuthDao oAuthDao();

    public abstract PolicyDao policyDao();
}
