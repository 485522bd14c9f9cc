package com.miderix.almacenbc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.miderix.almacenbc.ui.login.LoginActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Random;

public class MainActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    //variables para el Drawer
    private AppBarConfiguration mAppBarConfiguration;
    private DrawerLayout drawer;

    private String PREFS_KEY = "Marker_Referencia";
    FloatingActionButton fab;
    private int activo = 1;
    private String VAusuario = "";
    private String VAusutipo = "";
    private String Vgcache = "";
    private String cache = "";

    //adBanner
    private AdView mAdView;
    private static final String TAG = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //inicia variables
        VAusuario = getValueUsu(this);
        //inicio del FAB
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llamarlogon();
            }
        });
        //Drawer set
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow)
                .setDrawerLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        //set listener del menu de navegacion
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        int id = item.getItemId();
                        final WebView webView = findViewById(R.id.WebView);
                        if (id == R.id.nav_home) {
                            //el mensaje de la app para registro en el servidor.
                            VAusuario = getValueUsu(MainActivity.this);
                            String msg = "NAVHOME";
                            cargarweb("https://shop-portal.example/?usu=" + Uri.encode(VAusuario) + "&origen=APP&accion=" + msg + "&token=" + getString(R.string.token) + "&cache=", webView);
                        }
                        if (id == R.id.nav_gallery) {
                            //el mensaje de la app para registro en el servidor.
                            VAusuario = getValueUsu(MainActivity.this);
                            String msg = "NAVGALLERY";
                            if (isUserNameValid(VAusuario)) {
                                cargarweb("https://shop-portal.example/micuenta/?usuario=" + Uri.encode(VAusuario) + "&origen=APP&accion=" + msg + "&token=" + getString(R.string.token) + "&cache=", webView);
                            } else {
                                //NAvega hacia la interface del login
                                llamarlogon();
                            }
                        }
                        if (id == R.id.nav_slideshow) {
                            //el mensaje de la app para registro en el servidor.
                            String msg = "NAVSLIDESHOW";
                            cargarweb("https://shop-portal.example/?&origen=APP&accion=" + msg + "&origen=APP&cache=", webView);
                        }
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                });
        VAusutipo = getTipoUsuario(this);
        //mensaje de validacion del usuario
        Toast.makeText(this, "Usuario:" + VAusutipo, Toast.LENGTH_SHORT).show();
        //Veridicar si  el usuario esta registrado
        if (isUserNameValid(VAusuario)) {
            //oculta el fab
            fab.hide();
            WebView webViewFAB = findViewById(R.id.WebView);
            //el mensaje de la app para registro en el servidor.
            String msg = "FAB";
            cargarweb("https://shop-portal.example/?usu=" + Uri.encode(VAusuario) + "&origen=APP&accion=" + msg + "&token=" + getString(R.string.token) + "&cache=", webViewFAB);
        } else {
            saveValue(MainActivity.this, "", "", "");
            VAusuario = "";
            //muestra el fab
            fab.show();
        }
        //registro usuario
        VAusuario = getValueUsu(this);
        // mostrando el menu
        View headerMenu = navigationView.getHeaderView(0);
        TextView textUsuario = headerMenu.findViewById(R.id.textView);
        textUsuario.setText(VAusuario);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        String msg = getString(R.string.msg_token_fmt) + token;
                        Log.d(TAG, msg);
                    }
                });

        WebView webViewIni = findViewById(R.id.WebView);
        //el mensaje de la app para registro en el servidor.
        String msg = "INI";
        cargarweb("https://shop-portal.example/?usu=" + Uri.encode(VAusuario) + "&origen=APP&accion=" + msg + "&token=" + getString(R.string.token) + "&cache=", webViewIni);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Toast.makeText(this, "Cerrar sesion", Toast.LENGTH_SHORT).show();
            fab.show();
            saveValue(MainActivity.this, "", "", "");
            final WebView webViewFAB = findViewById(R.id.WebView);
            //el mensaje de la app para registro en el servidor.
                String msg ="ACTSETTING";
            String usersetting = "NULL";
            cargarweb("https://shop-portal.example/?usu=" + usersetting + "&origen=APP&accion=" + msg + "&token=" + getString(R.string.token) + "&cache=", webViewFAB);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //funcion para validar el usuario
    public boolean isUserNameValid(String username) {
        if (username == null) {
            return false;
        }
        if (username.contains("@")) {
            return Patterns.EMAIL_ADDRESS.matcher(username).matches();
        } else {
            return !username.trim().isEmpty();
        }
    }

    public void cargarweb(String url, WebView WebView) {
        Random a = new Random();
        cache = String.valueOf(65 + a.nextInt(81 - 65));
        url = url + cache;
        webWi(url, WebView, getMensajeSinCOneccion());
    }

    //Funcion para llmara la Interface de Login
    public void llamarlogon() {
        activo = 0;
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    //funcion guadar los datos la variable usuario
    public void saveValue(Context ctx, String VGusuario, String VGpass, String VGtipo) {
        SharedPreferences pref = ctx.getSharedPreferences(PREFS_KEY, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("VGUsuario", VGusuario);
        editor.putString("VGUpass", VGpass);
        editor.putString("VGUtipo", VGtipo);
        editor.commit();
    }

    //funcion guadar el tipo de usuario
    public void saveValueTip(Context ctx, String VGtipo) {
        SharedPreferences pref = ctx.getSharedPreferences(PREFS_KEY, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("VGUtipo", VGtipo);
        editor.commit();
    }

    //obteniendo el valor de la variable usuario
    public String getValueUsu(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PREFS_KEY, ctx.MODE_PRIVATE);
        return pref.getString("VGUsuario", "");
    }

    //obteniendo el valor de la variable pass
    public String getValuePass(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PREFS_KEY, ctx.MODE_PRIVATE);
        return pref.getString("VGUpass", "");
    }

    //obteniendo el valor del tipo de usuario
    public String getTipoUsuario(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PREFS_KEY, ctx.MODE_PRIVATE);
        return pref.getString("VGUtipo", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    //Funcion Webview
    public void webWi(String url, WebView WebView, String html) {
        WebView.getSettings().setJavaScriptEnabled(true);
        // preguntamos si hay algun tipo de conexion
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            // si la hay entonces ahora preguntamos si se alguna de las dos
            // es exactamente true
            NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isWiFi = networkInfo != null && networkInfo.isConnected();
            boolean is3g = mobileInfo != null && mobileInfo.isConnected();
            //si es exactamente true entra
            if (isWiFi || is3g) {
                WebView.loadUrl(url);
                WebView.setWebViewClient(new WebViewClient());
            } else {
                //red activa de otro tipo o aun sin conectar
                WebView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
            }
        } else {
            WebView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
            WebView.setWebViewClient(new WebViewClient());
        }
    }

    public String getMensajeSinCOneccion() {
        String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head>" + "<body>No Hay Coneccion<h2> Este Sistema Necesita de Conexión a internet, Verifique su móvil o su conexión.</h2>";
        html += "<hr/>";
        html += "<h2>This System Needs Internet Connection, Verify your mobile or your connection.</h2>";
        html += "<hr/>";
        html += "<h2>Dieses System benötigt eine Internetverbindung. Überprüfen Sie Ihr Mobiltelefon oder Ihre Verbindung.</h2>";
        html += "<hr>";
        html += "<p  align='center'><strong><font color='#993366'>https://shop-portal.example/ - ";
        html += "contacto@mail.example</font></strong></p></body></html>";
        return html;
    }

}
