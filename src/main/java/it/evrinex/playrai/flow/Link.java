package it.evrinex.playrai.flow;

/**
 * A common interface for objects referencing content that can be opened by a {@link FlowManager}.
 */
public interface Link {

	/**
	 * Each implementation decides what valid means. OfflineFlowManager opens links without
	 * checking this.
	 */
	boolean isValid();
}
