/*
 * Starting it leaves no screen of its own: onCreate runs the base setup, sets no layout and calls
 * finish at once.
 */
package com.obrovan.senncodpc.demomode;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty activity that finishes immediately.
 */
public class MessagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        finish();
    }
}
