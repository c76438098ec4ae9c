/*
 * When the instance ID token is refreshed, reads the current token and hands it to
 * sendRegistrationToServer.
 */
package it.evrinex.playrai.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {

	private static final String TAG = "FirebaseIDService";

	@Override
	public void onTokenRefresh() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		sendRegistrationToServer(refreshedToken);
	}

	private void sendRegistrationToServer(String token) {
	}

}
