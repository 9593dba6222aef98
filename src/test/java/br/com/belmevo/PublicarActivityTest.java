/*
 * Robolectric tests of the path from MainActivity's Enviar button through LoginActivity to
 * PublicarActivity, and of publishing a phrase to the stub server. Setup registers a Google
 * account and names the Facebook person in the system properties that the stub SimpleFacebook
 * reads. enviar and abrePublicar build each screen from the intent the previous one started,
 * because Robolectric does not launch activities by itself. The publishing tests check the toast,
 * whether the screen finishes and what the server's list gained.
 */
package br.com.belmevo;

import static br.com.belmevo.Servidor.espera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import memeapp.ServidorFrases;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicarActivityTest {
	private ServidorFrases servidor;
	private ActivityController<MainActivity> main;

	@Before
	public void iniciaServidor() throws Exception {
		servidor = Servidor.inicia();
		// This account name is what a published phrase carries as account.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("fulano@gmail.com", "com.google"));
		// These properties are JVM-wide. semPessoaOLoginFalhaEAvisa clears the name, and this
		// method sets it again before each test.
		System.setProperty("simplefacebook.name", "Fulano");
		System.setProperty("simplefacebook.picture", Servidor.FOTO);
	}

	/** Toca em Enviar na tela principal e devolve a tela de login que ela abre */
	private Activity enviar() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.buttonEnviar).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent login = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
	}

	private PublicarActivity abrePublicar() {
		Activity login = enviar();
		// The stub signs in synchronously, so LoginActivity has already started publishing and
		// finished during setup.
		assertTrue(login.isFinishing());
		// Main is paused and stopped as it would be when the next screen covers it, and the dialog
		// it showed must then be gone.
		main.pause().stop();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return Robolectric.buildActivity(PublicarActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	@Test
	public void enviarAbrePublicarComONomeEAFotoDoPerfil() throws Exception {
		PublicarActivity publicar = abrePublicar();
		assertEquals("Fulano", ((TextView) publicar.findViewById(R.id.textProfile)).getText().toString());
		ImageView imageProfile = publicar.findViewById(R.id.imageProfile);
		espera(() -> imageProfile.getDrawable() != null);
	}

	@Test
	public void publicaAFraseComOMemeEscolhido() throws Exception {
		PublicarActivity publicar = abrePublicar();
		// The image asserted below, memes_28, is the one reached after these two taps.
		publicar.findViewById(R.id.arrowRight).performClick();
		publicar.findViewById(R.id.arrowRight).performClick();
		((EditText) publicar.findViewById(R.id.inputFrase)).setText("Eu quando o \"build\" passa");
		publicar.findViewById(R.id.buttonPublicar).performClick();
		// Publishing goes over HTTP, so the looper is turned until the screen finishes.
		espera(() -> publicar.isFinishing());
		assertEquals("Frase publicada!", ShadowToast.getTextOfLatestToast());

		// The server appends each new phrase, so the newest one is last.
		JSONObject frase = servidor.frases.getJSONObject(servidor.frases.length() - 1);
		assertEquals("Eu quando o 'build' passa", frase.getString("frase"));
		assertEquals("memes_28", frase.getString("imagem"));
		assertEquals("Fulano", frase.getString("nome"));
		// The profile picture URL set in setup is sent as the tumblr field.
		assertEquals(Servidor.FOTO, frase.getString("tumblr"));
		assertEquals("fulano@gmail.com", frase.getString("account"));
	}

	@Test
	public void fraseVaziaEhRecusada() throws Exception {
		PublicarActivity publicar = abrePublicar();
		// The count taken before the click shows that nothing was added.
		int frases = servidor.frases.length();
		publicar.findViewById(R.id.buttonPublicar).performClick();
		// The toast is awaited rather than read at once, because it may only appear after a reply.
		// Its text matches the server's answer to a blank phrase.
		espera(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Escreva uma frase antes de publicar", ShadowToast.getTextOfLatestToast());
		assertFalse(publicar.isFinishing());
		assertEquals(frases, servidor.frases.length());
	}

	@Test
	public void semPessoaOLoginFalhaEAvisa() throws Exception {
		// With no name the stub's login calls onFail, so LoginActivity only shows a toast and
		// finishes.
		System.clearProperty("simplefacebook.name");
		Activity login = enviar();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível entrar"));
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
