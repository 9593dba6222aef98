// Stand-in for the Simple Facebook library's publishing listener (see SimpleFacebook).
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {
	void onComplete(String postId);
}
