/*
 * Builds and shows a full-screen notice for places with no content, such as missing content, no
 * connection, login or mail errors, geographic limits or content not yet available. Static
 * factories store an icon plus either two string resource ids (text1, text2) or two plain strings
 * (text1txt, text2txt) in the arguments, and onViewCreated reads them back. While started, it asks
 * a FullscreenController activity to go fullscreen, except for AssistanceWebViewActivity. The
 * close button acts according to the hosting activity's type. show() puts the fragment in as the
 * activity's content after a short delay.
 */
package it.evrinex.playrai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import it.evrinex.R;
import it.evrinex.activity.ActivityWithFragments;
import it.evrinex.activity.TvActivityWithFragments;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.AssistanceWebViewActivity;
import it.evrinex.playrai.activity.AtomaticSearchActivity;
import it.evrinex.playrai.activity.OfflineHomeActivity;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.activity.SplashActivity;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.util.Logger;

/**
 * mostra una schermata standard per posizioni senza contenuto da mostrare
 */
public class OpsFragment extends Fragment {

	public static final String TAG = "OpsFragment";

	public OpsFragment() {

	}

	/**
	 * Chooses a variant by looking for substrings in error.toString(), checked in this order, so
	 * text containing both "ConnectionError" and "NOUSER" gets the no-connection screen. A null
	 * error falls through to the no-content screen.
	 */
	public static OpsFragment newInstanceForNoContent(VolleyError error)
	{
		String strErrore = (error == null ? "" : error.toString());

		if(strErrore.contains("ConnectionError"))
			return newInstanceForNoConnection();

		if(strErrore.contains("NOUSER"))
			return newInstanceForWrongLogin();

		if(strErrore.contains("ACTIVATIONREQUIRED"))
			return newInstanceConfirmMail();

		if(strErrore.contains("WRONGRESENDMAIL"))
			return newInstanceForWrongResendMail();

		return newInstanceForNoContent();
	}

	public static OpsFragment newInstanceForNoVideo() {
		return newInstance(R.drawable.ic_ops_500, R.string.ops_500, R.string.ops_msg_404_500);
	}

	public static OpsFragment newInstanceForNoContent()
	{
		return newInstance(R.drawable.ic_ops_404, R.string.ops_404, R.string.ops_msg_404_500);
	}

	public static OpsFragment newInstanceForGenericError()
	{
		return newInstance(R.drawable.ic_ops_404, R.string.ops_generic, R.string.ops_msg_404_500);
	}

	public static OpsFragment newInstanceForFutureContent(String date)
	{
		return newInstance(R.drawable.ico_available_in_the_future, date);
	}

	public static OpsFragment newInstanceForNoConnection()
	{
		return newInstance(R.drawable.ic_ops_no_connection, R.string.ops_network_error, R.string.ops_network_error_2);
	}

	public static OpsFragment newInstanceForWrongLogin()
	{
		return newInstance(R.drawable.ic_ops_500, R.string.ops_msg_empty, R.string.ops_wrong_login);
	}

	public static OpsFragment newInstanceForWrongResendMail()
	{
		return newInstance(R.drawable.ic_ops_500, R.string.ops_msg_empty, R.string.ops_wrong_resend_email);
	}

	public static OpsFragment newInstanceConfirmMail()
	{
		return newInstance(R.drawable.ic_user_register, R.string.ops_msg_empty, R.string.confirm_mail);
	}

	/**
	 * "suppress" takes the value of video.isAllowed(), so show() does nothing when the video is
	 * allowed.
	 */
	public static OpsFragment newInstanceForNoPrivilege(PlayRaiMovieItem video) {
		OpsFragment fragment = newInstance(R.drawable.ic_geolocalization, R.string.ops_geo_title, R.string.ops_geo_subtitle);
		// getArguments is non-null here because newInstance has just set it.
		fragment.getArguments().putBoolean("suppress", video.isAllowed());
		return fragment;
	}


