package com.appsflyer;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import annotations.NameAlias;

/** JSON through gson; a field's @NameAlias names it, an empty one falls back to the field name. */
public class f_2 {
    private static final f_2 instance = new f_2();
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            NameAlias alias = f.getAnnotation(NameAlias.class);
            return alias == null || alias.value().isEmpty() ? f.getName() : alias.value();
        }
    }).create();

    public static f_2 a() {
        return instance;
    }

    public <T> T a(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String b(Object obj) {
        return gson.toJson(obj);
    }
}
