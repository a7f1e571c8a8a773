/*
 * Row of the oauth table; Lombok adds a builder and both constructors.
 */
package com.obrovan.senncodpc.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity(tableName = "oauth")
public class OAuthEntity {

    /**
     * Matches the id = 0 filter in OAuthDao's reads, so rows with other ids are not read back.
     */
    public static final int ID = 0;

    @PrimaryKey()
    public int id;
    public String access_token;
    public String token_type;
    public String refresh_token;
    public int expires_in;
    public String scope;
}
