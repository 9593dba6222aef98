package br.com.talvovan;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class WebService {
	private String url;

	public WebService(String url) {
		this.url = url;
	}

	/**
	 * Faz um GET em url + methodName com os parâmetros na query string
	 * @return o corpo da resposta
	 */
	public String webGet(String methodName, Map<String,String> params) throws IOException {
		String query = "";
		for (Map.Entry<String,String> param : params.entrySet()) {
			query += (query.isEmpty() ? "?" : "&") + URLEncoder.encode(param.getKey(), "UTF-8") + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
		}
		Scanner scanner = new Scanner(new URL(url + methodName + query).openStream(), "UTF-8");
		try {
			// "\A" matches only at the start of input, so next() returns the whole body. An empty
			// body throws NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		} finally {
			scanner.close();
		}
	}
}
