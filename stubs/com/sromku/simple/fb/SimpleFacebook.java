// Stand-in for the Simple Facebook library: Facebook's sign-in and publishing are not rebuilt here.
// Sign-in signs in the person that the run names in the system properties simplefacebook.name and
// simplefacebook.picture (the picture's URL); with no name set, sign-in fails.
// Publishing keeps each feed on this stand-in's own wall and answers with a post id of its own.
package com.sromku.simple.fb;

import android.app.Activity;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleFacebook {
	private static SimpleFacebook instance;
	public final List<Feed> wall = new ArrayList<Feed>();

	public static synchronized SimpleFacebook getInstance(Activity activity) {
		if (instance == null) {
			instance = new SimpleFacebook();
		}
		return instance;
	}

	public void login(OnLoginListener onLoginListener) {
		String name = System.getProperty("simplefacebook.name");
		if (name == null) {
			onLoginListener.onFail("nenhuma pessoa definida em simplefacebook.name");
		}
		else {
			onLoginListener.onLogin(new Profile(name, System.getProperty("simplefacebook.picture")));
		}
	}

	/**
	 * withDialog is ignored here, whereas the library can open Facebook's feed dialog.
	 */
	public void publish(Feed feed, boolean withDialog, OnPublishListener onPublishListener) {
		wall.add(feed);
		onPublishListener.onComplete("post_" + wall.size());
	}
}
