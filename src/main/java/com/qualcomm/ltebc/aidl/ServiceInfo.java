/*
 * Plain data holder describing one service: its handle, MPD URI, class, id, language, availability
 * and localized names.
 */
package com.qualcomm.ltebc.aidl;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfo {
    public int serviceHandle;
    public  String mpdUri;
    public String serviceClass;
    public String serviceId;
    
    public class ServiceName {
        public String lang;
        public String name;
    }
    
    public  String serviceLanguage;
    public  List<ServiceInfo.ServiceName> serviceNameList;
    public int serviceAvailability;
    public ServiceInfo() {
        // Starts with an empty list, so names can be added without a null check.
        serviceNameList = new ArrayList<ServiceInfo.ServiceName>();
    }
}
