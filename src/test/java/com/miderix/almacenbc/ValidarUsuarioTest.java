package com.miderix.almacenbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.miderix.almacenbc.ui.login.LoginActivity;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class ValidarUsuarioTest {
    /**
     * Made with new only for its saveValue and getter helpers, which are always given the
     * application as context.
     */
    private final MainActivity main = new MainActivity();
    private HttpsServer portal;
    private ValidarUsuario activity;

    @Before
    public void iniciarPortal() throws Exception {
        portal = PortalStub.iniciar();
        // la consulta corre en el hilo de la prueba y su resultado al avanzar el looper principal
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void detenerPortal() {
        // Stopping frees port 443 so the next test's @Before can bind it again.
        portal.stop(0);
    }

    // valida lo guardado por el login y devuelve la pantalla a la que sigue
    private String validar(String usuario, String pass) {
        main.saveValue(RuntimeEnvironment.getApplication(), usuario, pass, "");
        activity = Robolectric.buildActivity(ValidarUsuario.class).setup().get();
        // If the activity started nothing, getNextStartedActivity returns null and getComponent
        // throws, failing the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void usuarioConocidoEntraConSusPermisos() {
        assertEquals(MainActivity.class.getName(), validar("cliente@mail.example", "clave123"));
        assertEquals("Bienvenido", ShadowToast.getTextOfLatestToast());
        // CLIENTE comes from the server's permisos field for this user and password, stored by
        // ValidarUsuario.
        assertEquals("CLIENTE", main.getTipoUsuario(RuntimeEnvironment.getApplication()));
        // usuario y clave viajan en el cuerpo del POST, no en la url
        assertFalse(activity.apiPath, activity.apiPath.contains("clave123"));
    }

    @Test
    public void claveIncorrectaDeniegaYBorra() {
        assertEquals(LoginActivity.class.getName(), validar("cliente@mail.example", "otra"));
        assertEquals("Acceso Denegado", ShadowToast.getTextOfLatestToast());
        // A denied login also clears the stored user, so the login screen starts empty.
        assertEquals("", main.getValueUsu(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void sinServidorUsuarioNoValido() {
        // The server is stopped before validating, so the POST fails. HttpConnectionService then
        // returns "", which ValidarUsuario reports as an invalid user.
        portal.stop(0);
        assertEquals(LoginActivity.class.getName(), validar("cliente@mail.example", "clave123"));
        assertEquals("Usuario No Valido", ShadowToast.getTextOfLatestToast());
        assertEquals("", main.getValueUsu(RuntimeEnvironment.getApplication()));
    }
}
