/*
 * Checks the launcher screen under Robolectric. On setup it shows a toast, plays one sound and
 * builds the splash view; after 5,000 ms of main-looper time it starts MainActivity and finishes.
 * A MainActivity is then built from that intent to check that its main views inflate.
 */
package com.example.android.diaspora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest
{
    @Before
    public void setUp()
    {
        Sounds.record();
    }

    @Test
    public void launcherShowsSplashThenOpensMainActivity()
    {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertEquals("Free Trial Version", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Sounds.played(R.raw.dfm_logo_2));
        // The content view's first child is the splash root, which holds the logo first and the
        // footer second.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
        TextView footer = (TextView) root.getChildAt(1);
        assertEquals("NORTHWIND TV\u00a92019", footer.getText().toString());
        assertEquals(Color.WHITE, footer.getCurrentTextColor());

        // At 4,900 ms nothing has started; 100 ms more reaches the 5,000 ms timeout, and the
        // posted task starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intent from the splash screen is reused, so MainActivity starts as it would after
        // launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.siteView));
        assertNotNull(main.findViewById(R.id.exo_player_view));
        assertNotNull(main.findViewById(R.id.swipeContainer));
    }
}
