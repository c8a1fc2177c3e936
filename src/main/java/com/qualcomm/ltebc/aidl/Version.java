package com.qualcomm.ltebc.aidl;

import android.util.Log;

/**
 * Defines version values for LTEBC service connectivity.
 */

public class Version {
  /**
   * Logs every call under tag AIDL, then returns AidlVersion unchanged.
   */
  public static String getAidlversion() {
    Log.i("AIDL","getAidlversion");
    return AidlVersion;
}
  
    public static final String AidlVersion =
                                "20.02.00";

}
