/*
 * Checks the saved login against the server and sends the user on to the next screen. onCreate
 * reads the stored user and password from SharedPreferences through MainActivity's helpers, and
 * getConsulta sets the endpoint and starts ServiceStubAsyncTask. That task posts the credentials
 * on a background thread and parses the reply's "Datos" array. Back on the UI thread, it either
 * saves the returned permission as the user type and opens MainActivity, or clears every saved
 * value and opens LoginActivity. The outer fields carry state between the task's three phases.
 */
package com.miderix.almacenbc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.miderix.almacenbc.ui.login.LoginActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidarUsuario extends AppCompatActivity {
    public String apiPath = "";
    public String ResultaJson;
    public String ErroResultaJson;
    private ProgressDialog processDialog;
    private JSONArray resultJsonArray;
    private int success = 0;
    /**
     * A plain instance used only for its preference helpers. Each helper reads and writes through
     * the Context passed in, which here is this activity.
     */
    MainActivity LlamarClass = new MainActivity();
    String VGUsuario = "";
    String VGUpass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validar_usuario);
        VGUsuario = LlamarClass.getValueUsu(this);
        VGUpass = LlamarClass.getValuePass(this);
        //llama la funcion de conssulta
        getConsulta(VGUsuario, VGUpass);

    }

    /**
     * Has to run before the task starts, because doInBackground reads apiPath, VGUsuario and
     * VGUpass from these fields.
     */
    public void getConsulta(String USUA, String PASS) {
        apiPath = "https://shop-portal.example/apibc/controllers/usuarios/";
        //usuario y clave van en el cuerpo del POST, no en la url
        VGUsuario = USUA;
        VGUpass = PASS;
        //llmara la api
        new ServiceStubAsyncTask(this, this).execute();
    }

    public class ServiceStubAsyncTask extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";
        private Activity mActivity;
        private Context mContext;

        public ServiceStubAsyncTask(Context context,
                                    Activity activity) {
            this.mContext = context;
            this.mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request. The dialog is not cancelable, so the user
            // cannot dismiss it while the call is in progress.
            processDialog = new ProgressDialog(this.mContext);
            processDialog.setMessage("Conectando Con Servidor");
            processDialog.setCancelable(false);
            processDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // configura http.
            postDataParams = new HashMap<>();
            postDataParams.put("HTTP_ACCEPT", "application/json");
            postDataParams.put("usuario", String.valueOf(VGUsuario));
            // String.valueOf turns a null field into the text "null". The stored values default to
            // empty strings, so with no saved login the request posts empty values.
            postDataParams.put("pass", String.valueOf(VGUpass));
            HttpConnectionService sh = new HttpConnectionService();
            //recibe el mensaje y lo almacena en la variable response
            response = sh.sendRequest(apiPath, postDataParams);

            try {// ahora en conercion a JSONarray recibe los datos desde el servidor.
                // Set before parsing and reset only on JSONException. A reply that is not JSON, or
                // one that has no "Datos" array, therefore leaves success at 0.
                success=1;
                JSONObject jsonObj = new JSONObject(response);
                // obteniendo El nodo JSON Array
                resultJsonArray = jsonObj.getJSONArray("Datos");
            } catch (final JSONException e) {
                success=0;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (processDialog.isShowing())
                processDialog.dismiss();

            if (success==1) {
                if (resultJsonArray != null) {
                    // Each element overwrites ResultaJson, so the last element's "permisos" wins.
                    // For example, permisos ADMIN followed by DENEGADO ends as DENEGADO. An
                    // element that fails to parse is skipped and keeps the earlier value.
                    for (int i = 0; i < resultJsonArray.length(); i++) {
                        try {
                            JSONObject c = resultJsonArray.getJSONObject(i);
                            //Obtenemos el Dato a mostrar
                            ResultaJson = c.get("permisos").toString();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //Verificador para saber si el usuario existe o no en el servidor
                    if (ResultaJson == null || ResultaJson.isEmpty() || "DENEGADO".equals(ResultaJson)) {
                        // An empty array leaves ResultaJson null, which counts as denied. The
                        // comparison is case-sensitive, so "denegado" would be saved as a user
                        // type.
                        Toast.makeText(getApplicationContext(),"Acceso Denegado",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ValidarUsuario.this, LoginActivity.class);
                        startActivity(intent);
                        // Clears user, password and type together, so MainActivity treats the user
                        // as logged out.
                        LlamarClass.saveValue(ValidarUsuario.this, "","","");
                    } else {
                        Toast.makeText(getApplicationContext(),"Bienvenido",Toast.LENGTH_LONG).show();
                        //Salva el tipo de usuario
                        LlamarClass.saveValueTip(ValidarUsuario.this, ResultaJson);
                        Intent intent = new Intent(ValidarUsuario.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(),"Usuario No Valido",Toast.LENGTH_LONG).show();
                // The same clearing as the denied branch, used here when the reply could not be
                // parsed.
                LlamarClass.saveValue(ValidarUsuario.this, "","","");
                Intent intent = new Intent(ValidarUsuario.this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }
}
