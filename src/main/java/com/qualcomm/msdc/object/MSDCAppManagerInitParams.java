/*
 * Carries app manager setup values; the opt-in flag starts null, while the app id starts as an
 * empty string.
 */
package com.qualcomm.msdc.object;

public class MSDCAppManagerInitParams {
    public Boolean receptionReportingOptIn;
    public String appId;

    public MSDCAppManagerInitParams() {
        receptionReportingOptIn = null;
        appId = new String();
    }
}
