/*
 * Shows the alert text of a push notification whose JSON payload arrives as a string extra under
 * PUSH_DATA. Gson parses the JSON into a ParsePushObject, and only a non-null alert is written to
 * the message view. A missing intent, extra, object or alert leaves the view as the layout defines
 * it.
 */
package com.welnovo.tvshowtracker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.data.ParsePushObject;

public class PushActivity extends Activity {

    public static final String PUSH_DATA = "com.welnovo.tvshowtracker.pushdata";
    public static final int PUSH_CODE = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        TextView pushMessageTV = (TextView) findViewById(R.id.pushMessage);
        Intent i = getIntent();
        if (i != null) {
            String pushData = i.getStringExtra(PushActivity.PUSH_DATA);
            if (pushData != null) {
                try {
                    Gson gson = new Gson();
                    ParsePushObject pushObject = gson.fromJson(pushData, ParsePushObject.class);
                    if (pushObject != null) {
                        String message = pushObject.getAlert();
                        if (message != null) {
                            pushMessageTV.setText(message);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON makes Gson throw, so the activity closes instead of staying
                    // open with no message.
                    finish();
                }
            }

        }
    }

}
