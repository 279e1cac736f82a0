/*
 * Checks request signing in GeneralUtil and the name-based resource lookups in ResourceUtils.
 */
package com.velberia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.velberia.sdk.api.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GeneralUtilTest {

    @Test
    public void signsSortedParamsWithAppKey() throws Exception {
        SdkContext.getInstance().appSecret = "K";
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("b", "2 2");
        params.put("a", "1");
        params.put("c", null);
        // The expected sign is the lowercase MD5 hex, zero-padded to 32 digits, of a=1&b=2 2&c=K.
        // That string has its keys sorted, its values not URL-encoded, and it ends in the secret
        // K.
        String expected = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("a=1&b=2 2&c=K".getBytes("UTF-8"))));
        assertEquals(expected, GeneralUtil.buildSignedQuery(params));
        SdkContext.getInstance().appSecret = "other";
        // The secret is part of the digest, so changing it changes the sign.
        assertNotEquals(expected, GeneralUtil.buildSignedQuery(params));
    }

    @Test
    public void resourceLookupByName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("OK", ResourceUtils.getString(context, "mol_pay_yes"));
        // Unknown names give an empty string and id 0 rather than an exception.
        assertEquals("", ResourceUtils.getString(context, "no_such_string"));
        assertEquals(0, ResourceUtils.getLayoutId(context, "no_such_layout"));
        assertNotEquals(0, ResourceUtils.getStyleId(context, "Theme.AppCompat.Light.Dialog.Alert"));
    }
}
