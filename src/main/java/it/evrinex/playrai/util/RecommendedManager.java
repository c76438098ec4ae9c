/*
 * Chooses, for the logged-in user, between the CWISE and TA recommendation providers, then routes
 * related-content requests and tracking events to the chosen one. A single instance is built from
 * the application configuration's user services, and every static entry point reads that instance.
 * The provider is resolved by matching the user's SSO id against configured suffix lists and exact
 * id lists. Users who are not logged in, or who match no list, fall back to CWISE for
 * recommendations and send no tracking at all. TA requests that fail are retried on CWISE.
 */
package it.evrinex.playrai.util;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.GetRecommendationsCWiseResponse;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;

import java.util.ArrayList;

public class RecommendedManager {

	// singleton
	private static RecommendedManager instance = null;

	/**
	 * Per-provider flags; getRecOutOfItaly returns the one that belongs to the user's resolved
	 * provider.
	 */
	private Boolean cwiseOutOfItaly;
	private Boolean taOutOfItaly;
	/**
	 * Must be true for getRecRelated to call TA at all; otherwise even TA users are served by
	 * CWISE.
	 */
	private Boolean taGetRetrieveActive;

	/**
	 * Suffix lists are matched with endsWith against the SSO id, while the *Ids lists are matched
	 * with equals.
	 */
	private ArrayList<String> abRecom = null;
	private ArrayList<String> abRecomIds = null;
	
	private ArrayList<String> taRecom = null;
	private ArrayList<String> taRecomIds = null;	
	
	/**
	 * Passed to TA as the use-case argument of related-recommendation requests.
	 */
	private String taUseCaseSpalla = null;
	
	/**
	 * Builds the singleton lazily from the application configuration. If that configuration is
	 * still null, it returns null and a later call tries again.
	 */
	public static RecommendedManager getInstance() {
		if ( instance == null ) {
			Configuration configuration = Application.getInstance().getConfiguration();
			if (configuration!=null){
				RecommendedManager.init(configuration);
			}	
		}
		return instance;
	}
	
	/**
	 * Replaces any existing instance, so calling it again with a newer configuration takes in the
	 * new lists and flags.
	 */
	public static void init( Configuration configuration ) {
		RecommendedManager.instance = new RecommendedManager(
				configuration.getUserServices().getRecomOutOfItaly(),
				configuration.getUserServices().getThinkAnalyticsOutOfItaly(),
				configuration.getUserServices().getTaGetRetrieveActive(),
				configuration.getUserServices().getAbRecom(),
				configuration.getUserServices().getAbRecomIds(),		
				configuration.getUserServices().getTaRecom(),
				configuration.getUserServices().getTaRecomIds(),
				configuration.getUserServices().getTaSocialFb(),
				configuration.getUserServices().getTaSocialTwitter(),
				configuration.getUserServices().getTaSocialWhatsapp(),
				configuration.getUserServices().getTaUseCaseSpalla()
		);
	}
	
	private RecommendedManager( Boolean cwiseOutOfItaly, Boolean taOutOfItaly, Boolean taGetRetrieveActive,
								ArrayList<String> abRecom, ArrayList<String> abRecomIds,
								ArrayList<String> taRecom, ArrayList<String> taRecomIds,
								String taSocialFb, String taSocialTwitter, String taSocialWhatsapp,
								String taUseCaseSpalla) {
		this.cwiseOutOfItaly = cwiseOutOfItaly;
		this.taOutOfItaly = taOutOfItaly;
		this.taGetRetrieveActive = taGetRetrieveActive;
		
		this.abRecom = abRecom;
		this.abRecomIds = abRecomIds;
		
		this.taRecom = taRecom;
		this.taRecomIds = taRecomIds;
		
		this.socialFb = taSocialFb;
		this.socialTwitter = taSocialTwitter;
		this.socialWhatsapp = taSocialWhatsapp;
		
		this.taUseCaseSpalla = taUseCaseSpalla;
	}
	
	public enum REC_TYPE {
		CWISE,
		TA
	}
	
	/**
	 * Checks TA before CWISE, and suffix lists before exact ids, and returns the first hit. For
	 * example, with taRecom ["7"] and abRecom ["07"], the id "user07" resolves to TA. Returns null
	 * when there is no instance, no user or no match.
	 */
	public static REC_TYPE getRecTypeByUser() {
		if (  instance==null || Application.getUserController()==null || Application.getUserController().getUserInformation()==null || Application.getUserController().getUserInformation().getIdSso()==null ) {
			return null;
		}
		
		String idSso = Application.getUserController().getUserInformation().getIdSso();
		if ( idSso==null ) {
			return null;
		}
		
		for ( String recom : RecommendedManager.getInstance().taRecom ) {
			if ( idSso.endsWith(recom) ) {
				return RecommendedManager.REC_TYPE.TA;
			}
		}
		
		for ( String recomId : RecommendedManager.getInstance().taRecomIds ) {
			if ( idSso.equals(recomId) ) {
				return RecommendedManager.REC_TYPE.TA;
			}
		}
		
		for ( String recom : RecommendedManager.getInstance().abRecom ) {
			if ( idSso.endsWith(recom) ) {
				return RecommendedManager.REC_TYPE.CWISE;
			}
		}
		
		for ( String recomId : RecommendedManager.getInstance().abRecomIds ) {
			if ( idSso.equals(recomId) ) {
				return RecommendedManager.REC_TYPE.CWISE;
			}
		}
		
		return null;
	}
		
