// Stand-in for the Simple Facebook library's sign-in listener (see SimpleFacebook).
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public interface OnLoginListener {
	void onLogin(Profile profile);

	void onFail(String reason);
}
