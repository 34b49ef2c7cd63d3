package com.welnovo.tvshowtracker.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welnovo.tvshowtracker.R;

/**
 * Credits for the show data and images the app uses.
 */
public class CreditsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
    }
}
