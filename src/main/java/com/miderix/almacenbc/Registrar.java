/*
 * Shows the server's user registration page inside a WebView, with a banner ad at the bottom and
 * two buttons that open MainActivity or LoginActivity. onCreate builds the registration URL,
 * cargarweb appends a random cache number to it, and webWi uses the current network state to
 * decide between loading that URL and showing the local offline notice built by
 * getMensajeSinCOneccion. The cache field keeps the last number drawn and is written only by
 * cargarweb.
 */
package com.miderix.almacenbc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.miderix.almacenbc.ui.login.LoginActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class Registrar extends AppCompatActivity {
    /**
     * Empty until the first load; after that it always holds a decimal string from 65 to 80.
     */
    private String cache = "";
    //adBanner
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar);
        Button btnInicio = findViewById(R.id.button);
        Button btnIngresar = findViewById(R.id.button2);
        //Adbanner----
        mAdView = findViewById(R.id.adViewInferior);
        // An AdRequest with no extra targeting; loadAd fetches the ad in the background, so the
        // banner can fill in after the rest of the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //----- fin
        btnInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Registrar.this, MainActivity.class);
                startActivity(intent);
            }
        });
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Registrar.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        //inicializa la variable webview
        WebView webViewRegistro = findViewById(R.id.WebView);
        // Transparent so the layout background shows through until the page paints its own, and
        // behind the offline notice, which sets no background colour.
        webViewRegistro.setBackgroundColor(Color.TRANSPARENT);
                    /*añade la url de consulta y un numero aleatorio en el parametro cache
                     * */
        //el mensaje de la app para registro en el servidor.
        String urlRegistro = "https://shop-portal.example/alliomodulo/mod_regisusu/?token=" + getString(R.string.token) + "&cache=";

        // The URL already ends in "&cache=", so cargarweb only has to append the number.
        cargarweb(urlRegistro, webViewRegistro);


    }

    //Funcion para cargar la web
    public void cargarweb(String url, WebView WebView) {
        Random a = new Random();
        // nextInt(16) yields 0 to 15, so the value is 65 to 80. For example, a draw of 3 gives 68
        // and the URL ends in "&cache=68", so successive loads usually request different URLs.
        cache = String.valueOf(65 + a.nextInt(81 - 65));
        url = url + cache;
        webWi(url, WebView, getMensajeSinCOneccion());
    }

    //Funcion Webview
    public void webWi(String url, WebView WebView, String html) {
        // JavaScript is switched on before either branch, so it applies to the remote page and to
        // the offline HTML alike.
        WebView.getSettings().setJavaScriptEnabled(true);
        // preguntamos si hay algun tipo de conexion
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            // si la hay entonces ahora preguntamos si se alguna de las dos
            // es exactamente true
            NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // getNetworkInfo can return null when the device has no network of that type, hence
            // the null check before isConnected.
            boolean isWiFi = networkInfo != null && networkInfo.isConnected();
            boolean is3g = mobileInfo != null && mobileInfo.isConnected();
            //si es exactamente true entra
            if (isWiFi || is3g) {
                // Reached only with a connected Wi-Fi or mobile network. An active network of any
                // other type falls to the else branch and gets the offline notice.
                WebView.loadUrl(url);
                // A default WebViewClient keeps pages that links open inside this WebView instead
                // of handing them to an external browser.
                WebView.setWebViewClient(new WebViewClient());
            } else {
                //red activa de otro tipo o aun sin conectar
                WebView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
            }
        } else {
            // No active network at all. With a null base URL the notice is loaded as inline data
            // with no origin.
            WebView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
            WebView.setWebViewClient(new WebViewClient());
        }


    }

    public String getMensajeSinCOneccion() {

        // A fixed notice in Spanish, English and German, ending with contact addresses as plain
        // text. It is rebuilt on every call.
        String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head>" +
                "<body>No Hay Coneccion" +
                "<h2> Este Sistema Necesita de Conexión a internet, Verifique su móvil o su conexión.</h2>";

        html += "<hr/>";
        html += "<h2>This System Needs Internet Connection, Verify your mobile or your connection.</h2>";
        html += "<hr/>";
        html += "<h2>Dieses System benötigt eine Internetverbindung. Überprüfen Sie Ihr Mobiltelefon oder Ihre Verbindung.</h2>";

        html += "<hr>";
        html += "<p  align='center'><strong><font color='#993366'>www.vendor-one.example - www.vendor-two.example - ";
        html += "www.support-site.example - soporte@support-site.example</font></strong></p></body></html>";

        return html;

    }
}
