/*
 * Background task that asks the server for one phrase and shows it. doInBackground reads the first
 * entry of lista_frase into public fields and returns true only when its status parses as true.
 * onPostExecute then runs on the main thread: it looks up the meme drawable by name, fills the
 * texts, downloads the sender picture on a separate thread, and wires both share buttons to the
 * loaded phrase. On false it starts a new task with the same views.
 */
package br.com.soldelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.talvovan.WebService;

import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AsyncTaskCarregaFrase extends AsyncTask<Integer, Object, Boolean> {
	private Activity activity;
	private ProgressDialog progressDialog;
	
	private ImageView imagemMeme;
	private ImageView imagemUser;
	private TextView textoFrase;
	private TextView textoAssinatura;
	private ProgressBar progressBar;
	private ImageButton imageShare;
	private ImageButton imageShareFacebook;
	
	/**
	 * Written by doInBackground and read later by onPostExecute and the share listeners; AsyncTask
	 * runs these in that order.
	 */
	public String frase;
	public String imagem;
	public String nome;
	public String tumblr;
	public String mensagem;
	
	private SimpleFacebook mSimpleFacebook;
	
	/**
	 * Construtor
	 * @param ac Activity
	 */
	public AsyncTaskCarregaFrase(Activity ac, ImageView imgMeme, ImageView imgUser, ImageButton imgShare, ImageButton imgShareFacebook, TextView txtFrase, TextView txtAssinatura, ProgressBar progress) {
		activity = ac;
		imagemMeme = imgMeme;
		imagemUser = imgUser;
		textoFrase = txtFrase;
		textoAssinatura = txtAssinatura;
		progressBar = progress;
		imageShare = imgShare;
		imageShareFacebook = imgShareFacebook;		
		mSimpleFacebook = SimpleFacebook.getInstance(activity);
	}
	
	@Override
    protected void onPreExecute() {
    }  
  
	@Override
    protected Boolean doInBackground(Integer... params) {
		String url = "http://memeapp.example/belmevo/ListaFrase.php"; 
		WebService webService = new WebService(url);
		
		Map<String,String> paramsWS = new HashMap<String,String>();
		
		//Teste para descobrir o retorno
		Boolean b = null;
		try {
			String returnWS = webService.webGet("", paramsWS);
			// Only the first element of lista_frase is read; an empty array throws and ends as
			// false.
			JSONObject object = new JSONObject(returnWS).getJSONArray("lista_frase").getJSONObject(0);
	        String status = object.get("status").toString();
	        
	        // parseBoolean accepts only the text true, in any case, so any other status value
	        // takes the error branch.
	        if (Boolean.parseBoolean(status)) {
		        //Carrega a imagem, o nome do remetente e a frase
		        frase = object.get("frase").toString();
		        imagem = object.get("imagem").toString();
		        nome = object.get("nome").toString();
		        tumblr = object.get("tumblr").toString();
		        b = true;	        	
	        }
	        else {
	        	mensagem = object.get("mensagem").toString();
	        	b = false;
	        }
			
		} catch (Exception e) {
			// Any failure, network or JSON, is reported as false, which makes onPostExecute start
			// a new attempt.
			e.getMessage();
			b = false;
		}
		
		return b;
    }
  
    @Override
    protected void onPostExecute(Boolean result) {  
		if (result) {
			// The server sends only the entry name, e.g. memes_30, so the mipmap/ prefix is added
			// for getIdentifier.
			imagemMeme.setImageDrawable(getImageByName("mipmap/" + imagem));
			
			textoFrase.setText(frase);
			textoAssinatura.setText("Enviado por: " + nome);
			// A JSON null comes out of get().toString() as the text null, which means the sender
			// has no picture.
			if (!tumblr.equals("null")) {
				// The Handler is created here on the main thread, so posted work runs there, where
				// views may be changed.
				Handler handler = new Handler();
		        Thread thread =  new Thread(new Runnable(){
		            public void run() {
		                Drawable drawable = null;
						try {
							// The download runs on its own thread because onPostExecute is on the
							// main thread; on IOException the drawable stays null and the picture
							// is left empty.
							drawable = Drawable.createFromStream((InputStream) new URL(tumblr).getContent(), "foto");
						} catch (IOException e) {
							e.getMessage();
						}
						final Drawable finalDrawable = drawable;
		                handler.post(new Runnable() {
		                    public void run() {
		                    	imagemUser.setImageDrawable(finalDrawable);
		                    }
		                });
		            }
		        });
		        thread.start();       
			}
			progressBar.setVisibility(View.INVISIBLE);
			imageShare.setVisibility(View.VISIBLE);
			imageShareFacebook.setVisibility(View.VISIBLE);
		}
		else {
			// Tenta de novo numa nova tarefa, fora da thread principal
			new AsyncTaskCarregaFrase(activity, imagemMeme, imagemUser, imageShare, imageShareFacebook, textoFrase, textoAssinatura, progressBar).execute();
		}
		
		imageShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				// Points at the same mipmap entry the meme was drawn from.
				Uri screenshotUri = Uri.parse("android.resource://br.com.belmevo/mipmap/" + imagem);				
	            sharingIntent.setType("image/png");
	            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
	            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, frase + "https://play.google.com/store/apps/details?id=br.com.belmevo");
	            activity.startActivity(Intent.createChooser(sharingIntent, "Frases Memes"));				
			}
		});
		
		imageShareFacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cria o feed e publica no Facebook
				Feed feed = new Feed.Builder()
				  .setMessage("Clone it out...")
				  .setName("Aplicativo Frases de memes")
				  .setDescription(frase)
				  .setPicture("http://www.memeapp.example/belmevo/memes/" + imagem + ".png")
				  .setLink("https://github.com/sromku/android-simple-facebook")
				  .build();
			
				// The result goes to onPublishListener, which only logs the new post id.
				mSimpleFacebook.publish(feed, true, onPublishListener);
			}
		});
	}  
    
    private Drawable getImageByName(String name){
    	// With a null type, the name must carry its type, as in mipmap/memes_30; getIdentifier
    	// returns 0 for an unknown name, and getDrawable then throws Resources.NotFoundException.
    	return activity.getResources().getDrawable(activity.getResources().getIdentifier(name, null, activity.getPackageName()));
    }
    
    // Facebook
 	OnPublishListener onPublishListener = new OnPublishListener() {
 		@Override
 		public void onComplete(String postId) {
 			Log.i("FACEBOOK FEED", "Published successfully. The new post id = " + postId);
 		}
 	};
}
