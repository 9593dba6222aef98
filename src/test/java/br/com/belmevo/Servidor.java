package br.com.belmevo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import memeapp.ServidorFrases;

/**
 * O servidor stand-in das frases, iniciado uma vez, com uma foto em FOTO; o proxy do JVM aponta para ele
 */
class Servidor {
	static final String FOTO = "http://memeapp.example/foto.png";
	private static ServidorFrases servidor;

	/**
	 * Only the first call starts a server, and it is shared by every test in the JVM. The proxy
	 * properties send all HTTP through it, so the app's URLs stay unchanged.
	 */
	static synchronized ServidorFrases inicia() throws Exception {
		if (servidor == null) {
			servidor = new ServidorFrases("stubs/memeapp/frases.json");
			// Port 0 takes a free port, which is read back for http.proxyPort below.
			HttpServer http = servidor.inicia(0);
			final byte[] foto = Files.readAllBytes(Paths.get("src/main/res/mipmap/memes_26.png"));
			http.createContext("/foto.png", troca -> {
				// octet-stream: o JVM devolve um InputStream, como o telefone
				troca.getResponseHeaders().set("Content-Type", "application/octet-stream");
				troca.sendResponseHeaders(200, foto.length);
				troca.getResponseBody().write(foto);
				troca.close();
			});
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		}
		return servidor;
	}

	/**
	 * Roda o looper principal até a condição valer, por até 10 s
	 */
	static void espera(Callable<Boolean> condicao) throws Exception {
		// 1000 tries at 10 ms each is about 10 s. The condition is checked once more after the
		// loop, so a timeout fails the test.
		for (int i = 0; i < 1000 && !condicao.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condicao.call());
	}
}
