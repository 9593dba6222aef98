/*
 * Downloads an image from the URL passed to execute and shows it in the given ImageView.
 * doInBackground stores the drawable in a field. onPostExecute, which AsyncTask runs after it on
 * the main thread, sets the drawable only when the download worked.
 */
package br.com.soldelia;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncTaskCarregaImagem extends AsyncTask<String, Object, Boolean> {
	private Drawable drawable = null;
	private Activity activity;
	private ImageView imagem;
	
	/**
	 * Construtor
	 * @param ac Activity
	 */
	public AsyncTaskCarregaImagem(Activity ac, ImageView img) {
		activity = ac;
		imagem = img;
	}
  
	@Override
    protected Boolean doInBackground(String... params) {
		String url = params[0];
		Boolean b;
		try {
			drawable = Drawable.createFromStream((InputStream) new URL(url).getContent(), "picture");
			b = true;
		} catch (IOException e) {
			// On IOException the view is left unchanged.
			b = false;
			Log.e("Carregamento de picture", e.getMessage());
		}		
		return b;
    }
  
    @Override
    protected void onPostExecute(Boolean result) {  
		if (result) {
			imagem.setImageDrawable(drawable);
		}		
	} 
}
