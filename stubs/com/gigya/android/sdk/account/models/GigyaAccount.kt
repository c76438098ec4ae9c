/* Part of the stand-in for the Gigya sign-in SDK (see Gigya.kt): the account a login returns. */
package com.gigya.android.sdk.account.models

open class GigyaAccount {
    var statusCode: Int = 0
    var uid: String? = null
    var emails: Emails? = null
    var socialProviders: String? = null
    var oldestDataUpdatedTimestamp: Long? = null
    var uidSignature: String? = null
    var signatureTimestamp: Long? = null
    var isActive: Boolean? = null
    var apiVersion: Int? = null
    var createdTimestamp: Long? = null
    var profile: Profile? = null
    var isVerified: Boolean? = null
    var lastUpdated: String? = null
    var lastUpdatedTimestamp: Long? = null
    var registered: String? = null
    var isRegistered: Boolean? = null
    var lastLoginTimestamp: Long? = null
    var created: String? = null
    var oldestDataUpdated: String? = null
    var loginProvider: String? = null
    var registeredTimestamp: Long? = null
    var lastLogin: String? = null
}

class Emails {
    var verified: List<String>? = null
}

class Profile {
    var firstName: String? = null
    var lastName: String? = null
    var gender: String? = null
    var photoURL: String? = null
    var country: String? = null
    var nickname: String? = null
    var thumbnailURL: String? = null
    var email: String? = null
}