	public static OpsFragment newInstance(@DrawableRes int icon, @StringRes int text1, @StringRes int text2)
	{
		OpsFragment fragment = new OpsFragment();
		Bundle args = new Bundle();
		args.putInt("icon", icon);
		args.putInt("text1", text1);
		args.putInt("text2", text2);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The empty second string replaces whatever the layout holds in the second text line.
	 */
	public static OpsFragment newInstance(@DrawableRes int icon, String subtitle)
	{
		OpsFragment fragment = new OpsFragment();
		Bundle args = new Bundle();
		args.putInt("icon", icon);
		args.putString("text1txt", subtitle);
		args.putString("text2txt", "");
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ops, container, false);
	}

	@Override
	public void onStart() {
		// Paired with onStop, which turns fullscreen off again for the same set of activities.
		if(getActivity() instanceof FullscreenController && !(getActivity() instanceof AssistanceWebViewActivity))
			((FullscreenController)getActivity()).setFullscreen(true);
		super.onStart();
	}

	@Override
	public void onStop() {
		if(getActivity() instanceof FullscreenController && !(getActivity() instanceof AssistanceWebViewActivity))
			((FullscreenController)getActivity()).setFullscreen(false);
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		View close = view.findViewById(R.id.icon_close);

		// On tablets the close button is hidden.
		close.setVisibility(Application.isTablet() ? View.GONE : View.VISIBLE);

		close.setOnClickListener(closeOnClickListener);

		close.setFocusable(true);
		close.requestFocus();

		((ImageView)view.findViewById(android.R.id.icon)).setImageResource(getArguments().getInt("icon"));

		// Only one factory form sets each key, so the containsKey checks pick resource ids or
		// plain strings.
		if(getArguments().containsKey("text1"))
			((TextView)view.findViewById(android.R.id.text1)).setText(getArguments().getInt("text1"));
		if(getArguments().containsKey("text2"))
			((TextView)view.findViewById(android.R.id.text2)).setText(getArguments().getInt("text2"));
		// The plain-string form also hides the info_blu image.
		if(getArguments().containsKey("text1txt")) {
			((TextView)view.findViewById(android.R.id.text1)).setText(getArguments().getString("text1txt"));
			((ImageView) view.findViewById(R.id.info_blu)).setVisibility(View.GONE);
		}
		if(getArguments().containsKey("text2txt"))
			((TextView)view.findViewById(android.R.id.text2)).setText(getArguments().getString("text2txt"));
	}
	
	/**
	 * The first matching activity type decides the action; any other activity only pops this
	 * fragment manager's back stack.
	 */
	private final View.OnClickListener closeOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(getActivity() instanceof AssistanceWebViewActivity) {
				getActivity().finish();
			} else if (getActivity() instanceof OfflineHomeActivity) {
				// From the offline home, closing restarts at the splash screen and finishes the
				// current activity.
				startActivity(SplashActivity.createIntent());
				getActivity().finish();
			} else if (getActivity() instanceof AtomaticSearchActivity) {
				getActivity().getSupportFragmentManager().popBackStack();
			} else if (getActivity() instanceof OnlineHomeActivity) {
				getActivity().onBackPressed();
			} else {
				getFragmentManager().popBackStack();
			}
		}
	};

	public void show(final Context context) {

		// Defaults to false when the key is absent, which is the case for every factory except
		// newInstanceForNoPrivilege.
		if(getArguments().getBoolean("suppress", false))
			return;

		if(context == null)
			return;

		// Only these two activity types can host the fragment; any other context makes show() do
		// nothing.
		if(context instanceof ActivityWithFragments) {
			final ActivityWithFragments activity = (ActivityWithFragments) context;
			// The swap runs 100 ms later on the content view's message queue, not at once.
			activity.findViewById(android.R.id.content).postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						activity.setContentFragment(OpsFragment.this);
					}catch ( IllegalStateException ex){
						Logger.debug("Already executing transaction, Ops fragment will be postponed");
						show(context);
					}
				}
			}, 100);
		} else if(context instanceof TvActivityWithFragments) {
			// Same delayed swap and retry for the TV activity.
			final TvActivityWithFragments activity = (TvActivityWithFragments) context;
			activity.findViewById(android.R.id.content).postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						activity.setContentFragment(OpsFragment.this);
					}catch ( IllegalStateException ex){
						Logger.debug("Already executing transaction, Ops fragment will be postponed");
						show(context);
					}
				}
			}, 100);
		}
	}
}
