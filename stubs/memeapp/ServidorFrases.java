// Stand-in for the app's PHP server at memeapp.example, which can't be had here: a small HTTP server that
// answers /belmevo/ListaFrase.php and /belmevo/AdicionaFrase.php in the JSON forms that the app reads.
// It keeps the phrases in memory, seeded from stubs/memeapp/frases.json. The app's URLs stay as they are:
// a run points the JVM's http.proxyHost and http.proxyPort at this server.
package memeapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServidorFrases {
	public final JSONArray frases;
	private final Random sorteio = new Random();

	public ServidorFrases(String arquivo) throws IOException, JSONException {
		frases = new JSONArray(new String(Files.readAllBytes(Paths.get(arquivo)), "UTF-8"));
	}

	/**
	 * Inicia o servidor em 127.0.0.1 na porta dada (0: uma porta livre)
	 */
	public HttpServer inicia(int porta) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange troca) throws IOException {
				try {
					byte[] corpo = responde(troca.getRequestURI()).toString().getBytes("UTF-8");
					troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					troca.sendResponseHeaders(200, corpo.length);
					troca.getResponseBody().write(corpo);
				} catch (JSONException e) {
					throw new IOException(e);
				} finally {
					troca.close();
				}
			}
		};
		servidor.createContext("/belmevo/ListaFrase.php", handler);
		servidor.createContext("/belmevo/AdicionaFrase.php", handler);
		servidor.start();
		return servidor;
	}

	private synchronized JSONObject responde(URI uri) throws JSONException, UnsupportedEncodingException {
		if (uri.getPath().endsWith("/ListaFrase.php")) {
			JSONObject frase = new JSONObject(frases.getJSONObject(sorteio.nextInt(frases.length())).toString());
			return new JSONObject().put("lista_frase", new JSONArray().put(frase.put("status", "true")));
		}
		Map<String,String> params = new HashMap<String,String>();
		for (String param : String.valueOf(uri.getRawQuery()).split("&")) {
			String[] nomeValor = param.split("=", 2);
			params.put(URLDecoder.decode(nomeValor[0], "UTF-8"), nomeValor.length > 1 ? URLDecoder.decode(nomeValor[1], "UTF-8") : "");
		}
		String frase = params.get("frase");
		JSONObject resposta = new JSONObject();
		if (frase == null || frase.trim().isEmpty()) {
			resposta.put("status", "false").put("mensagem", "Escreva uma frase antes de publicar");
		}
		else {
			frases.put(new JSONObject().put("frase", frase).put("imagem", params.get("imagem")).put("nome", params.get("nomeUsuario"))
					.put("tumblr", params.get("tumblrUsuario")).put("account", params.get("account")));
			resposta.put("status", "true").put("mensagem", "Frase publicada!");
		}
		return new JSONObject().put("adiciona_frase", new JSONArray().put(resposta));
	}

	/**
	 * Sozinho: java ... memeapp.ServidorFrases PORTA, da raiz do projeto
	 */
	public static void main(String[] args) throws Exception {
		new ServidorFrases("stubs/memeapp/frases.json").inicia(Integer.parseInt(args[0]));
		System.out.println("Servidor de frases em 127.0.0.1:" + args[0]);
	}
}
