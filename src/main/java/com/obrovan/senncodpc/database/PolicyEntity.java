/*
 * Row of the policies table; Lombok adds a builder and both constructors.
 */
package com.obrovan.senncodpc.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.obrovan.senncodpc.network.model.policies.PolicyDto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity(tableName = "policies")
public class PolicyEntity {

    public static final int STATE_ACTIVE = 0;

    @PrimaryKey()
    public int id;
    public String name;
    public int version;
    /**
     * Kept in one text column through Converters, which PolicyDao_Impl calls when it binds and
     * reads the row.
     */
    public PolicyDto data;
}
