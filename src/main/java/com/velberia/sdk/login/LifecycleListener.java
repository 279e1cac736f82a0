package com.velberia.sdk.login;

import android.content.Intent;
import android.os.Bundle;

/**
 * The lifecycle calls a game's main Activity forwards to the SDK.
 */
public interface LifecycleListener {
    void onCreate(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onResume();

    void onStop();

    void onStart();
}
