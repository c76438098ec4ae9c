/*
 * Holds the user info reply that UserInfoRequest parses. It has no constructor or setters, so its
 * fields are filled only by reflection during parsing and are then read through the getters.
 */
package it.evrinex.playrai.connectivity;

public class UserInfoResponse {
	/**
	 * Boxed, so it reads null when the reply omits it.
	 */
	private Long uid;
	private String password;
	private String firstName;
	private String lastName;
	private String email;
	private String birthDate;
	/**
	 * Primitive: an absent value reads as 0, as with age.
	 */
	private int state;
	private String created;
	private String gender;
	private int age;
	private String token;
	private String activationMail;
	private String confirmKey;

	private String photoURL;
	/**
	 * The boxed Boolean flags read null when absent, which is distinct from false.
	 */
	private Boolean personalizzazione;
	private String userDomain;
	private String ua;
	private Boolean privacyPolicy;
	private Boolean privacyPolicyDomain;
	private Boolean privacy_Policy_isAccepted;
	private Boolean privacy_Policy_isAccepted_domain;
	private String googleId;
	private String lastToken;
	private String lastChgPwd;
	private String type;
	private String generateToken;

	public Long getUid() {
		return this.uid;
	}

	public String getPassword() {
		return this.password;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public String getEmail() {
		return this.email;
	}

	public String getBirthDate() {
		return this.birthDate;
	}

	public int getState() {
		return this.state;
	}

	public String getCreated() {
		return this.created;
	}

	public String getGender() {
		return this.gender;
	}

	public int getAge() {
		return this.age;
	}

	public String getToken() {
		return this.token;
	}

	public String getActivationMail() {
		return this.activationMail;
	}

	public String getConfirmKey() {
		return this.confirmKey;
	}

	public String getPhotoURL() {
		return this.photoURL;
	}

	public String getUserDomain() {
		return this.userDomain;
	}

	public String getUa() {
		return ua;
	}

	public Boolean getPrivacyPolicy() {
		return privacyPolicy;
	}

	public Boolean getPrivacy_Policy_isAccepted() {
		return privacy_Policy_isAccepted;
	}

	public Boolean getPrivacy_Policy_isAccepted_domain() {
		return privacy_Policy_isAccepted_domain;
	}

	public Boolean getPrivacyPolicyDomain() {
		return privacyPolicyDomain;
	}

	public Boolean getPersonalizzazione() {
		return personalizzazione;
	}

	public String getGoogleId() {
		return googleId;
	}

	public String getLastToken() {
		return lastToken;
	}

	public String getLastChgPwd() {
		return lastChgPwd;
	}

	public String getType() {
		return type;
	}

	public String getGenerateToken() {
		return generateToken;
	}
}
