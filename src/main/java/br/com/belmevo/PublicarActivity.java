/*
 * Screen for writing and publishing a phrase. It takes the user's name and picture URL from the
 * launching intent and shows them, and lets the user pick a meme in a ViewPager backed by
 * CustomViewPager. The publish button sends the typed phrase, the chosen meme's resource name, the
 * name and the picture URL to an AsyncTaskPublicarMeme, which closes this activity on success.
 */
package br.com.belmevo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.soldelia.AsyncTaskCarregaImagem;
import br.com.soldelia.AsyncTaskPublicarMeme;

public class PublicarActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_publicar);
		
		Intent intent = getIntent();
		// Both extras are passed unchanged to the publish task, so a missing extra reaches it as
		// null.
		final String nome = intent.getStringExtra("name");
		final String picture = intent.getStringExtra("picture");
		
		//Imagem de perfil
		ImageView imageProfile = (ImageView) findViewById(R.id.imageProfile);
		AsyncTaskCarregaImagem asyncTaskCarregaImagem = new AsyncTaskCarregaImagem(this, imageProfile);
		// The picture string is used as a URL and downloaded off the main thread.
		asyncTaskCarregaImagem.execute(picture);
		
		//Font
		Typeface typeBold = Typeface.createFromAsset(getAssets(), "fonts/abaexbc.TTF");
		Typeface typeRegu = Typeface.createFromAsset(getAssets(), "fonts/abalc.TTF");
		
		//attr
		final EditText inputFrase = (EditText) findViewById(R.id.inputFrase);
		final Button buttonPublicar = (Button) findViewById(R.id.buttonPublicar);
		final TextView textProfile = (TextView) findViewById(R.id.textProfile);		
		final TextView textEscolhaMeme = (TextView) findViewById(R.id.textEscolhaMeme);
		
		//font
		buttonPublicar.setTypeface(typeRegu);
		textProfile.setTypeface(typeBold);
		textEscolhaMeme.setTypeface(typeBold);
		inputFrase.setTypeface(typeBold);
		
		//Coloca o nome
		textProfile.setText(nome);
		
		final CustomViewPager mCustomViewPager = new CustomViewPager(this);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(mCustomViewPager);
		
        //Click de publicar
		buttonPublicar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AsyncTaskPublicarMeme asyncTaskPublicarMeme = new AsyncTaskPublicarMeme(PublicarActivity.this);
				// Argument order must match the indexes AsyncTaskPublicarMeme reads: phrase, image
				// name, user name, picture. Double quotes become single quotes, e.g. ele disse
				// "oi" is sent as ele disse 'oi'.
				asyncTaskPublicarMeme.execute(inputFrase.getText().toString().replaceAll("\"", "'"), mCustomViewPager.getImagem(viewPager.getCurrentItem()), nome, picture);
			}
		});
		
		//Seleciona a imagem anterior
		ImageButton arrowLeft = (ImageButton) findViewById(R.id.arrowLeft);
		arrowLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ViewPager clamps the index, so pressing left on the first meme leaves it in
				// place.
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});
		
		//Seleciona a imagem posterior
		ImageButton arrowRight = (ImageButton) findViewById(R.id.arrowRight);
		arrowRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});
	}
}
