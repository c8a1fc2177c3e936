/*
 * Holds the camped group and the other groups. Both start non-null, as a blank GroupItem and an
 * empty list, and the setters store the given references as they are.
 */
package com.qualcomm.ltebc.aidl;

import java.util.ArrayList;
import java.util.List;

/**
 * The camped group and the list of other groups, as parsed from the service lists.
 */
public class GroupInfo {
    GroupItem currentGroup = new GroupItem();
    List<GroupItem> groupItemList = new ArrayList<GroupItem>();

    public GroupItem getCurrentGroup() {
        return currentGroup;
    }

    public void setCurrentGroup(GroupItem currentGroup) {
        this.currentGroup = currentGroup;
    }

    /**
     * Returns the live list, so changes made by a caller show up here.
     */
    public List<GroupItem> getGroupItemList() {
        return groupItemList;
    }

    public void setGroupItemList(List<GroupItem> groupItemList) {
        this.groupItemList = groupItemList;
    }
}
