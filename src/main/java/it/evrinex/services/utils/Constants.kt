/*
 * Gathers plain string constants with no behavior: menu type labels, several of which
 * menuIconBackup turns into drawable names, two age-rating labels, support link keys, an
 * app-version key and four app package ids.
 */
package it.evrinex.services.utils

const val RAI_MENU_TYPE_OTHER = "Altro"
const val RAI_MENU_TYPE_HOME = "Home"
const val RAI_MENU_TYPE_MY_LIST = "Lista"
const val RAI_MENU_TYPE_SEARCH = "Cerca"
const val RAI_MENU_TYPE_APP_RAI = "AppRAI"
const val RAI_MENU_TYPE_SPECIAL = "Speciale"
const val RAI_MENU_SUBTYPE_EXPLORE = "DradeLix Esplora Page"
const val RAI_MENU_TYPE_PROFILE = "Accedi"
const val RAI_MENU_TYPE_SETTINGS = "Impostazioni"
const val RAI_MENU_TYPE_TV_GUIDE = "Canali Tv"
const val RAI_MENU_TYPE_DOWNLOAD = "Download"
const val RAI_MENU_TYPE_CATALOG = "Catalogo"
const val RAI_MENU_TYPE_PRIVACY = "Privacy Policy"
const val RAI_MENU_UPDATE_CONSENTS = "Cmp"
/**
 * Has the same value as RAI_MENU_TYPE_SEARCH, so comparing a menu string against these constants
 * cannot tell the two apart.
 */
const val RAI_MENU_REFRESH_ON_RESELECT = "Cerca"
const val RAI_MENU_TYPE_FAQ = "FAQ"
const val RAI_MENU_OTHER_DIVIDER = "Separatore"
const val RAI_MENU_TYPE_CONTACTS = "Scrivici"
const val RAI_MENU_TYPE_PRIVACY_POLICY_GOOGLE = "PrivacyPolicyGoogle"
const val RAI_MENU_TYPE_PRIVACY_POLICY_RAI_ADV = "PrivacyPolicyRaiPubblicita"
const val RAI_FAQ_DOWNLOAD = "FAQDownload"
const val VM_14 = "V.M. 14"
const val VM_18 = "V.M. 18"
const val SUPPORT_HELP_LOGIN_LINK = "Help_Login"
const val SUPPORT_HELP_SIGNIN_LINK = "Help_SignIn"
const val MENU_APP_VERSION = "appVersion"
const val FACEBOOK_PACKAGE = "com.facebook.katana"
const val TWITTER_PACKAGE = "com.twitter.android"
const val LINKEDIN_PACKAGE = "com.linkedin.android"
const val WHATSAPP_PACKAGE = "com.whatsapp"
