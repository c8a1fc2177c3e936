/*
 * Holds the library's version strings and decides whether a client version and a server version
 * are compatible, splitting each dotted version into major, minor and internal parts.
 * compareVersionInfo also raises a static flag when the client's minor version is ahead of the
 * server's, which callers read through isServerFeatureNotSupported.
 */
package com.qualcomm.msdc;

import com.qualcomm.msdc.logger.MSDCLog;

public class Version {
    /*Taken from the AIDL version to keep versions in one place*/
    public static final String VERSION = com.qualcomm.ltebc.aidl.Version.getAidlversion();
    /**
     * Its major part sets the lowest server major that is accepted, and its minor part sets the
     * lowest server minor tolerated when the minors differ.
     */
    public static final String MINIMUM_CLIENT_VERSION = "20.00.00";
    public static final String releaseVersion = "2.2.22.18.0";
    static int majorVersionIndex = 0;
    static int minorVersionIndex = 1;
    static int internalVersionIndex = 2;
    
    private static boolean serverFeatureNotSupported = false;
    
    public static boolean isServerFeatureNotSupported() {
        return serverFeatureNotSupported;
    }
    public static void setServerFeatureNotSupported(boolean serverFeatureNotSupported) {
        Version.serverFeatureNotSupported = serverFeatureNotSupported;
    }
    
    /**
     * Splits on literal dots and returns the part at the given index; the version needs more parts
     * than the index, or the array access throws.
     */
    static String getMajorVersion(String version) {
        String[] version_array = version.split("\\.");
        if(version_array[0] != null)
        {
           return version_array[majorVersionIndex];
        }else {
           return "00";
        }
    }
    static String getMinorVersion(String version) {
        String[] version_array = version.split("\\.");
        if(version_array[0] != null)
        {
           return version_array[minorVersionIndex];
        }else {
           return "00";
        }
    }
    static String getInternalVersion(String version) {
        String[] version_array = version.split("\\.");
        if(version_array[0] != null)
        {
           return version_array[internalVersionIndex];
        }else {
           return "00";
        }
    }
    /**
     * Returns false for a null argument, for versions of different string length, for a server
     * major below the minimum or for unequal majors; with equal majors, differing minors are
     * accepted only if the server minor reaches the minimum minor.
     */
    public static boolean compareVersionInfo(String client_version, String server_version)
    {
        boolean version_compatible = true;
        if(client_version != null && server_version != null)
        {
            // Equal length is a plain string-length test, so 20.1.0 against 20.01.00 fails here
            // before any parsing.
            if(client_version.length() == server_version.length())
            {
                int clientMajorVersion = Integer.parseInt(getMajorVersion(client_version));
                int serverMajorVersion = Integer.parseInt(getMajorVersion(server_version));
                int clientMinimumMajorVersion = Integer.parseInt(getMajorVersion(MINIMUM_CLIENT_VERSION));
                if(serverMajorVersion >= clientMinimumMajorVersion && clientMajorVersion == serverMajorVersion)
                {
                    int clientMinorVersion = Integer.parseInt(getMinorVersion(client_version));
                    int serverMinorVersion = Integer.parseInt(getMinorVersion(server_version));
                    int clientMinimumVersion = Integer.parseInt(getMinorVersion(MINIMUM_CLIENT_VERSION));
                    MSDCLog.i(" compareVersionInfo MINIMUM_CLIENT_VERSION : "+MINIMUM_CLIENT_VERSION);
                    MSDCLog.i(" compareVersionInfo client_version : "+client_version);
                    MSDCLog.i(" compareVersionInfo  server_version : "+server_version);
                    if(clientMinorVersion != serverMinorVersion && serverMinorVersion < clientMinimumVersion)
                    {
                        version_compatible = false;
                    }
                    
                    // server toggle to check client version for the feature
                    if(version_compatible && (clientMinorVersion > serverMinorVersion || (clientMinorVersion > serverMinorVersion && clientMinorVersion > clientMinimumVersion)))
                    {
                        // Example: client 20.01.00 and server 20.00.00 pass every check, and 1 > 0
                        // sets the flag; nothing in this method resets it to false.
                        serverFeatureNotSupported = true;
                    }
                    
                }else {
                    version_compatible = false;
                }
            }else {
                version_compatible = false;
            }
        }else {
            version_compatible = false;
        }
        return version_compatible;
    }
}
