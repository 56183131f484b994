package com.zennetra.tv;

import android.app.Activity;
import android.os.Bundle;

/** The launcher activity: live TV with the app's panels and dialogs over it. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
