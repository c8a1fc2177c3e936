package com.qualcomm.msdc.object;

import com.qualcomm.ltebc.aidl.GroupInfo;

/**
 * The models' holder of the camped group and the group list.
 */
public class Group extends GroupInfo {
}
