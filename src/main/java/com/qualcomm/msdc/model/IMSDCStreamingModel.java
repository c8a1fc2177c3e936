/*
 * Read-only contract for the streaming model. Services are keyed by integer id, with their state,
 * a playback URL, the running ids, and lookups by group through the group list and the camped
 * group.
 */
package com.qualcomm.msdc.model;

import com.qualcomm.ltebc.aidl.GroupItem;
import com.qualcomm.msdc.object.StreamingService;
import com.qualcomm.msdc.object.StreamingServiceState;

import java.util.List;
import java.util.Map;

public interface IMSDCStreamingModel {

	public Map<Integer, StreamingService> getStreamingServiceList();
	public List<Integer> getRunningStreamingServices();
	public String getPlaybackUrl(int serviceId); 
	public StreamingServiceState getStreamingServiceState(int serviceId);
	public List<GroupItem> getStreamingGroupList();
	public GroupItem getCampedGroup();
	public Map<Integer, StreamingService> getStreamingServiceListByGroup(String groupName);
	
	
}
