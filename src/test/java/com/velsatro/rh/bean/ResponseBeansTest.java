/*
 * Tests parsing of the server's JSON replies into InitMessage and PayMessage. It covers typed
 * getters, raw Data objects and how missing, null or blank input is handled. It also tests the
 * success rule of Response2. InitMessage.parseJson writes the static WatchDog.adv, so the order of
 * the parses in the first test matters.
 */
package com.velsatro.rh.bean;

import static org.junit.Assert.*;

import com.velsatro.rh.config.WatchDog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseBeansTest {

    /**
     * A successful init reply: Result, Msg and Connect_Msg at the top level, and the app settings,
     * adv and a rawData object inside Data.
     */
    private static final String INIT = "{\"Result\":true,\"Msg\":\"ok\",\"Connect_Msg\":\"hello\",\"Data\":{\"appId\":\"49\","
            + "\"appKey\":\"k\",\"platform\":\"android\",\"channel\":\"gp\",\"serverUrl\":\"http://s\",\"enabled\":true,"
            + "\"adv\":\"on\",\"rawData\":{\"notice\":\"n1\"}}}";

    @Test
    public void initResponseGivesItsFieldsAndSetsAdvOnlyOnSuccess() {
        // parseJson returns a base type, so the result is cast back to the type that was parsed.
        InitMessage message = (InitMessage) new InitMessage().parseJson(INIT);
        assertTrue(message.isResult());
        assertEquals("ok", message.getMsg());
        assertEquals("49", message.getAppId());
        assertEquals("k", message.getAppKey());
        assertTrue(message.isEnabled());
        assertEquals("android", message.getPlatform());
        assertEquals("gp", message.getChannel());
        assertEquals("http://s", message.getServerUrl());
        assertEquals("hello", message.getConnectMsg());
        // getDataJson gives the rawData object, here holding notice "n1".
        assertEquals("n1", message.getDataJson().optString("notice"));
        assertEquals("on", WatchDog.adv);

        // A failed reply with adv "off" leaves WatchDog.adv at "on", so adv is copied only when
        // Result is true.
        message = (InitMessage) new InitMessage().parseJson("{\"Result\":false,\"Data\":{\"adv\":\"off\"}}");
        assertEquals("on", WatchDog.adv);
        // A reply without Connect_Msg or rawData gives an empty string and an empty JSON object,
        // not null.
        assertEquals("", message.getConnectMsg());
        assertEquals(0, message.getDataJson().length());

        // A null Data gives a null appId, and an empty input string parses to a failed result
        // instead of throwing.
        message = (InitMessage) new InitMessage().parseJson("{\"Result\":false,\"Msg\":\"no\",\"Data\":null}");
        assertNull(message.getAppId());
        assertFalse(((InitMessage) new InitMessage().parseJson("")).isResult());
    }

    @Test
    public void payResponseGivesItsDataTypedAndAsJson() {
        PayMessage message = (PayMessage) new PayMessage().parseJson(
                "{\"Result\":true,\"Msg\":\"ok\",\"Data\":{\"appId\":\"49\",\"appKey\":\"k\",\"orderId\":\"o1\"}}");
        assertTrue(message.isResult());
        assertEquals("ok", message.getMsg());
        assertEquals("49", message.getAppId());
        assertEquals("k", message.getAppKey());
        assertEquals("o1", message.getOrderId());
        // getJsonObject exposes the same Data object as the typed getters, so orderId is readable
        // both ways.
        assertEquals("o1", message.getJsonObject().optString("orderId"));

        message = (PayMessage) new PayMessage().parseJson("{\"Result\":false,\"Msg\":\"no\",\"Data\":null}");
        assertFalse(message.isResult());
        assertNull(message.getOrderId());
        // With Data null, getJsonObject still returns an empty object; a blank input parses to a
        // failed result.
        assertEquals(0, message.getJsonObject().length());
        assertFalse(((PayMessage) new PayMessage().parseJson(" ")).isResult());
    }

    @Test
    public void response2SucceedsOnCodeZeroAlone() {
        // A new Response2 counts as a success, so its code starts at 0; any other code, such as 1,
        // fails.
        Response2<PayMessage> response = new Response2<>();
        assertTrue(response.isSuccess());
        response.setCode(1);
        assertFalse(response.isSuccess());
    }
}
