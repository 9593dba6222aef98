/*
 * Reports whether the device has a connected mobile-data or Wi-Fi network by querying the Android
 * connectivity service.
 */
package br.com.talvovan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VerificaConexao {

	/**
	 * Returns true if either mobile or Wi-Fi reports connected; other network types are never
	 * consulted.
	 */
	public static boolean isConnected(Context c) {
		boolean isConnected = false;
		boolean wifi = false;
		boolean dados = false;
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		final NetworkInfo networkInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null for an unsupported network type, so a missing interface
		// counts as not connected.
		if(networkInfoWifi != null)
			wifi = networkInfoWifi.isConnected();
		if(networkInfoMobile != null)
			dados = networkInfoMobile.isConnected();

		if(dados || wifi){
			isConnected = true;
		}
		return isConnected;
	}

}
