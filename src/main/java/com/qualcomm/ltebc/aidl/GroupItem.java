/*
 * Mutable holder that pairs a group name with lists of service area ids and service handles. The
 * constructor starts every field empty rather than null. The getters and setters hand out and
 * store the list references themselves, so later changes a caller makes to a list it passed in or
 * got back show up in this object.
 */
package com.qualcomm.ltebc.aidl;

import java.util.ArrayList;
import java.util.List;

public class GroupItem {
    private String groupName;
    private List<Integer> serviceAreaIdList;
    private List<Integer> serviceHandleList;

    public GroupItem() {
        groupName = new String();
        serviceAreaIdList = new ArrayList<Integer>();
        serviceHandleList = new ArrayList<Integer>();
    }

    public String getGroupName() {
        return groupName;
    }

    public List<Integer> getServiceAreaIdList() {
        return serviceAreaIdList;
    }
    
    public List<Integer> getServiceHandleList() {
        return serviceHandleList;
    }

    public void setServiceAreaIdList(List<Integer> serviceAreaIdList) {
        this.serviceAreaIdList = serviceAreaIdList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    
    public void setServiceHandleList(List<Integer> serviceHandleList) {
        this.serviceHandleList = serviceHandleList;
    }
}
