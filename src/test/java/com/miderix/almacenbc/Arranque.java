package com.miderix.almacenbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

// Arranque de la app, no es una prueba: Robolectric hace de telefono. Hace la parte del
// sistema que Robolectric deja (el provider de Firebase del manifiesto), abre la actividad
// lanzadora del manifiesto e imprime lo que muestra. Se corre con: mvn -q test -Dtest=Arranque
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Context contexto = RuntimeEnvironment.getApplication();
        Intent lanzador = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clase, lanzador).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.WebView));
        NavigationView menu = activity.findViewById(R.id.nav_view);
        System.out.println("Pantalla: " + clase.getName());
        System.out.println("Titulo: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Usuario en el menu: '" + ((TextView) menu.getHeaderView(0).findViewById(R.id.textView)).getText() + "'");
        System.out.println("Boton de ingreso visible: " + ((FloatingActionButton) activity.findViewById(R.id.fab)).isOrWillBeShown());
        System.out.println("WebView: " + (web.getLastLoadedUrl() != null ? web.getLastLoadedUrl() : web.getLastLoadData().data));
        System.out.println("Aviso: " + ShadowToast.getTextOfLatestToast());
    }
}
