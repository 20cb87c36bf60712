/*
 * Readers for org.json values that return the value under a key when present and convertible, and
 * the caller's default otherwise. Each follows one pattern, has() then a typed getter inside a try
 * that swallows every exception, so a missing key, a wrong type or a null jsonObject all yield the
 * default.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 获取json中的int
     */
    public static int getIntOrDefault(JSONObject jsonObject,
                                      String key,
                                      int defaultValue){
        int result = defaultValue;
        try {
            if (jsonObject.has(key)){
                // getInt coerces numbers and numeric strings, so 3.9 becomes 3 and "7" becomes 7;
                // a non-numeric value throws and the default is kept.
                result = jsonObject.getInt(key);
            }
        }catch (Exception e){
            // nothing to do just return default value
        }
        return result;
    }

    /**
     * 获得json中的long
     */
    public static long getLongOrDefault(JSONObject jsonObject,
                                        String key,
                                        long defaultValue){
        long result = defaultValue;
        try {
            if (jsonObject.has(key)){
                // Same coercion as getInt but to long, so a value like 3000000000 survives intact.
                result = jsonObject.getLong(key);
            }
        }catch (Exception e){
            // nothing to do just return default value
        }
        return result;
    }

    /**
     * 获得json中的double
     */
    public static double getDoubleOrDefault(JSONObject jsonObject,
                                            String key,
                                            double defaultValue){
        double result = defaultValue;
        try {
            if (jsonObject.has(key)){
                // Numeric strings such as "1.5" are parsed; a JSON null throws and keeps the
                // default.
                result = jsonObject.getDouble(key);
            }
        }catch (Exception e){
            // nothing to do just return default value
        }
        return result;
    }

    /**
     * 获得json中的boolean
     */
    public static boolean getBooleanOrDefault(JSONObject jsonObject,
                                              String key,
                                              boolean defaultValue){
        boolean result = defaultValue;
        try {
            if (jsonObject.has(key)){
                // The strings "true" and "false" are accepted in any case; any other value keeps
                // the default.
                result = jsonObject.getBoolean(key);
            }
        }catch (Exception e){
            // nothing to do just return default value
        }
        return result;
    }

    /**
     * 获得JSONObject中的String
     */
    public static String getStringOrDefault(JSONObject jsonObject,
                                            String key,
                                            String defaultValue){
        String result = defaultValue;
        try {
            if (jsonObject.has(key)){
                // Numbers and booleans are converted to text, so 5 returns "5".
                result = jsonObject.getString(key);
            }
        }catch (Exception e){
            // nothing to do just return default value
        }
        return result;
    }

    /**
     * 获取JSONObject中的JSONArray
     */
    public static JSONArray getJsonArrayOrDefault(JSONObject jsonObject,
                                                  String key,
                                                  JSONArray defaultValue){
        JSONArray result = defaultValue;
        try {
            if (jsonObject.has(key)){
                // A value of any other type, including a string holding JSON text, throws and
                // keeps the default.
                result = jsonObject.getJSONArray(key);
            }
        }catch (Exception e){
            // nothing to do just return default value
        }
        return result;
    }

    /**
     * 获取JSONObject中的JSONObject
     */
    public  static JSONObject getJsonObjectOrDefault(JSONObject jsonObject,
                                                     String key,
                                                     JSONObject defaultValue){
        JSONObject result = defaultValue;
        try {
            if (jsonObject.has(key)){
                // As with arrays, only a stored JSONObject is returned; other types keep the
                // default.
                result = jsonObject.getJSONObject(key);
            }
        }catch (Exception e){
            // nothing to do just return default value
        }
        return result;
    }
}
