/*
 * Holds a session id and its expiry date, both fixed at construction.
 */
package it.evrinex.playrai.connectivity;

import java.util.Date;

/**
 * It has no setters, so a new session needs a new instance.
 */
public class GetSessionCWiseResponse {
	
	private final String sessionId;
	private final Date expirationDate;

	public GetSessionCWiseResponse(String sessionId, Date expirationDate) { 
		this.sessionId = sessionId;
		this.expirationDate = expirationDate;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

}
