/*
 * Sends a new phrase to the server. onPreExecute shows a progress dialog the user can't cancel.
 * doInBackground sends the phrase, meme name, user name, picture and account. onPostExecute shows
 * the server's message, finishes the activity on success and dismisses the dialog.
 */
package br.com.soldelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.belmevo.MainActivity;
import br.com.talvovan.WebService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AsyncTaskPublicarMeme extends AsyncTask<String, Object, Boolean> {
	private Activity activity;
	private ProgressDialog progressDialog;
	private String mensagem;
	
	/**
	 * Construtor
	 * @param ac Activity
	 */
	public AsyncTaskPublicarMeme(Activity ac) {
		activity = ac;
	}
	
	@Override
    protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "Aguarde", "Carregando frase", false, false);
    }  

  
	@Override
    protected Boolean doInBackground(String... params) {
		String url = "http://memeapp.example/belmevo/AdicionaFrase.php"; 
		WebService webService = new WebService(url);
		
		Map<String,String> paramsWS = new HashMap<String,String>();
		paramsWS.put("frase", params[0]);
		// Keeps the entry after the slash of a resource name, e.g. pkg:mipmap/memes_30 becomes
		// memes_30; the name must contain a slash.
		paramsWS.put("imagem", params[1].split("/")[1]);
		paramsWS.put("nomeUsuario", params[2]);
		paramsWS.put("tumblrUsuario", params[3]);
		// Set in MainActivity.onCreate, so it is null if that activity was not created in this
		// process.
		paramsWS.put("account", MainActivity.ACCOUNT);
		
		//Teste para descobrir o retorno
		Boolean b = null;
		try {
			String returnWS = webService.webGet("", paramsWS);
			JSONObject object = new JSONObject(returnWS).getJSONArray("adiciona_frase").getJSONObject(0);
	        String status = object.get("status").toString();
	        // mensagem is read whether status is true or false, so the toast shows the server's
	        // text in both cases.
	        mensagem = object.get("mensagem").toString();
	        // Only the text true, in any case, counts as success.
	        b = Boolean.parseBoolean(status);
			
		} catch (Exception e) {
			e.getMessage();
			b = false;
		}
		
		return b;
    }
  
    @Override
    protected void onPostExecute(Boolean result) {
		Toast.makeText(activity, mensagem, Toast.LENGTH_SHORT).show();
		if (result) {
			activity.finish();
		}
		
		// The dialog is dismissed on both outcomes.
		progressDialog.dismiss();
	}  
    
    /**
     * Busca o drawable da imagem pelo nome do recurso
     * @param name
     * @return
     */
    @SuppressWarnings("unused")
	private Drawable getImageByName(String name){
    	return activity.getResources().getDrawable(activity.getResources().getIdentifier(name, null, activity.getPackageName()));
    }
}
