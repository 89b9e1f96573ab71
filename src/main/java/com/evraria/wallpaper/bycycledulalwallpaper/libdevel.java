package com.evraria.wallpaper.bycycledulalwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The short screen shown before an ad: shows the "tort" text, waits "equally" milliseconds, then
 * returns RESULT_OK. Leaving it earlier returns no result, so no ad follows.
 */
public class libdevel extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted once, in onCreate. onDestroy removes it, so a screen left early never reports
     * RESULT_OK afterwards.
     */
    private final Runnable done = new Runnable() {
        public void run() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("tort"));
        setContentView(text);
        // Without an "equally" extra the delay is zero, and the result follows on the next
        // main-loop turn.
        handler.postDelayed(done, getIntent().getLongExtra("equally", 0));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(done);
        super.onDestroy();
    }
}
