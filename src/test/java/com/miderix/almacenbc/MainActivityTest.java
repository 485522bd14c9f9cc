/*
 * Robolectric tests of MainActivity. Each test stores a session through saveValue (type always
 * CLIENTE, password clave123) and then builds the activity, which reads that session while it
 * starts. The tests then check the toast, toolbar title, drawer header, FAB visibility and the
 * pages the WebView loads. The expected URLs include the app's token resource and a cache
 * parameter between 65 and 80.
 */
package com.miderix.almacenbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.miderix.almacenbc.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context contexto = RuntimeEnvironment.getApplication();
    /**
     * The token is read from the same string resource the activity appends to URLs, so the
     * assertions do not hard-code it.
     */
    private final String token = contexto.getString(R.string.token);

    /**
     * Runs before every test, so every activity built below starts with Firebase already set up.
     */
    @Before
    public void iniciarFirebase() {
        // lo que el sistema haria con el provider del manifiesto
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /**
     * saveValue writes into contexto, the application. buildActivity(...).setup() then runs
     * create, start and resume, so the new activity sees that session from its first frame. An
     * empty user gives the logged-out state.
     */
    private MainActivity abrir(String usuario) {
        new MainActivity().saveValue(contexto, usuario, "clave123", "CLIENTE");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getLastLoadedUrl keeps only the most recent loadUrl, so an earlier page is invisible here.
     * The WebViewConHistoria shadow exists for that case.
     */
    private static String ultimaUrl(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.WebView)).getLastLoadedUrl();
    }

    /**
     * getNextStartedActivity takes the oldest started Intent not yet read, or null if there is
     * none, in which case getComponent throws here.
     */
    private static String siguiente(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void arrancaConBarraMenuYPaginaDeInicio() {
        MainActivity activity = abrir("cliente@mail.example");
        // The toast shows the stored user type after "Usuario:".
        assertEquals("Usuario:CLIENTE", ShadowToast.getTextOfLatestToast());
        assertEquals("Inicio", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        NavigationView menu = activity.findViewById(R.id.nav_view);
        assertEquals("cliente@mail.example",
                ((TextView) menu.getHeaderView(0).findViewById(R.id.textView)).getText().toString());
        // In the pattern, "@" must appear encoded as %40 and the dots are escaped. cache must be
        // 65 to 80 inclusive: cache=72 matches, while cache=64 or cache=81 fails. The first
        // argument prints the real URL on failure.
        assertTrue(ultimaUrl(activity), ultimaUrl(activity).matches("https://shop-portal\\.example/\\?usu=cliente%40mail\\.example"
                + "&origen=APP&accion=INI&token=" + token + "&cache=(6[5-9]|7[0-9]|80)"));
    }

    // guarda cada url que carga el WebView: la sesion recordada carga dos paginas al iniciar
    @Implements(WebView.class)
    public static class WebViewConHistoria extends ShadowWebView {
        /**
         * The list is static so the test can read it without getting hold of the shadow instance.
         * It holds the loaded URLs in call order.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling super keeps getLastLoadedUrl working for the other helpers.
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = WebViewConHistoria.class)
    public void sesionRecordadaOcultaElFabYCargaSuPagina() {
        MainActivity activity = abrir("cliente@mail.example");
        assertTrue(((FloatingActionButton) activity.findViewById(R.id.fab)).isOrWillBeHidden());
        // Index 0 is the first page loaded at start, the FAB page, which comes before the start
        // page.
        assertTrue(WebViewConHistoria.urls.get(0).startsWith("https://shop-portal.example/?usu=cliente%40mail.example&origen=APP&accion=FAB&token=" + token + "&cache="));

        // The second abrir overwrites the stored session. For this name the activity shows the FAB
        // and leaves user, password and type all reading back as empty.
        activity = abrir("sin-arroba@");
        assertTrue(((FloatingActionButton) activity.findViewById(R.id.fab)).isOrWillBeShown());
        assertEquals("", activity.getValueUsu(activity));
        assertEquals("", activity.getValuePass(activity));
        assertEquals("", activity.getTipoUsuario(activity));
    }

    @Test
    public void menuLateralCargaCadaPaginaYCierra() {
        MainActivity activity = abrir("cliente@mail.example");
        android.view.Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened first so that the assertion below shows that choosing an item
        // closes it.
        drawer.openDrawer(GravityCompat.START);
        menu.performIdentifierAction(R.id.nav_home, 0);
        assertTrue(ultimaUrl(activity).startsWith("https://shop-portal.example/?usu=cliente%40mail.example&origen=APP&accion=NAVHOME&token=" + token + "&cache="));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        menu.performIdentifierAction(R.id.nav_gallery, 0);
        // The gallery page uses another path and names the user parameter usuario instead of usu.
        assertTrue(ultimaUrl(activity).startsWith("https://shop-portal.example/micuenta/?usuario=cliente%40mail.example&origen=APP&accion=NAVGALLERY&token=" + token + "&cache="));
        menu.performIdentifierAction(R.id.nav_slideshow, 0);
        // The slideshow page is checked only up to its cache parameter, and the expected prefix
        // holds neither the user nor the token.
        assertTrue(ultimaUrl(activity).startsWith("https://shop-portal.example/?&origen=APP&accion=NAVSLIDESHOW&origen=APP&cache="));

        // With no stored user, the gallery item opens LoginActivity instead of only loading a
        // page.
        activity = abrir("");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        assertEquals(LoginActivity.class.getName(), siguiente(activity));
    }

    @Test
    public void fabAbreElLogin() {
        MainActivity activity = abrir("");
        activity.findViewById(R.id.fab).performClick();
        assertEquals(LoginActivity.class.getName(), siguiente(activity));
    }

    @Test
    public void cerrarSesionBorraElUsuario() {
        MainActivity activity = abrir("cliente@mail.example");
        // clickMenuItem goes through the options menu handler. The concatenation below equals ""
        // only if all three stored values are empty. The closing page then uses usu=NULL.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals("Cerrar sesion", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.getValueUsu(activity) + activity.getValuePass(activity) + activity.getTipoUsuario(activity));
        assertTrue(((FloatingActionButton) activity.findViewById(R.id.fab)).isOrWillBeShown());
        assertTrue(ultimaUrl(activity).startsWith("https://shop-portal.example/?usu=NULL&origen=APP&accion=ACTSETTING&token=" + token + "&cache="));
    }

    @Test
    public void sinConexionMuestraSuPropiaPagina() {
        // A null active network makes both activities treat the device as offline. They then load
        // local HTML through loadDataWithBaseURL, which is why getLastLoadDataWithBaseURL is read
        // instead of getLastLoadedUrl.
        shadowOf((ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = abrir("cliente@mail.example");
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.WebView)).getLastLoadDataWithBaseURL().data.contains("No Hay Coneccion"));
        Registrar registrar = Robolectric.buildActivity(Registrar.class).setup().get();
        assertTrue(shadowOf((WebView) registrar.findViewById(R.id.WebView)).getLastLoadDataWithBaseURL().data.contains("No Hay Coneccion"));
    }
}
