/*
 * Listens for connectivity broadcasts. On each one it offers the registered home or search
 * activity a connectivity popup when the active network is not Wi-Fi, and tells the optional
 * delegate whether the network is now connected. Activities and delegate are attached through the
 * setters, and any of them may be absent.
 */
package it.evrinex.playrai.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.AtomaticSearchActivity;
import it.evrinex.playrai.activity.OnlineHomeActivity;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	/**
	 * Type of the last active network seen by isOnline; -1 until one is found.
	 */
	private int connectionType = -1;
	private ConnectivityCallback delegate;
	
	OnlineHomeActivity main = null;
	AtomaticSearchActivity main_search_activity = null;
	
	public void setMainActivityHandler(OnlineHomeActivity obj)
	{
		main = obj;
	}
	
	public void setMainActivityHandler(AtomaticSearchActivity obj)
	{
		main_search_activity = obj;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

	    boolean isConnected = isOnline(context);
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo actNetInfo = cm.getActiveNetworkInfo();
		// The popup is shown only when an active network exists and is not Wi-Fi, the
		// NET_CONNECT_FORGET preference is false, and the activity is not saving its instance
		// state. The two activities are checked independently.
		if(main!=null && actNetInfo != null && actNetInfo.getType() != ConnectivityManager.TYPE_WIFI && !Application.getSharedPreferences().getBoolean("NET_CONNECT_FORGET", false) && !main.isOnSaveInstance)
			main.showConnectivityPopup();							
		
		if(main_search_activity!=null && actNetInfo != null && actNetInfo.getType() != ConnectivityManager.TYPE_WIFI && !Application.getSharedPreferences().getBoolean("NET_CONNECT_FORGET", false) && !main_search_activity.isOnSaveInstance)
			main_search_activity.showConnectivityPopup();		
											

		if(delegate!=null)
			if(isConnected){
				delegate.onConnectionResumed();
			}else{
				delegate.onConnectionLost();
			}								
		
	}
	
	/**
	 * Also records the active network type as a side effect; returns false when there is no active
	 * network.
	 */
	public boolean isOnline(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    if(networkInfo!=null)
	    	this.connectionType = networkInfo.getType();
	    return (networkInfo != null && networkInfo.isConnected());
	}
	
	public void setDelegate(ConnectivityCallback delegate){
		this.delegate = delegate;
	}
	
	public interface ConnectivityCallback{
		public void onConnectionResumed();
		public void onConnectionLost();
	}

}
