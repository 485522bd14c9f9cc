// Stand-in del API de usuarios del portal (shop-portal.example), que aqui no se alcanza.
// Servidor HTTPS en este equipo (127.0.0.1:443) con el certificado de stubs/portal.p12;
// responde en /apibc/controllers/usuarios/ al formulario POST usuario=..&pass=.. con los
// permisos que stubs/usuarios.txt da a ese usuario y contraseña, o DENEGADO.
// Se arranca solo con: java stubs/PortalStub.java (como root, por el puerto 443).
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalStub {

    public static HttpsServer iniciar() throws Exception {
        char[] clave = "almacenbc".toCharArray();
        KeyStore almacen = KeyStore.getInstance("PKCS12");
        try (FileInputStream archivo = new FileInputStream("stubs/portal.p12")) {
            almacen.load(archivo, clave);
        }
        KeyManagerFactory llaves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        llaves.init(almacen, clave);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(llaves.getKeyManagers(), null, null);
        HttpsServer servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
        servidor.createContext("/apibc/controllers/usuarios/", intercambio -> {
            Map<String, String> formulario = leerFormulario(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] respuesta = ("{\"Datos\":[{\"permisos\":\""
                    + permisos(formulario.get("usuario"), formulario.get("pass")) + "\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            intercambio.sendResponseHeaders(200, respuesta.length);
            try (OutputStream salida = intercambio.getResponseBody()) {
                salida.write(respuesta);
            }
        });
        servidor.start();
        return servidor;
    }

    private static Map<String, String> leerFormulario(String formulario) {
        Map<String, String> valores = new HashMap<>();
        for (String par : formulario.split("&")) {
            String[] partes = par.split("=", 2);
            valores.put(URLDecoder.decode(partes[0], StandardCharsets.UTF_8),
                    partes.length > 1 ? URLDecoder.decode(partes[1], StandardCharsets.UTF_8) : "");
        }
        return valores;
    }

    // permisos del usuario con esa contraseña en stubs/usuarios.txt
    private static String permisos(String usuario, String pass) throws java.io.IOException {
        for (String linea : Files.readAllLines(Paths.get("stubs/usuarios.txt"), StandardCharsets.UTF_8)) {
            String[] campos = linea.trim().split("\\s+");
            if (!linea.startsWith("#") && campos.length == 3
                    && campos[0].equals(usuario) && campos[1].equals(pass)) {
                return campos[2];
            }
        }
        return "DENEGADO";
    }

    public static void main(String[] args) throws Exception {
        iniciar();
        System.out.println("Portal stand-in en https://127.0.0.1:443 (shop-portal.example)");
    }
}
