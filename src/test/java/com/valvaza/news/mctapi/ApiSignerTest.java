/*
 * Checks ApiSigner's signature by building the signed string by hand and comparing the two MD5
 * digests. The expected string puts the path first, then the parameters joined as name=value with
 * "&" in name order, then key, uuid and timeStamp. The time stamp is the server time in
 * milliseconds divided by 15000.
 */
package com.valvaza.news.mctapi;

import static org.junit.Assert.assertEquals;

import com.valvaza.news.mctutils.TaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/** A request's signature: md5 of path, params sorted by name, key, uuid and the 15 s time window. */
@RunWith(RobolectricTestRunner.class)
public class ApiSignerTest {
    @org.junit.Rule
    public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();


    @Test
    public void signsSortedParamsWithKeyUuidAndWindow() throws Exception {
        // The values cover an Integer, a null and an empty key; the expected string shows null
        // signed as "area=" and the empty-named entry left out entirely.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", "012345678");
        params.put("code", 1234);
        params.put("area", null);
        params.put("", "left out");
        long window;
        String sign;
        // Sign again if a 15 s window boundary passed between reading the time and signing, so the
        // expected window equals the one the signer used; 44,999 ms gives window 2, 45,000 gives
        // 3.
        do {
            window = DeviceSession.getServerTime() / 15000L;
            sign = ApiSigner.signUrlWithToken("/home/login", params, "uuid-1");
        } while (window != DeviceSession.getServerTime() / 15000L);

        String plain = "/home/loginarea=&code=1234&phone=012345678&key=" + TaUtils.getKey()
                + "&uuid=uuid-1&timeStamp=" + window;
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
        // BigInteger(1, ...) reads the digest as positive and %032X pads it to 32 uppercase hex
        // digits, so a digest with leading zero bytes still compares equal.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), sign);
    }
}
