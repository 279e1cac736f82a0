/*
 * Feeds fixed JSON replies to JsonParser and checks the codes, data and flags it produces. This
 * includes the fallbacks for empty, Disconnet and incomplete replies, and that parsed config
 * params end up in LocalOrderStore.
 */
package com.velberia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.login.ResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void resultShapesAndErrorCases() {
        ResultInfo ok = JsonParser.parsePayOrder("{\"code\":0,\"result\":{\"orderId\":\"P1\"}}");
        assertEquals(0, ok.code);
        assertEquals("P1", ok.data);
        // A code sent as the string 2017 still parses to the int, and on failure the reason
        // becomes data.
        ResultInfo err = JsonParser.parsePayOrder("{\"code\":\"2017\",\"reason\":\"max\"}");
        assertEquals(2017, err.code);
        assertEquals("max", err.data);
        // Empty text gives -1, and the Disconnet reply of a failed post gives -200.
        assertEquals(-1, JsonParser.parsePayOrder("").code);
        assertEquals(-200, JsonParser.parsePayOrder("Disconnet").code);
        ResultInfo partial = JsonParser.parsePayOrder("{\"code\":0,\"result\":{}}");
        // Code 0 without an orderId is turned into -1 with null data.
        assertEquals(-1, partial.code);
        assertNull(partial.data);
        // the last of the known keys wins
        assertEquals("n", JsonParser.parseGenericResult(
                "{\"code\":0,\"result\":{\"price\":\"9\",\"noticeInfo\":\"n\"}}").data);
    }

    @Test
    public void userInfoFlagsAndFallbacks() {
        EGSDK.UserInfo u = JsonParser.parseUserInfo("{\"code\":0,\"result\":{\"userinfo\":{"
                + "\"isBindEmail\":\"1\",\"isBindPhone\":\"true\",\"isBindEgAccount\":\"0\","
                + "\"shortUid\":\"s1\",\"uid\":\"L1\",\"username\":\"\",\"accessToken\":\"t\"}}}");
        // u.uid is taken from shortUid, and an empty username becomes a null account. isBindEmail
        // "1" reads as true, yet isBindPhone "true" reads as false.
        assertEquals(0, u.code);
        assertEquals("s1", u.uid);
        assertNull(u.account);
        assertTrue(u.emailBound);
        assertFalse(u.phonebound);
        assertTrue(u.isGuest());
        EGSDK.UserInfo broken = JsonParser.parseUserInfo("{\"code\":0,\"result\":{}}");
        // A reply without userinfo gives -1 and leaves uid null.
        assertEquals(-1, broken.code);
        assertNull(broken.uid);
    }

    @Test
    public void paramConfigIsStoredDecodedUnderItsKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Before any config is parsed, the pay mode reads no.
        assertEquals("no", LocalOrderStore.getPayMode(activity));
        JsonParser.parseParamConfig("{\"code\":0,\"result\":{\"paramInfoList\":["
                + "{\"paramKey\":\"pay_mode\",\"paramValue\":\"only\"},"
                + "{\"paramKey\":\"score_interval\",\"paramValue\":\"\"},"
                + "{\"paramKey\":\"is_show_bind\",\"paramValue\":\"a%20b\"}]}}", activity);
        assertEquals("only", LocalOrderStore.getPayMode(activity));
        // An empty score_interval leaves the interval at 3, and is_show_bind is stored
        // URL-decoded.
        assertEquals(3, LocalOrderStore.getScoreInterval(activity));
        assertEquals("a b", LocalOrderStore.getString(activity, "is_show_bind", null));
    }
}
