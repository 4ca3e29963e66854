/*
 * Flattens JSON text into a map from dotted key paths to string values, and converts objects to
 * and from JSON with one shared Gson. parseJsonToMap passes the text to flattenJsonString, which
 * parses the top level and sends objects to flattenJsonObject. That method recurses through nested
 * objects and arrays, and putJsonValue stores each primitive, parsing string values again in case
 * they hold embedded JSON. Every step writes into the one map passed down, so repeated primitive
 * values under a key are joined as text. The fromJson overloads turn empty or malformed input into
 * null.
 */
package com.valvaza.news.mctutils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Json转换成Map的工具类
 * JSON to and from objects with Gson (the cached lists, the payment answers of the web pages).
 * A text that is empty or no valid JSON of the type gives null.
 */
public class JsonUtils { 

    /**
     * A built Gson instance is thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * 把json字符串转换为Map.
     * 不管json最外层是大括号还是中括号, 返回的都是一个Map, key是json字符串全路径(最外层省略), 
     * value是每一个键所对应的最终的值. 
     *
     * @param jsonString
     *            json字符串
     * @return json转换后的map key是json字符串全路径(最外层省略), value是每一个键所对应的最终的值.
     */
    public static Map<String, String> parseJsonToMap(String jsonString) {

        // The result is a HashMap, so the order of its keys is not defined. Parse errors thrown by
        // JsonParser inside flattenJsonString are not caught here and reach the caller.
        Map<String, String> resultMap = new HashMap<String, String>();

        String noSpaceJson = jsonString;

        // 递归json中的每一个元素, key都保存为全路径
        flattenJsonString(resultMap, noSpaceJson, null);

        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(resultMap.entrySet());
        // 排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey().toString().compareTo(o2.getKey()));
            }
        });
        return resultMap;
    }

    /**
     * 拼接JsonObject的字符串. 
     *
     * @param resultMap map
     * @param jsonObject jsonObject
     * @param parentKey parentKey
     */
    public static void flattenJsonObject(Map<String, String> resultMap, JsonObject jsonObject, String parentKey) {

        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();

            JsonElement jsonElement = entry.getValue();

            // Keys are built as parent.key. For example, {"a":{"b":1}} yields a.b mapped to "1". A
            // null or blank parentKey leaves the key without a prefix.
            String newParentKey = key;
            if (parentKey != null && !parentKey.trim().equals("")) {
                newParentKey = parentKey.trim() + "." + key;
            }

            // A JSON null stores a Java null, replacing any value already under that key.
            if (jsonElement.isJsonNull()) {
                // 1. jsonElement 是 Null
                resultMap.put(newParentKey, null);
            } else if (jsonElement.isJsonObject()) {
                // 2. jsonElement 是 Object, 递归
                JsonObject object = jsonElement.getAsJsonObject();
                flattenJsonObject(resultMap, object, newParentKey);
            } else if (jsonElement.isJsonArray()) {
                // Array elements share the array's key. For example, {"t":[1,2]} stores "1" for t
                // and then joins "2", giving "12". Object elements are flattened under t.
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                // 遍历array, 把每一个元素获取出来. 需要考虑array元素类型式基本数据类型还是对象
                for (JsonElement element : jsonArray) {
                    if (element.isJsonPrimitive()) {
                        // 基本数据类型
                        putJsonValue(resultMap, element, newParentKey);
                    } else if (element.isJsonObject()) {
                        // 对象
                        JsonObject object = element.getAsJsonObject();
                        // A nested array or a null element is skipped here.
                        flattenJsonObject(resultMap, object, newParentKey);
                    }
                }
            } else if (jsonElement.isJsonPrimitive()) {
                // 4. jsonElement 是 primitive, 保存
                putJsonValue(resultMap, jsonElement, newParentKey);
            }
        }
    }

    /**
     * 如果json字符串的第一层是json对象, 调用{@link #flattenJsonObject(Map, JsonObject, String)}, 
     * 如果json字符串第一层是数组, 则进行循环, 基本类型的元素拼接保存在"array"键下,
     * 对象元素按照json对象来处理. 
     *
     * @param resultMap resultMap
     * @param jsonString jsonString
     * @param parentKey parentKey
     */
    public static void flattenJsonString(Map resultMap, String jsonString, String parentKey) {

        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonString);

        // Only a top-level object or array adds entries. A bare primitive or null just logs
        // through KLog and leaves the map unchanged.
        if (jsonElement.isJsonObject()) {
            // 1. json最外层是对象, 直接取出该对象, 进行递归
            JsonObject object = jsonElement.getAsJsonObject();
            flattenJsonObject(resultMap, object, parentKey);
        } else if (jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            // 遍历array, 把每一个元素获取出来. 需要考虑array元素类型式基本数据类型还是对象
            for (JsonElement element : jsonArray) {
                // Top-level primitive elements are joined under the fixed key array, so
                // ["x","y",3] gives "xy3". Top-level objects are flattened with parentKey, which
                // is null from parseJsonToMap, so their fields get keys with no prefix.
                if (element.isJsonPrimitive()) {
                    // 基本数据类型
                    Object objVal = resultMap.get("array");
                    if (objVal != null) {
                        resultMap.put("array", objVal + element.getAsString());
                    } else {
                        resultMap.put("array", element.getAsString());
                    }
                } else if (element.isJsonObject()) {
                    // 对象
                    JsonObject object = element.getAsJsonObject();
                    flattenJsonObject(resultMap, object, parentKey);
                }
            }
        } else if (jsonElement.isJsonPrimitive()) {
            // 最外层就是一个值, 可以不解析
            KLog.e("jsonElement.isJsonPrimitive() please check the json format!");
        } else if (jsonElement.isJsonNull()) {
            KLog.e("jsonElement.isJsonNull() please check the json format!");
        }
    }

    /**
     * primitive和null, 给map设值. 特殊情况, 元素外层使用了双引号. 
     * 试着在对jsonElement进行一次解析, 如果解析对象是null, 则依然保存; 如果还是json对象, 则递归; 如果是值, 则保存; 
     *
     * @param resultMap map
     * @param jsonElement jsonElement
     * @param parentKey parentKey
     */
    private static void putJsonValue(Map resultMap, JsonElement jsonElement, String parentKey) {

        try {

            JsonParser parser = new JsonParser();
            // Text that fails this second parse goes to the catch block, which stores the original
            // string in the same joining way.
            JsonElement element = parser.parse(jsonElement.getAsString());

            Object objVal = resultMap.get(parentKey);
            // For example, the string "null" parses to a JSON null, and the text null is stored or
            // joined.
            if (element.isJsonNull()) {
                if (objVal != null) {
                    resultMap.put(parentKey, objVal + jsonElement.getAsString());
                } else {
                    // 是nullJson, 依然保存
                    resultMap.put(parentKey, jsonElement.getAsString());
                }
            } else {
                if (element.isJsonObject()) {
                    // 解析出来的是json对象, 递归
                    JsonObject elementObject = element.getAsJsonObject();
                    flattenJsonObject(resultMap, elementObject, parentKey);
                } else if (element.isJsonPrimitive()) {
                    JsonPrimitive primitive = element.getAsJsonPrimitive();
                    if (primitive.isNumber()) {
                        // 基本数据类型, 存值
                        if (objVal != null) {
                            resultMap.put(parentKey, objVal + primitive.getAsNumber().toString());
                        } else {
                            // The first numeric value for a key is stored as its text. Any later
                            // value is concatenated onto it as text.
                            resultMap.put(parentKey, primitive.getAsNumber().toString());
                        }
                    } else {
                        if (objVal != null) {
                            resultMap.put(parentKey, objVal + primitive.getAsNumber().toString());
                        } else {
                            resultMap.put(parentKey, primitive.getAsString());
                        }
                    }
                } else if (element.isJsonArray()) {

                    JsonArray jsonArray = element.getAsJsonArray();
                    for (JsonElement arrayElement : jsonArray) {
                        // An element that is not an object throws here. The catch block then joins
                        // the whole original string, after any objects already flattened.
                        JsonObject elementObject = arrayElement.getAsJsonObject();
                        flattenJsonObject(resultMap, elementObject, parentKey);
                    }
                }
            }
        } catch (Exception e) {
            // Falls back to the raw string, joined onto any existing value for the key.
            Object objVal = resultMap.get(parentKey);
            if (objVal != null) {
                resultMap.put(parentKey, objVal + jsonElement.getAsString());
            } else {
                resultMap.put(parentKey, jsonElement.getAsString());
            }
        }
    }


    public static Map<String, String> toMap(String jsonString) {
        return parseJsonToMap(jsonString);
    }

    public static Map<String, String> jsonToMap(String jsonString) {
        return parseJsonToMap(jsonString);
    }

    public static String toJson(Object object) {
        // A null object serializes to the text null.
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // Null or empty text returns null before Gson runs. Malformed JSON or a type mismatch
        // raises JsonParseException, which includes JsonSyntaxException, or IllegalStateException,
        // and also gives null.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * Overload for generic targets, such as the type from a Gson TypeToken for a list. It follows
     * the same null rules as the Class overload.
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parseEntity(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
