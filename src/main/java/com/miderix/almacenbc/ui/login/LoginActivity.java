/*
 * Reads a username and password, checks them locally, saves them with an empty user type and then
 * opens ValidarUsuario. A second button opens Registrar.
 */
package com.miderix.almacenbc.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.miderix.almacenbc.MainActivity;
import com.miderix.almacenbc.R;
import com.miderix.almacenbc.Registrar;
import com.miderix.almacenbc.ValidarUsuario;

public class LoginActivity extends AppCompatActivity {
    /**
     * A MainActivity made with new is never started by the system. Here it serves only for
     * isUserNameValid and saveValue, and saveValue is given this activity as its context.
     */
    MainActivity LlamarClass = new MainActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The fields are final so the anonymous listener below can capture them and pass them to
        // ingresar.
        final EditText usuarioEditText = findViewById(R.id.username);
        final EditText passEditText = findViewById(R.id.password);
        Button btnIngresar = findViewById(R.id.login);
        Button btnRegistrar = findViewById(R.id.registrar);
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ingresar(usuarioEditText, passEditText);
            }
        });
        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, Registrar.class);
                startActivity(intent);
            }
        });
    }

    //verifica los datos, los guarda y llama la validacion del usuario con el servidor
    private void ingresar(EditText usuarioEditText, EditText passEditText) {
        String VGusuario = usuarioEditText.getText().toString();
        String VGpass = passEditText.getText().toString();
        // The username is checked first and then the password. The first failure marks that field
        // and returns, so nothing is saved and no screen is opened.
        if (!LlamarClass.isUserNameValid(VGusuario)) {
            usuarioEditText.setError(getString(R.string.usuario_invalido));
            return;
        }
        if (VGpass.isEmpty()) {
            passEditText.setError(getString(R.string.clave_requerida));
            return;
        }
        //el tipo de usuario lo guarda ValidarUsuario con la respuesta del servidor
        LlamarClass.saveValue(this, VGusuario, VGpass, "");
        Intent intent = new Intent(this, ValidarUsuario.class);
        startActivity(intent);
    }
}
