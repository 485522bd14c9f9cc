/*
 * Builds a form body from the map, sends it by POST to the given address, and returns the whole
 * reply as text. It returns an empty string when an IOException occurs, whether the address cannot
 * be reached or the server answers with an error status.
 */
package com.miderix.almacenbc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

//Conexion con el servidor: envia los parametros por POST y devuelve la respuesta
public class HttpConnectionService {

    /**
     * The map must not be null, and neither may its keys or values: URLEncoder.encode throws a
     * NullPointerException on null, and that is not caught here because only IOException is.
     */
    public String sendRequest(String apiPath, HashMap<String, String> postDataParams) {
        try {
            StringBuilder parametros = new StringBuilder();
            for (Map.Entry<String, String> param : postDataParams.entrySet()) {
                if (parametros.length() > 0) {
                    parametros.append("&");
                }
                parametros.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection conexion = (HttpURLConnection) new URL(apiPath).openConnection();
            conexion.setRequestMethod("POST");
            conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // This must come before getOutputStream, which otherwise throws a ProtocolException
            // (an IOException) and so ends in the empty reply.
            conexion.setDoOutput(true);
            OutputStream salida = conexion.getOutputStream();
            salida.write(parametros.toString().getBytes("UTF-8"));
            salida.close();
            //lee la respuesta completa
            BufferedReader lector = new BufferedReader(new InputStreamReader(conexion.getInputStream(), "UTF-8"));
            StringBuilder respuesta = new StringBuilder();
            String linea;
            while ((linea = lector.readLine()) != null) {
                // readLine strips line endings, so each line, the last one included, gets "\n"
                // back. A one-line reply "OK" returns "OK\n".
                respuesta.append(linea).append("\n");
            }
            lector.close();
            return respuesta.toString();
        } catch (IOException e) {
            //sin respuesta: ValidarUsuario lo toma como usuario no valido
            e.printStackTrace();
            return "";
        }
    }
}
