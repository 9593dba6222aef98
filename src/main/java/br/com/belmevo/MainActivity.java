/*
 * Home screen that shows one phrase fetched from the server, with its meme and sender, and lets
 * the user retry or go to login. onCreate starts an ad, binds the views and calls carregaFrase.
 * That method either clears the views and hands them to an AsyncTaskCarregaFrase, or, when
 * offline, slides in the connection error text. The same method runs again when the error text or
 * the meme is clicked. onCreate also fills the static ACCOUNT, which AsyncTaskPublicarMeme sends
 * with each published phrase.
 */
package br.com.belmevo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.soldelia.AsyncTaskCarregaFrase;
import br.com.talvovan.VerificaConexao;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

public class MainActivity extends Activity {
	private ImageView imagemMeme;
	private ImageButton imageShare;
	private ImageButton imageShareFacebook;
	private ImageView imagemUser;
	private TextView textFrases;
	private TextView textAssinatura;
	private Button buttonEnviar;
	private TextView textEnvieFrase;
	private TextView textErroConexao;
	private TextView textInfo;
	private ProgressBar progressBar;
	private ProgressDialog progressDialog;
	/**
	 * Static and set only in onCreate, so it stays null until this activity has been created in
	 * the current process; holds the first Google account name, or else the device ANDROID_ID.
	 */
	public static String ACCOUNT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//settings
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		Typeface typeBold = Typeface.createFromAsset(getAssets(), "fonts/abaexbc.TTF");
		Typeface typeRegu = Typeface.createFromAsset(getAssets(), "fonts/abalc.TTF");
		
		imageShareFacebook = (ImageButton) findViewById(R.id.imageShareFacebook);
		imageShare = (ImageButton) findViewById(R.id.imageShare);
		imagemMeme = (ImageView) findViewById(R.id.imagemMeme);
		imagemUser = (ImageView) findViewById(R.id.imagemUser);
		textFrases = (TextView) findViewById(R.id.textFrases);
		textAssinatura = (TextView) findViewById(R.id.textAssinatura);
		textEnvieFrase = (TextView) findViewById(R.id.textEnvieFrase);
		textInfo = (TextView) findViewById(R.id.textInfo);
		textErroConexao = (TextView) findViewById(R.id.textErroConexao);
		buttonEnviar = (Button) findViewById(R.id.buttonEnviar);
		
		//Carrega a frase a primeira vez
		carregaFrase();
		
		//fonte
		textFrases.setTypeface(typeBold);
		textAssinatura.setTypeface(typeRegu);
		textEnvieFrase.setTypeface(typeRegu);
		textErroConexao.setTypeface(typeBold);
		buttonEnviar.setTypeface(typeRegu);
		textInfo.setTypeface(typeRegu);
		
		buttonEnviar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The user can't cancel this dialog; it stays up until onStop dismisses it once
				// LoginActivity covers this screen.
				progressDialog = ProgressDialog.show(MainActivity.this, "Aguarde", "Procurando usuário", false, false);
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		
		// getUsername returns null when the device has no Google account, which triggers the
		// ANDROID_ID fallback.
		ACCOUNT = getUsername();
		if (ACCOUNT == null) {
			ACCOUNT = Settings.Secure.getString(getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
	}
	
	/**
	 * Método para reconectar
	 * @param v
	 */
	public void clickTextoConexao(View v) {
		carregaFrase();
	}
	
	public void clickImagemMeme(View v) {
		carregaFrase();
	}
	
	/**
	 * Método para carregar a frase
	 */
	private void carregaFrase() {
		// When offline nothing is cleared, so the last phrase stays visible under the error text.
		if (VerificaConexao.isConnected(this)) {
			progressBar.setVisibility(View.VISIBLE);
			// Hides the error text left over from an earlier offline attempt before loading.
			animateOut();
			imagemMeme.setImageDrawable(null);
			imagemUser.setImageDrawable(null);
			imageShare.setVisibility(View.INVISIBLE);
			imageShareFacebook.setVisibility(View.INVISIBLE);
			textFrases.setText("");
			textAssinatura.setText("");
			// The task receives the views themselves and fills them when done, turning the
			// progress bar off and the share buttons on.
			AsyncTaskCarregaFrase asyncTaskCarregaFrase = new AsyncTaskCarregaFrase(this, imagemMeme, imagemUser, imageShare, imageShareFacebook, textFrases, textAssinatura, progressBar);		
			asyncTaskCarregaFrase.execute();
		}
		else {
			animateIn();
		}
	}
	
	/**
	 * Método para criar a animação de entrada para o textErroConexao 
	 */
	public void animateIn() {
		Animation animSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_down);
		textErroConexao.setVisibility(View.VISIBLE);
		textErroConexao.startAnimation(animSlideIn);
	}
	
	/**
	 * Método para criar a animação de saída para o textErroConexao 
	 */
	public void animateOut() {
		// The check keeps the slide-out animation from playing when the text is already hidden;
		// GONE is set right after the animation starts.
		if (textErroConexao.getVisibility() == View.VISIBLE) {
			Animation animSlideOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_top);
			textErroConexao.startAnimation(animSlideOut);
			textErroConexao.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// progressDialog stays null until the login button has been pressed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	public String getUsername() {
	    AccountManager manager = AccountManager.get(this); 
	    Account[] accounts = manager.getAccountsByType("com.google"); 
	    List<String> possibleEmails = new LinkedList<String>();

	    for (Account account : accounts) {
	      possibleEmails.add(account.name);
	    }

	    // Picks the first account name, e.g. with accounts a and b it returns a; with no accounts
	    // it returns null.
	    return !possibleEmails.isEmpty() && possibleEmails.get(0) != null ? possibleEmails.get(0) : null;   
	}
}
