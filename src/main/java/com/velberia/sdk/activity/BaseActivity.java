package com.velberia.sdk.activity;

import android.app.Activity;

/**
 * Base of the SDK's own activities.
 */
public class BaseActivity extends Activity {
}
