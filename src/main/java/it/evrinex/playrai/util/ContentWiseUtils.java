/*
 * Plain string forms of the interaction verbs and action types; each value equals a constant name
 * in Constant's two enums, e.g. CW_WATCH_LATER is "bookmark".
 */
package it.evrinex.playrai.util;

public class ContentWiseUtils {

	public final static String CW_ADD = "add";
	public final static String CW_PLAY = "play";
	public final static String CW_SOCIAL = "social_sharing";
	public final static String CW_WATCH_LATER = "bookmark";
	public final static String CW_FAVOURITE = "favourite";
	public final static String CW_OFFLINE = "offline";
	public final static String CW_UPDATE = "update";
	public final static String CW_DELETE = "delete";
	public final static String CW_LIST = "list";
	public final static String CW_EXECUTE = "execute";
}
