package com.obrovan.senncodpc.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.obrovan.senncodpc.network.model.policies.PolicyDto;

/**
 * Stores a PolicyDto as its JSON text; null stays null both ways.
 */
public class Converters {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String toPolicyDtoJson(PolicyDto policy) {
        return policy == null ? null : GSON.toJson(policy);
    }

    @TypeConverter
    public static PolicyDto fromPolicyDtoJson(String json) {
        return json == null ? null : GSON.fromJson(json, PolicyDto.class);
    }
}
