package com.lansavo.newsapp;

import android.app.Activity;

/**
 * Base of the screens that open over the main screens and have no sliding menu.
 */
public class BaseActivity extends Activity {
}
