/*
 * Read-only contract for the file delivery model. Services are keyed by integer id and can be
 * queried for their files and state, for the ids that are running, and by group through the group
 * list and the camped group.
 */
package com.qualcomm.msdc.model;

import com.qualcomm.ltebc.aidl.GroupItem;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FDService;
import com.qualcomm.msdc.object.FDServiceState;

import java.util.List;
import java.util.Map;

public interface IMSDCFileDeliveryModel {

	public Map<Integer, FDService> getFileDeliveryServiceList();
	public List<FDFile> getAvailableFileList(int serviceId);
	public FDServiceState getFileDeliveryServiceState(int serviceId);
	public List<Integer> getRunningFileDeliveryServices();
	public List<GroupItem> getFileDeliveryGroupList();
	public GroupItem getCampedGroup();
	/**
	 * Resolves a group name to the services of that group that the model currently holds.
	 */
	public Map<Integer, FDService> getFileDeliveryServiceListByGroup(String groupName);
	
}
