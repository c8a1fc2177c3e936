package com.qualcomm.msdc.model;

/**
 * Read access to the latest network signal level and broadcast coverage values.
 */
public interface IMSDCNetworkModel {

	/**
	 * Returns the signal level of network		
	 * 
	 * @return <code>signal status</code>
	 */
	public int getSignalLevel();

	/**
	 * Returns the broadcast state
	 * 
	 * @return <code>broadcast state</code>
	 */
	public int getBroadcastCoverage();
}
