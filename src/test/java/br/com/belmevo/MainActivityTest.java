/*
 * Robolectric tests of MainActivity, run against the in-memory phrase server that Servidor.inicia
 * starts and that the JVM proxy settings send all HTTP to. Most tests build the screen with
 * inicia, which waits until a phrase is shown, and then use fraseMostrada to find that phrase's
 * server entry. Checks on signature, image, sharing and Facebook publishing then compare against
 * that same data. Other tests change connectivity or the proxy port to check the error view and
 * the reload after a failed request.
 */
package br.com.belmevo;

import static br.com.belmevo.Servidor.espera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import memeapp.ServidorFrases;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Servidor.inicia returns one server for the whole JVM, so phrases a test adds stay for the
	 * tests after it.
	 */
	private ServidorFrases servidor;
	private MainActivity activity;
	private TextView textFrases;

	@Before
	public void iniciaServidor() throws Exception {
		servidor = Servidor.inicia();
	}

	/**
	 * Builds the activity through create, start and resume, then turns the main looper until the
	 * phrase text is non-empty. espera fails the test after its roughly 10 s limit.
	 */
	private void inicia() throws Exception {
		activity = Robolectric.setupActivity(MainActivity.class);
		textFrases = activity.findViewById(R.id.textFrases);
		espera(() -> textFrases.length() > 0);
	}

	/** A frase do servidor que a tela mostra */
	private JSONObject fraseMostrada() throws Exception {
		// Matches by exact text, so if two entries share a phrase the first is returned. No match
		// fails the test instead of returning null.
		for (int i = 0; i < servidor.frases.length(); i++) {
			if (servidor.frases.getJSONObject(i).getString("frase").contentEquals(textFrases.getText())) {
				return servidor.frases.getJSONObject(i);
			}
		}
		throw new AssertionError("frase que o servidor não tem: " + textFrases.getText());
	}

	@Test
	public void aoIniciarMostraUmaFraseDoServidor() throws Exception {
		inicia();
		JSONObject frase = fraseMostrada();
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertTrue(activity.findViewById(R.id.buttonEnviar).isShown());
		assertEquals("Enviado por: " + frase.getString("nome"), ((TextView) activity.findViewById(R.id.textAssinatura)).getText().toString());
		ImageView imagemMeme = activity.findViewById(R.id.imagemMeme);
		// The expected id is resolved from the server's image name, such as memes_26 giving
		// mipmap/memes_26 in the app package. The shadow reports which resource id the drawable
		// was created from.
		assertEquals(activity.getResources().getIdentifier("mipmap/" + frase.getString("imagem"), null, "br.com.belmevo"),
				shadowOf(imagemMeme.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageShare).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageShareFacebook).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void toqueNoMemeCarregaOutraFrase() throws Exception {
		inicia();
		activity.findViewById(R.id.imagemMeme).performClick();
		// The click clears the text before the new reply arrives, and this assertion relies on
		// that. The next phrase may be the same one again, since the server draws at random.
		assertEquals("", textFrases.getText().toString());
		espera(() -> textFrases.length() > 0);
		fraseMostrada();
	}

	@Test
	public void semConexaoMostraOErroEToqueNeleRecarrega() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile info is saved so it can be put back later. Clearing both mobile and Wi-Fi
		// makes the activity see no connection.
		NetworkInfo movel = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		activity = Robolectric.setupActivity(MainActivity.class);
		textFrases = activity.findViewById(R.id.textFrases);
		View textErroConexao = activity.findViewById(R.id.textErroConexao);
		assertEquals(View.VISIBLE, textErroConexao.getVisibility());

		// Restoring mobile alone is enough for the retry to find a network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, movel);
		textErroConexao.performClick();
		assertEquals(View.GONE, textErroConexao.getVisibility());
		espera(() -> textFrases.length() > 0);
		fraseMostrada();
	}

	@Test
	public void falhaDoPedidoNaoPrendeATelaETentaDeNovo() throws Exception {
		// http.proxyPort is JVM-wide and points at the stub server. Port 1 makes every request
		// fail to connect.
		String porta = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nada escuta ali: o pedido falha
		AtomicBoolean restaurada = new AtomicBoolean();
		// se a tela refizer o pedido na thread principal, só sai daqui quando o proxy voltar
		Thread volta = new Thread(() -> {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				return;
			}
			restaurada.set(true);
			System.setProperty("http.proxyPort", porta);
		});
		volta.start();
		activity = Robolectric.setupActivity(MainActivity.class);
		textFrases = activity.findViewById(R.id.textFrases);
		// About half a second of looper turns gives the failure time to come back, well before the
		// 5 s restore. The progress bar must still be visible and the port must not yet be
		// restored.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(restaurada.get());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

		// The interrupt stops the delayed restore, so it cannot later overwrite the port or run
		// into another test.
		volta.interrupt();
		System.setProperty("http.proxyPort", porta);
		espera(() -> textFrases.length() > 0);
		fraseMostrada();
	}

	@Test
	public void compartilhaAFraseEOMeme() throws Exception {
		inicia();
		JSONObject frase = fraseMostrada();
		activity.findViewById(R.id.imageShare).performClick();
		// getNextStartedActivity removes the intent it returns, so the chooser can be read only
		// once.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		// The store link is appended right after the phrase, with no separator.
		assertEquals(frase.getString("frase") + "https://play.google.com/store/apps/details?id=br.com.belmevo", envio.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("android.resource://br.com.belmevo/mipmap/" + frase.getString("imagem")), envio.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void publicaNoFacebookAFraseEOMeme() throws Exception {
		inicia();
		JSONObject frase = fraseMostrada();
		activity.findViewById(R.id.imageShareFacebook).performClick();
		// The stub SimpleFacebook is a singleton whose wall keeps feeds from earlier tests, so the
		// post made here is the last one.
		List<Feed> wall = SimpleFacebook.getInstance(activity).wall;
		Feed feed = wall.get(wall.size() - 1);
		assertEquals(frase.getString("frase"), feed.description);
		assertEquals("http://www.memeapp.example/belmevo/memes/" + frase.getString("imagem") + ".png", feed.picture);
	}

	@Test
	public void mostraAFotoDoRemetente() throws Exception {
		// The tumblr field is the photo URL that Servidor serves at /foto.png through the proxy.
		servidor.frases.put(new JSONObject().put("frase", "Frase com foto").put("imagem", "memes_30").put("nome", "Eva").put("tumblr", Servidor.FOTO));
		inicia();
		// o servidor sorteia a frase: toca no meme até vir a que tem foto
		for (int i = 0; i < 100 && !textFrases.getText().toString().equals("Frase com foto"); i++) {
			activity.findViewById(R.id.imagemMeme).performClick();
			espera(() -> textFrases.length() > 0);
		}
		ImageView imagemUser = activity.findViewById(R.id.imagemUser);
		// The photo is fetched over HTTP, so the wait keeps turning the looper until a drawable is
		// set.
		espera(() -> imagemUser.getDrawable() != null);
	}
}