	/**
	 * Returns the out-of-Italy flag of the user's provider, or false when there is no instance, no
	 * user or no provider match.
	 */
	public static Boolean getRecOutOfItaly(){
		if ( instance==null || Application.getUserController()==null || Application.getUserController().getUserInformation()==null || Application.getUserController().getUserInformation().getIdSso()==null ) {
			return false;
		}
		String idSso = Application.getUserController().getUserInformation().getIdSso();
		if ( idSso==null ) {
			return false;
		}
		REC_TYPE recType = getRecTypeByUser();
		if ( recType!=null ) {
			switch (recType) {
				case CWISE:
					return instance.cwiseOutOfItaly;
				case TA:
					return instance.taOutOfItaly;
				default:
					break;
			}
		}
		return false;		
	}
	
	/**
	 * Fetches related items from one provider and answers through that provider's listener. cmsId
	 * reaches only TA, while sessionId, memberId and track_path reach only CWISE.
	 */
	public static void getRecRelated(final String ua, final String itemId, final String cmsId, final String sessionId, final String memberId, final String track_path,
									 final Response.Listener<GetRecommendationsCWiseResponse> cwiseResponseListener,
									 final Response.Listener<ThinkAnalyticsRelatedResponse> taResponseListener,
									 final Response.ErrorListener errorListener){	


		// se non c'e' user loggato richiamiamo sempre CWISE
		if (Application.getUserController()==null ||
				Application.getUserController().getUserInformation()==null ||
				Application.getUserController().getUserInformation().getIdSso()==null
		        ){
			Log.d("RecommendedManager", "getCWiseRecommendations");
			Application.getConnectivityManager().getCWiseRecommendations(
					ua,
					itemId,
					sessionId,
					memberId,
					track_path,
					cwiseResponseListener,
					errorListener);
			return;
		}

		REC_TYPE recType = getRecTypeByUser();

		// TA is used only with an instance, the retrieve switch on, a TA user and accepted
		// personalization; every other case goes straight to CWISE.
		if (instance != null && instance.taGetRetrieveActive && recType == REC_TYPE.TA && Application.getUserController().getUserInformation().isPersonalizzazioneAccepted()) {
			Log.d("RecommendedManager", "getTARecommendations");
			Application.getConnectivityManager().getTARecommendations(
					ua,
					getInstance().taUseCaseSpalla,
					itemId,
					cmsId,
					taResponseListener,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("RecommendedManager", "getCWiseRecommendations");
							Application.getConnectivityManager().getCWiseRecommendations(
									ua,
									itemId,
									sessionId,
									memberId,
									track_path,
									cwiseResponseListener,
									errorListener);

						}
					}
			);
		} else {
			Log.d("RecommendedManager", "getCWiseRecommendations");
			Application.getConnectivityManager().getCWiseRecommendations(
					ua,
					itemId,
					sessionId,
					memberId,
					track_path,
					cwiseResponseListener,
					errorListener);
		}
	}
	
	/**
	 * Configured TA verbs, one per social network, sent in place of the social_sharing verb.
	 */
	private String socialFb;
    private String socialTwitter;
    private String socialWhatsapp;

	public enum SOCIAL_TYPE {
		FB,
		TW,
		WA
	}
	
	/**
	 * Sends one tracking event to the user's provider. Nothing is sent without a logged-in user or
	 * when no provider matches. The CWISE call receives neither memberId nor social_type.
	 */
	public static void postTrack(final String ua, final Constant.CWISE_VERB cwiseVerb, final SOCIAL_TYPE social_type, final Constant.CWISE_TYPE cwiseType, final String itemId, final String sessionId, final String memberId, final Double value){

	    if (Application.getUserController()==null ||
	        Application.getUserController().getUserInformation()==null ||
		    Application.getUserController().getUserInformation().getIdSso()==null
		){
			return;
		}
		
		REC_TYPE recType = getRecTypeByUser();
		
		if ( recType!=null ) {
			switch (recType) {
				case CWISE:
					CWiseManager.callPostTrack(
							ua, 
							cwiseVerb,
							cwiseType, 
							itemId, 
							sessionId, 
							value);
					break;
				case TA:
					String trackVerb = cwiseVerb.toString();
					// Only social_sharing is remapped: FB, TW and WA each pick their configured
					// verb, and every other verb goes to TA as its enum name.
					switch (cwiseVerb) {
						case social_sharing:
							switch (social_type) {
								case FB:
									trackVerb = RecommendedManager.getInstance().socialFb;
									break;
								case TW:
									trackVerb = RecommendedManager.getInstance().socialTwitter;
									break;
								case WA:
									trackVerb = RecommendedManager.getInstance().socialWhatsapp;
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					
					ThinkAnalyticsManager.callPostTrack(
							trackVerb,
							cwiseType,
							itemId, 
							sessionId,
							memberId,
							value);
					break;
				default:
					break;
			}		
		}		

	}
	
	
}
