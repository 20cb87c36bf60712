/*
 * One shared instance wraps a single Gson built once, and both fromJson overloads and toJson go
 * through it, so every conversion uses the same field-naming rule.
 */
package com.appsflyer;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import annotations.NameAlias;

/** JSON through gson; a field's @NameAlias names it, an empty one falls back to the field name. */
public class JsonCodec {
    private static final JsonCodec instance = new JsonCodec();
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            // For example, a field b marked NameAlias("time") reads and writes the key time, while
            // NameAlias("") or no annotation keeps the key b.
            NameAlias alias = f.getAnnotation(NameAlias.class);
            return alias == null || alias.value().isEmpty() ? f.getName() : alias.value();
        }
    }).create();

    public static JsonCodec getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * This overload takes generic targets such as a List of a class, which a Class argument cannot
     * express.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
