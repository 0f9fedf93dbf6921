/*
 * Launch activity: shows a trial-version toast, plays an intro sound and builds a full-screen
 * splash layout with the EasySplashScreen library, which opens MainActivity after 5000 ms.
 */
package com.example.android.diaspora;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import gr.net.maroulis.library.EasySplashScreen;

public class SplashScreen extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Toast.makeText(getBaseContext(), "Free Trial Version", Toast.LENGTH_LONG).show();

        MusicManager music = new MusicManager(this, R.raw.dfm_logo_2);
        music.play();

        // The background drawable covers the black colour; after the 5000 ms timeout the library
        // starts MainActivity.
        EasySplashScreen config = new EasySplashScreen(SplashScreen.this)
                .withFullScreen()
                .withBackgroundColor(Color.parseColor("#000000"))
                .withBackgroundResource(R.drawable.back)
                .withLogo(R.mipmap.ic_launcher_foreground)
                .withFooterText("NORTHWIND TV\u00a92019")
                .withSplashTimeOut(5000)
                .withTargetActivity(MainActivity.class);

        //Set Text Color
        config.getFooterTextView().setTextColor(Color.WHITE);

        //Create and add your view to the splash screen!
        View view = config.create();

        // The view built by config.create() becomes the whole screen; the text colour is set
        // before creating it.
        setContentView(view);
    }
}
