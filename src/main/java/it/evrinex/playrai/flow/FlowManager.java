package it.evrinex.playrai.flow;

/**
 * Handles navigation between sections of the app.
 */
public interface FlowManager {

	/**
	 * Opens a link.
	 * @param link The link to open
	 */
	void open(Link link);

	/**
	 * Opens a link, either replacing or adding it to the history, depending on the value of the <code>replace</code>
	 * parameter.
	 * @param link The link to open
	 * @param replace Whether to add or replace the current content in the history navigation.
	 */
	void open(Link link, boolean replace);

}
