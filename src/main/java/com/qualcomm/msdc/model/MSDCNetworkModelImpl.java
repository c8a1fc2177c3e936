/*
 * Singleton holding the latest network readings: signal level, broadcast coverage state and excess
 * SNR. Setters store values supplied by callers, and the IMSDCNetworkModel getters return them
 * unchanged. The private constructor makes getInstance the only way to obtain the instance.
 * cleanNetworkService resets level and coverage to 0.
 */
package com.qualcomm.msdc.model;

import com.qualcomm.msdc.logger.MSDCLog;

public class MSDCNetworkModelImpl implements IMSDCNetworkModel {

    private static MSDCNetworkModelImpl sNetworkServiceModel = null;

    private int signalLevel = 0;
    private int broadCastState = 0;
    private double excessSNR = 0.0;

    private MSDCNetworkModelImpl() {
        // empty implementation
    }

    public static MSDCNetworkModelImpl getInstance() {
        if (sNetworkServiceModel == null) {
            sNetworkServiceModel = new MSDCNetworkModelImpl();
        }
        return sNetworkServiceModel;
    }

    
    /**
     * Returns the signal level of network     
     * 
     * @return <code>signal status</code>
     */
    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    /**
     * This is the only writer of the value that getBroadcastCoverage returns.
     */
    public void setBroastCastState(int broadCastState) {
        this.broadCastState = broadCastState;
    }

    /**
     * Returns the broadcast state
     * 
     * @return <code>broadcast state</code>
     */
    public int getBroadcastCoverage() {
        return broadCastState;
    }

    public double getExcessSNR() {
        return excessSNR;
    }

    public void setExcessSNR(double excessSNR) {
        this.excessSNR = excessSNR;
    }

    /**
     * excessSNR is not reset here, so it keeps its last value.
     */
    public void cleanNetworkService() {
        broadCastState = 0;
        signalLevel = 0;
        MSDCLog.i("cleanServiceListStreaming : ");
    }

}
