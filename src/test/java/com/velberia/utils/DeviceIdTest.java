/*
 * Checks where the advertising id and the android id are kept. While the storage permission is
 * granted, the ids go to velberia_sdk/device.txt in external storage as two |-separated key;value
 * entries and are read back from there. Once the permission is denied, LocalOrderStore reads and
 * writes the app's own prefs, and the file stays as it was.
 */
package com.velberia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.provider.Settings;

import com.velberia.SdkTestSupport;
import com.velberia.sdk.login.LocalOrderStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Rule public SdkTestSupport sdk = new SdkTestSupport();

    /**
     * Reads device.txt whole as UTF-8; a missing file throws.
     */
    private String deviceFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "velberia_sdk/device.txt");
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void deviceIdsGoToTheSharedFileWhileStorageIsGranted() throws Exception {
        // the platform gives no id here: init stored none
        assertEquals(GeneralUtil.NO_DEVICE_ID, GeneralUtil.getAdvertisingId(sdk.activity));
        Settings.Secure.putString(sdk.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        GeneralUtil.fetchAdvertisingId(sdk.activity);
        SdkTestSupport.settle();
        LocalOrderStore.saveAndroidId(sdk.activity, "A1");
        assertEquals("dev1", GeneralUtil.getAdvertisingId(sdk.activity));
        assertEquals("A1", LocalOrderStore.getStoredId(sdk.activity));
        String text = deviceFile();
        assertEquals(2, text.split("\\|").length);
        assertTrue(text.contains("advertising_id;dev1") && text.contains("android_id;A1"));

        // without the permission the app's own prefs hold the ids, apart from the file
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        // Once denied, the A1 held in the file is not read, so the prefs give an empty string.
        assertEquals("", LocalOrderStore.getStoredId(sdk.activity));
        LocalOrderStore.saveAndroidId(sdk.activity, "B2");
        assertEquals("B2", LocalOrderStore.getStoredId(sdk.activity));
        // Saving B2 went only to the prefs, so the file text is unchanged.
        assertEquals(text, deviceFile());
    }
}
