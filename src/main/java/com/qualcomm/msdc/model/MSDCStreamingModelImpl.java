/*
 * Keeps the in-memory record of streaming services and broadcast groups: a synchronized map from
 * service handle to StreamingService, plus a Group holding the camped group and the joined group
 * items. New service lists arrive through updateStreamingServiceList, which carries over states
 * already known for the same handles, swaps in the new map and then notifies the controller's
 * event sender. updateServiceState then moves single entries between states. Group data is merged
 * in by updateGroupInfoList and read back to filter services by group name or to check whether a
 * service has left the camped group. Lookups of unknown handles return default values rather than
 * throwing.
 */
package com.qualcomm.msdc.model;

import android.annotation.SuppressLint;

import com.qualcomm.ltebc.aidl.GroupInfo;
import com.qualcomm.ltebc.aidl.GroupItem;
import com.qualcomm.ltebc.aidl.ServiceInfo;
import com.qualcomm.msdc.MSDCInternalApplication;
import com.qualcomm.msdc.controller.MSDCStreamingController;
import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.object.Group;
import com.qualcomm.msdc.object.StreamingService;
import com.qualcomm.msdc.object.StreamingServiceState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MSDCStreamingModelImpl implements IMSDCStreamingModel {
    /**
     * Keys are the same integer handles that group items list in their service handle lists.
     * updateStreamingServiceList replaces the whole reference, so callers holding an earlier map
     * keep the old one.
     */
    protected Map<Integer, StreamingService> serviceMap = null;

    // Holds the updated group info
    private Group groupInfo;

    // singleton instance
    private static IMSDCStreamingModel sStreamingServiceModel = null;

    /**
     * Creates the singleton MSDC Streaming Service Mode instance.
     */
    @SuppressLint("UseSparseArrays")
    public MSDCStreamingModelImpl() {
        // groupInfo starts as an empty Group so group queries can dereference it before any group
        // update arrives.
        groupInfo = new Group();
        // The wrapper synchronizes single get and put calls only; loops over the entries still
        // lock the map themselves.
        serviceMap = Collections.synchronizedMap(new HashMap<Integer, StreamingService>());
    }

    /**
     * Creates one shared instance on first call. The constructor stays public, so instances built
     * directly do not share this state.
     */
    public static IMSDCStreamingModel getInstance() {
        if (sStreamingServiceModel == null) {
            sStreamingServiceModel = new MSDCStreamingModelImpl();
        }
        return sStreamingServiceModel;
    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public Map<Integer, StreamingService> getStreamingServiceList() {
        MSDCLog.i("StreamingServiceModel getStreamingServiceList size " + serviceMap.size());
        // Returns the live map, not a copy, so later state changes and the clearing done by
        // cleanServiceListStreaming show through it. After updateStreamingServiceList swaps the
        // map, the map returned here no longer tracks the model.
        return serviceMap;
    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public List<Integer> getRunningStreamingServices() {
        MSDCLog.i("StreamingServiceModel getRunningStreamingServices");
        List<Integer> runningServices = new ArrayList<Integer>();
        // A synchronized wrapper must be locked while it is iterated; otherwise a concurrent put
        // could throw ConcurrentModificationException partway through the loop.
        synchronized (serviceMap) {
            for (Map.Entry<Integer, StreamingService> entry : serviceMap.entrySet()) {
                if (entry.getValue().getState() == StreamingServiceState.STATE_STARTED) {
                    runningServices.add(entry.getKey());
                }
            }
        }
        return runningServices;
    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public List<Integer> getRunningOrStalledStreamingServices() {
        MSDCLog.i("StreamingServiceModel getRunningOrStalledStreamingServices serviceMap size : "
                + serviceMap.size());
        List<Integer> runningServices = new ArrayList<Integer>();
        synchronized (serviceMap) {
            for (Map.Entry<Integer, StreamingService> entry : serviceMap.entrySet()) {
                MSDCLog.i("StreamingServiceModel getRunningOrStalledStreamingServices ServiceHandle :  "
                        + entry.getValue().getServiceInfo().serviceHandle);
                MSDCLog.i("StreamingServiceModel getRunningOrStalledStreamingServices   Current State  : "
                        + entry.getValue().getState());
                // Stalled services count too, so a service that has paused delivery is still
                // reported alongside started ones.
                if ((entry.getValue().getState() == StreamingServiceState.STATE_STARTED)
                        || (entry.getValue().getState() == StreamingServiceState.STATE_STALLED)) {
                    runningServices.add(entry.getKey());
                }
            }
        }
        return runningServices;
    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public String getPlaybackUrl(int serviceId) {
        MSDCLog.i("StreamingServiceModel getPlaybackUrl for service: " + serviceId);
        // Unknown or non-positive ids yield an empty string. A null return only happens if the
        // entry disappears between the check and the lookup.
        if (!validateServiceId(serviceId)) {
            return "";
        }

        StreamingService streamingService = serviceMap.get(serviceId);
        if (streamingService != null) {
            return streamingService.getServiceInfo().mpdUri;
        }

        return null;
    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public boolean validateServiceId(int serviceId) {
        boolean validServiceId = true;
        // Validate Id
        if (serviceId < 1 || (!serviceMap.containsKey(serviceId))) {
            MSDCLog.i("StreamingServiceModel validateServiceId() : serviceId is invalid");
            validServiceId = false;
        }
        return validServiceId;
    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public StreamingServiceState getStreamingServiceState(int serviceId) {
        MSDCLog.i("StreamingServiceModel getStreamingServiceState for service: " + serviceId);
        if (!validateServiceId(serviceId)) {
            MSDCLog
                    .d("StreamingServiceModel getStreamingServiceState sending STATE_SENT_START_SERVICE ");
            // An unknown id reports STATE_SENT_START_SERVICE instead of null, so the caller gets a
            // state value to compare against.
            return StreamingServiceState.STATE_SENT_START_SERVICE;
        }

        StreamingService streamingService = serviceMap.get(serviceId);
        if (streamingService != null) {
            MSDCLog.d("StreamingServiceModel getStreamingServiceState State(): "
                    + streamingService.getState());
            return streamingService.getState();
        } else {
            MSDCLog
                    .d("StreamingServiceModel getStreamingServiceState default state : STATE_SENT_START_SERVICE . ");
            return StreamingServiceState.STATE_SENT_START_SERVICE;
        }
    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public void updateStreamingServiceList(Map<Integer, StreamingService> streamingServiceMap) {
        MSDCLog.i("updateStreamingServiceList streamingServiceMap size "
                + streamingServiceMap.size());
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("Id: ");
        // States are copied onto matching handles only when the model already holds services; on a
        // first load the incoming states are kept as given. Example: the model has handle 5 as
        // STARTED and the incoming map has 5 and 6, so 5 becomes STARTED and 6 keeps its own
        // state. The toast's id list is filled only here, so a first load shows just "Id: ".
        if (!serviceMap.isEmpty()) {
            for (Map.Entry<Integer, StreamingService> entry : streamingServiceMap.entrySet()) {
                Integer key = entry.getKey();
                strBuilder.append(key + ", ");

                if (serviceMap.containsKey(key)) {
                    StreamingService service = entry.getValue();
                    service.setState(serviceMap.get(key).getState());
                    // Writes the service back into the caller's map, which becomes the model's map
                    // below. Replacing the value of an existing key does not disturb the iteration
                    // in progress.
                    streamingServiceMap.put(key, service);
                }
            }
        }
        // update serviceMap, keeping it behind the synchronized wrapper
        serviceMap = Collections.synchronizedMap(streamingServiceMap);
        MSDCLog.i("updateStreamingServiceList serviceMap size " + serviceMap.size());

        MSDCInternalApplication
                .makeToast("STREAMING_MODEL_UPDATED_MSG: " + strBuilder);
        // Listeners are notified only after the new map is in place, so a listener that reads
        // getStreamingServiceList sees the updated services.
        MSDCStreamingController.getInstance().getsMsdcEventSender().streamingServiceListUpdate();
    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public void updateServiceState(int serviceId, StreamingServiceState state) {
        // state.name() is logged before the lookup, so a null state throws before anything
        // changes. An id that is not in the map is ignored without any error.
        MSDCLog.i("updateServiceState StreamingServiceState name: " + state.name());
        StreamingService streamingService = serviceMap.get(serviceId);
        if (streamingService != null) {
            MSDCLog.i("updateServiceState setting state name: " + state.name());
            streamingService.setState(state);
            serviceMap.put(serviceId, streamingService);
        }

    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public void cleanServiceListStreaming() {

        // Clears the current map object in place, so maps handed out earlier by
        // getStreamingServiceList are emptied as well. groupInfo is replaced rather than cleared.
        serviceMap.clear();
        groupInfo = new Group();
        MSDCLog.d("cleanServiceListStreaming : serviceMap size = " + serviceMap.size());
    }

    /**
     * See IMSDCStreamingModel.java.
     */
    public void updateGroupInfoList(GroupInfo group) {
        MSDCLog.i(" updateGroupInfoList () ");
        // Each part is merged on its own: a null current group or a null item list leaves the
        // stored value untouched instead of erasing it.
        if (group.getCurrentGroup() != null) {
            groupInfo.setCurrentGroup(group.getCurrentGroup());
            MSDCLog.i(" updateGroupInfoList () :group.getCurrentGroup() groupname : "
                    + group.getCurrentGroup().getGroupName());
        } else {
            MSDCLog.i(" updateGroupInfoList () :group.getCurrentGroup() is NULL ");
        }
        if (group.getGroupItemList() != null) {
            groupInfo.setGroupItemList(group.getGroupItemList());
            MSDCLog.i(" updateGroupInfoList () :group.getGroupItemList() size : "
                    + group.getGroupItemList().size());
        } else {
            MSDCLog.i(" updateGroupInfoList () : roup.getGroupItemList() is NULL ");
        }

    }

    /**
     * See IMSDCStreamingModel.java.
     * 
     * @returns the list of group objects.
     */
    public List<GroupItem> getStreamingGroupList() {
        MSDCLog.i("getStreamingGroupList ");

        if (groupInfo != null) {
            return groupInfo.getGroupItemList();
        }

        return null;
    }

    /**
     * See IMSDCStreamingModel.java.
     * 
     * @returns the camped group object.
     */
    public GroupItem getCampedGroup() {
        MSDCLog.i("getCampedGroup ");
        if (groupInfo != null) {
            return groupInfo.getCurrentGroup();
        }

        return null;
    }

    public Map<Integer, StreamingService> getStreamingServiceListByGroup(String groupName) {
        MSDCLog.i(" getStreamingServiceListByGroup() ");
        Map<Integer, StreamingService> streamingServiceMapbyGroup = null;
        boolean groudfound = false;

        // A null or empty name returns null without searching.
        if ((groupName == null) || ((groupName != null) && (groupName.length() <= 0))) {
            MSDCLog.i(" getStreamingServiceListByGroup() groupName is Invalid ");
            return streamingServiceMapbyGroup;
        }

        // check if requested group is user joined group and if so then fetch
        // corresponding
        // service list (service list from service map with updated list of
        // group info)
        for (int i = 0; i < groupInfo.getGroupItemList().size(); i++) {
            if (groupName.equals(groupInfo.getGroupItemList().get(i).getGroupName())) {
                MSDCLog.i(" getStreamingServiceList() , Group Found ");
                groudfound = true;
                GroupItem groupItem = groupInfo.getGroupItemList().get(i);

                // service Handle list for corresponding group
                List<Integer> serviceHandleIdList = groupItem.getServiceHandleList();

                streamingServiceMapbyGroup = new HashMap<Integer, StreamingService>();

                // Handles that the group lists but the service map lacks are skipped. A group with
                // handles [3, 5] and only 3 in the model yields a map that holds only 3.
                for (int index = 0; index < serviceHandleIdList.size(); index++) {
                    StreamingService streamingService = serviceMap
                            .get(serviceHandleIdList.get(index));
                    if (streamingService != null) {
                        streamingServiceMapbyGroup.put(serviceHandleIdList.get(index),
                                streamingService);
                    }
                }
                break;
            }
        }

        // if requested group is not user joined group and is camped group
        if ((!groudfound) && (groupName.equals(groupInfo.getCurrentGroup().getGroupName()))) {
            MSDCLog.i("Current Group found ");
            GroupItem groupItem = groupInfo.getCurrentGroup();

            // service Handle list for corresponding group
            List<Integer> serviceHandleIdList = groupItem.getServiceHandleList();

            MSDCLog.i(" serviceHandleIdList.size() " + serviceHandleIdList.size());
            streamingServiceMapbyGroup = new HashMap<Integer, StreamingService>();

            for (int index = 0; index < serviceHandleIdList.size(); index++) {
                StreamingService streamingService = serviceMap.get(serviceHandleIdList.get(index));
                if (streamingService != null) {
                    MSDCLog.i("Atleast one serviceHandle found in Current Group");

                    streamingServiceMapbyGroup.put(serviceHandleIdList.get(index),
                            streamingService);
                }
            }
        }
        return streamingServiceMapbyGroup;
    }

    public boolean isGroupChange(int serviceId) {
        boolean isGroupChange = false;
        // check if current service is present in camped group , if not then
        // group is changed

        GroupItem groupItem = getCampedGroup();
        if (groupItem != null) {
            // Returns true only when a camped group with a non-empty name exists and its handle
            // list lacks the id. For camped handles [2, 4], id 7 gives true and id 4 gives false.
            // With no camped group, or with a blank name, the answer is false.
            if ((groupItem.getGroupName() != null) && (groupItem.getGroupName().length() > 0)) {
                List<Integer> serviceHandleIdList = groupItem.getServiceHandleList();
                if (!serviceHandleIdList.contains(serviceId)) {
                    isGroupChange = true;
                }
            }
        }

        return isGroupChange;
    }

    public boolean validateStreamingCorruption(List<ServiceInfo> serviceUpdateList) {
        boolean reset_notification = false;
        // Indexes the model by the textual serviceId so that incoming ServiceInfo entries can be
        // matched on that id rather than on the handle. If two model entries share a serviceId,
        // the one iterated later wins.
        Map<String, StreamingService> modelServicesMap = new HashMap<String, StreamingService>();
        // Null or empty input on either side leaves nothing to compare, so the result is false.
        if (serviceUpdateList == null || serviceUpdateList.size() == 0 || serviceMap == null
                || serviceMap.size() == 0) {
            return reset_notification;
        }
        MSDCLog.i("validateStreamingCorruption serviceUpdateList size" + serviceUpdateList.size());
        MSDCLog.i("validateStreamingCorruption serviceMap size" + serviceMap.size());

        synchronized (serviceMap) {
            for (Map.Entry<Integer, StreamingService> entry : serviceMap.entrySet()) {
                modelServicesMap.put(entry.getValue().getServiceInfo().serviceId, entry.getValue());
            }
        }

        if (serviceMap.size() > 0) {
            MSDCLog.i("validateStreamingCorruption modelServicesMap size"
                    + modelServicesMap.size());
        }
        for (int i = 0; i < serviceUpdateList.size(); i++) {
            ServiceInfo service = serviceUpdateList.get(i);
            if (modelServicesMap.containsKey(service.serviceId)) {
                StreamingService streamingService = modelServicesMap.get(service.serviceId);
                if (streamingService != null) {
                    // A known serviceId whose handle differs from the stored one marks the model
                    // as stale. For example, model "A" at handle 3 and update "A" at handle 4
                    // return true at that first mismatch.
                    if (service.serviceId.equals(streamingService.getServiceInfo().serviceId)
                            && service.serviceHandle != streamingService.getServiceInfo().serviceHandle) {
                        reset_notification = true;
                        break;
                    }
                }
            }
        }
        return reset_notification;
    }
}
