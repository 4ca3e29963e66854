/*
 * Builds request signatures. Parameters are sorted by key into a query string, which is appended
 * to the URL together with a key from TaUtils, the caller's uuid and a coarse server-time bucket;
 * the result is hashed with MD5 and upper-cased. signPost and signGet are thin entry points over
 * signUrlWithToken and signUrlFromJson. buildUnsignedUrl produces the same pre-hash string without
 * hashing it, so the two must be changed together.
 */
package com.valvaza.news.mctapi;

import android.text.TextUtils;

import com.socks.library.KLog;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.mctutils.HashUtils;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.TaUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Api Signer
 * 
 */
public class ApiSigner {
    static {
        Arrays.asList("/shop/order/create_order", "/shop/order/prepay", "/shop/order/balance_pay_valid", "/shop/wallet/cashPwd/SMS_code", "/shop/wallet/withdraw/apply", "/campaign/red_packet/grab_red_packet", "/mission/box/open", "/mission/info_read", "/mission/comment_like", "/mission/dynamics_like", "/mission/sign_in", "/mission/complete_turntable_mission", "/home/login", "/home/third_party_login", "/home/register", "/user/bind_mobile", "/home/get_verify_code");
    }

    /**
     * Keys are sorted with String.compareTo, so ordering is case-sensitive and uppercase keys sort
     * before lowercase ones. Entries with an empty key are skipped, and a null value becomes an
     * empty value. For {b=2, a=null} the result is "a=&b=2". Any exception, including one from a
     * null map or a failed encoding, yields an empty string.
     */
    private static String buildQueryString(Map<String, Object> params, boolean urlEncode, boolean keyLowerCase) {
        try {
            List<Map.Entry<String, Object>> entryCollection = new ArrayList<>(params.entrySet());
            Collections.sort(entryCollection, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> lhs, Map.Entry<String, Object> rhs) {
                    return lhs.getKey().compareTo(rhs.getKey());
                }
            });

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : entryCollection) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    String key = entry.getKey();
                    String value = entry.getValue() != null ? entry.getValue().toString() : "";
                    if (urlEncode) {
                        value = URLEncoder.encode(value, "utf-8");
                    }
                    if (keyLowerCase) {
                        sb.append(key.toLowerCase() + "=" + value);
                    } else {
                        sb.append(key + "=" + value);
                    }

                    sb.append("&");
                }
            }
            String queryString = sb.toString();
            if (!queryString.isEmpty()) {
                // Drops the "&" appended after the last pair; an empty map leaves the string
                // empty.
                queryString = queryString.substring(0, queryString.length() - 1);
            }
            return queryString;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * return the upper-case hash of the signing string
     */ 
    public static String signUrlFromJson(String url, String jsonRequestParam, String uuid) {
        // The JSON is first parsed into a Map and then signed exactly like a POST body.
        return signUrlWithToken(url, JsonUtils.fromJson(jsonRequestParam, Map.class), uuid);    
    }

    /**
     * return the upper-case hash of the signing string
     */
    public static String signUrlWithToken(String url, Map<String, Object> otherParams, String uuid) {
        // The URL is joined to the query string with no separator. The timestamp is server time
        // divided by 15000 with integer division, so every value from 45000 to 59999 gives 3 and
        // the signature stays the same within that window.
        String signString = url + buildQueryString(otherParams, false, false)
                + "&key=" + TaUtils.getKey() + "&uuid=" + uuid + "&timeStamp=" + DeviceSession.getServerTime() / 15000L;
        // Only non-released builds log the pre-hash string.
        if (!ValvazaApplication.Companion.getApplication().getReleased()) {
            KLog.v("getUrlValidateToken", signString);
        }
        return HashUtils.md5(signString).toUpperCase();
    }

    public static String buildUnsignedUrl(String url, Map<String, Object> otherParams, String uuid) {
        // Must stay identical to signString in signUrlWithToken, since it is that string before
        // hashing.
        return url + buildQueryString(otherParams, false, false)
                + "&key=" +  TaUtils.getKey() + "&uuid=" + uuid + "&timeStamp=" + DeviceSession.getServerTime() / 15000L;
    }

    public static String md5UpperCase(String content) {
        return HashUtils.md5(content).toUpperCase();
    }

    /** The web pages' names: a POST signs its body's parameters, a GET its JSON parameter string. */
    public static String signPost(String url, Map<String, Object> params, String uuid) {
        return signUrlWithToken(url, params, uuid);
    }

    public static String signGet(String url, String jsonRequestParam, String uuid) {
        return signUrlFromJson(url, jsonRequestParam, uuid);
    }
}
