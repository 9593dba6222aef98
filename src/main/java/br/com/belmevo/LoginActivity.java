/*
 * Signs in through SimpleFacebook when the activity is created and closes itself on either
 * outcome. A success forwards the profile's name and picture to PublicarActivity, and a failure
 * shows the reason in a toast.
 */
package br.com.belmevo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Entra com o Facebook e abre a tela de publicar com o nome e a foto do perfil
		SimpleFacebook.getInstance(this).login(new OnLoginListener() {
			public void onLogin(Profile profile) {
				Intent intent = new Intent(LoginActivity.this, PublicarActivity.class);
				intent.putExtra("name", profile.name);
				intent.putExtra("picture", profile.picture);
				startActivity(intent);
				// Finishing after startActivity takes the login screen off the back stack, so Back
				// from publishing skips it.
				finish();
			}
			
			public void onFail(String reason) {
				Toast.makeText(LoginActivity.this, "Não foi possível entrar: " + reason, Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
}
