/*
 * Builds Registrar and checks three things: its WebView loads the registration page with the token
 * resource and a cache value of 65 to 80, the lower ad view exists, and its two buttons open
 * MainActivity and LoginActivity.
 */
package com.miderix.almacenbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.miderix.almacenbc.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrarTest {

    @Test
    public void cargaElRegistroConAnuncioYBotones() {
        Registrar activity = Robolectric.buildActivity(Registrar.class).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.WebView)).getLastLoadedUrl();
        // The escaped pattern requires the exact path and a cache of 65 to 80. For example
        // cache=80 passes and cache=81 fails. The URL is printed if it does not match.
        assertTrue(url, url.matches("https://shop-portal\\.example/alliomodulo/mod_regisusu/\\?token="
                + activity.getString(R.string.token) + "&cache=(6[5-9]|7[0-9]|80)"));
        assertNotNull(activity.findViewById(R.id.adViewInferior));

        // Each click is checked before the next one. getNextStartedActivity consumes Intents in
        // start order, so the second assertion sees the Intent from button2.
        activity.findViewById(R.id.button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
