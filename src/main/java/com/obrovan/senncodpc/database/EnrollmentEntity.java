/*
 * Room entity for the enrollment table, keyed by id and holding string and boolean columns; Lombok
 * adds a builder and both empty and all-field constructors.
 */
package com.obrovan.senncodpc.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity(tableName = "enrollment")
public class EnrollmentEntity {

    public static final int STATE_ENROLLED = 1;

    @PrimaryKey()
    public int id;
    public String enterpriseId;
    public String enterpriseName;
    public String email;
    public String authToken;
    public boolean policyChanged;
    public boolean userConsent;
    /**
     * Sets the column name explicitly; every other field takes its column name from the field
     * name.
     */
    @ColumnInfo(name = "enrollment_complete_shown")
    public boolean enrollment_complete_shown;
}
