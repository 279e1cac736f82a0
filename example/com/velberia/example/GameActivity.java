/*
 * Hooks a host Activity into the SDK. onCreate hands over this activity and a login callback, then
 * calls init. Every later lifecycle, result, permission and state callback runs the framework's
 * own handling first and then passes the same arguments to the SDK singleton. onDestroy is the
 * exception: the SDK is torn down before the framework's handling. The login callback only records
 * the latest result in public fields.
 */
package com.velberia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velberia.sdk.api.EGSDK;

/**
 * A game's main Activity: it does only the host's part of the SDK.
 */
public class GameActivity extends Activity {
    public static final String GAME_ID = "1001";
    public static final String GAME_KEY = "demo-game-key";

    /**
     * loginCode stays -1 until the callback first fires; after that, each result overwrites both
     * fields.
     */
    public int loginCode = -1;
    public EGSDK.UserInfo loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EGSDK.getInstance().setActivity(this);
        EGSDK.getInstance().setLoginCallback(new EGSDK.LoginCallback() {
            @Override
            public void onLoginResult(int code, EGSDK.UserInfo userInfo) {
                loginCode = code;
                loginUser = userInfo;
            }
        });
        // savedInstanceState is passed through, so the SDK gets the same bundle that onCreate
        // received, which is null on a first launch.
        EGSDK.getInstance().init(this, GAME_ID, GAME_KEY, "1", "", savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EGSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EGSDK.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EGSDK.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EGSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EGSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // SDK teardown runs before super.onDestroy, while the activity is still alive.
        EGSDK.getInstance().destroy();
        super.onDestroy();
    }
}
