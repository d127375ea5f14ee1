package com.renlazo.litelogoart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the editor on a manual collage and closes itself.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, CreateTextActivity.class).putExtra("collageType", "mannualCollage"));
        finish();
    }
}
