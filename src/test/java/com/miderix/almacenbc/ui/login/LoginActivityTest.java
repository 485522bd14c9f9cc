/*
 * Tests of LoginActivity. Each test types into the username and password fields and clicks either
 * login or register. It then checks the field errors, the values saved through MainActivity's
 * helpers, and which activity was started.
 */
package com.miderix.almacenbc.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.miderix.almacenbc.MainActivity;
import com.miderix.almacenbc.R;
import com.miderix.almacenbc.Registrar;
import com.miderix.almacenbc.ValidarUsuario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Field initializers run for each test instance, and JUnit makes a new instance for every
     * test, so each test gets its own freshly set up activity.
     */
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    private final EditText usuario = activity.findViewById(R.id.username);
    private final EditText pass = activity.findViewById(R.id.password);

    @Test
    public void guardaUsuarioYClaveYValida() {
        usuario.setText("cliente@mail.example");
        pass.setText("clave123");
        activity.findViewById(R.id.login).performClick();
        MainActivity main = new MainActivity();
        assertEquals("cliente@mail.example", main.getValueUsu(activity));
        assertEquals("clave123", main.getValuePass(activity));
        assertEquals(ValidarUsuario.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechazaUsuarioOClaveVacios() {
        // The username is left empty, so the username check fails first and the password is never
        // looked at.
        pass.setText("clave123");
        activity.findViewById(R.id.login).performClick();
        assertNotNull(usuario.getError());

        // "admin" must pass the username check, since otherwise the password error below would
        // never be set.
        usuario.setText("admin");
        pass.setText("");
        activity.findViewById(R.id.login).performClick();
        assertNotNull(pass.getError());
        // Neither click saved anything. getNextStartedActivity returns null when no activity was
        // started.
        assertEquals("", new MainActivity().getValueUsu(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registrarseAbreElRegistro() {
        // No fields are filled in: the register button opens Registrar whatever the fields hold.
        activity.findViewById(R.id.registrar).performClick();
        assertEquals(Registrar.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
