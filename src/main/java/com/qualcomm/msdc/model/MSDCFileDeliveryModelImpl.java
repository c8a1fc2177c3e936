/*
 * Keeps the file delivery model as a lazily created singleton: a synchronized map from service
 * handle to FDService, plus a Group holding the group list and the camped group. Update methods
 * replace or merge into that map, and the interface getters read it. updateFileDeliveryServiceList
 * swaps in a whole new map but carries over the state and files of handles already known, then
 * raises a list-update event through the controller. updateCapturedFileList and
 * updateRunningFdServicesList create placeholder entries, with only serviceHandle set, for handles
 * not yet in the map. Group lookups resolve a group's service handle list against the map.
 */
package com.qualcomm.msdc.model;

import android.annotation.SuppressLint;

import com.qualcomm.ltebc.aidl.FileInfo;
import com.qualcomm.ltebc.aidl.GroupInfo;
import com.qualcomm.ltebc.aidl.GroupItem;
import com.qualcomm.ltebc.aidl.RunningFdServiceInfo;
import com.qualcomm.ltebc.aidl.ServiceInfo;
import com.qualcomm.msdc.MSDCInternalApplication;
import com.qualcomm.msdc.controller.MSDCFileDeliveryController;
import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FDFileId;
import com.qualcomm.msdc.object.FDService;
import com.qualcomm.msdc.object.FDServiceState;
import com.qualcomm.msdc.object.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MSDCFileDeliveryModelImpl implements IMSDCFileDeliveryModel {

    /**
     * Keyed by service handle, as validateFdCorruption shows by comparing keys' values through
     * serviceHandle. updateFileDeliveryServiceList replaces this reference, so a map obtained
     * earlier from getFileDeliveryServiceList stops tracking later changes. The wrapper covers
     * single calls only, so iteration must hold synchronized(serviceMap).
     */
    @SuppressLint("UseSparseArrays")
    protected Map<Integer, FDService> serviceMap = Collections.synchronizedMap(new HashMap<Integer, FDService>());
    /**
     * The update methods are not on the interface type this holds and getInstance returns.
     */
    private static IMSDCFileDeliveryModel sFdServiceModel = null;
    /**
     * Starts as an empty Group and is filled piece by piece by updateGroupInfoList.
     */
    private Group groupInfo = new Group();

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static IMSDCFileDeliveryModel getInstance() {
        if (sFdServiceModel == null) {
            sFdServiceModel = new MSDCFileDeliveryModelImpl();
        }
        return sFdServiceModel;
    }

    /**
     * Hands out the live map rather than a copy, so caller changes alter the model.
     */
    public Map<Integer, FDService> getFileDeliveryServiceList() {
        MSDCLog.i("FileDeliveryServiceModel getFileDeliveryServiceList");
        return serviceMap;
    }

    /**
     * Ids below 1 are rejected even if present as keys; for example 0 gives false although key 0
     * may exist.
     */
    boolean validateServiceId(int serviceId) {
        if (serviceId < 1 || false == serviceMap.containsKey(serviceId)) {
            MSDCLog.i("StreamingServiceModel validateServiceId() : serviceId is invalid");
            return false;
        }

        return true;
    }

    /**
     * Invalid or unknown ids yield a new empty list. Otherwise each file's cache and location
     * fields are logged, null entries are only logged, and the service's own list from getFiles()
     * is returned.
     */
    public List<FDFile> getAvailableFileList(int serviceId) {
        MSDCLog.i("FileDeliveryServiceModel getAvailableFileList");

        List<FDFile> fileList = new ArrayList<FDFile>();

        if (false == validateServiceId(serviceId)) {
            return fileList;
        }

        FDService fdService = serviceMap.get(serviceId);

        if (null != fdService) {
            fileList = fdService.getFiles();

            for (int i = 0; i < fileList.size(); i++) {
                FDFile fdFileInfo = fileList.get(i);
                if (null != fdFileInfo) {
                    FileInfo fileInfo = fdFileInfo.getFileInfo();
                    if (null != fileInfo) {
                        MSDCLog.i(" ServiceId :  " + fdFileInfo.getServiceHandle());
                        MSDCLog.i(" DownloadLocation : " + fileInfo.downloadedLocation);

                        if (fileInfo.cacheControlExpires != null) {
                            MSDCLog.i(" Expiry Time :" + fileInfo.cacheControlExpires.format3339(false));
                        }

                        MSDCLog.i(" Cache Maximum Stale " + fileInfo.cacheControlMaxStale);
                        MSDCLog.i(" Cache :" + fileInfo.cacheControlNoCache);
                        MSDCLog.i(" File Content Type :" + fileInfo.contentType);
                    } else {
                        MSDCLog.i(" FileDeliveryServiceModel  fileInfo is null ");
                    }
                } else {
                    MSDCLog.i(" FileDeliveryServiceModel  fdFileInfo is null ");
                }
            }
            return fdService.getFiles();
        } else {
            return new ArrayList<FDFile>();
        }
    }

    /**
     * Unknown and invalid ids are both reported as STATE_STOPPED, so callers cannot tell them
     * apart from a stopped service.
     */
    public FDServiceState getFileDeliveryServiceState(int serviceId) {
        MSDCLog.i("FileDeliveryServiceModel getServiceState for id: " + serviceId);

        if (false == validateServiceId(serviceId)) {
            return FDServiceState.STATE_STOPPED;
        }

        FDService fdService = serviceMap.get(serviceId);
        if (null != fdService) {
            return fdService.getState();
        } else {
            return FDServiceState.STATE_STOPPED;
        }
    }

    /**
     * Iterating a synchronized map's entry set is not atomic, hence the explicit lock. Result
     * order follows HashMap iteration, not id order.
     */
    public List<Integer> getRunningFileDeliveryServices() {
        MSDCLog.i("FdServiceModel getRunningFileDeliveryServices");
        List<Integer> ret_value = new ArrayList<Integer>();
        synchronized (serviceMap) {
            for (Map.Entry<Integer, FDService> entry : serviceMap.entrySet()) {
                if (FDServiceState.STATE_RUNNING == entry.getValue().getState()) {
                    ret_value.add(entry.getKey());
                }
            }
        }

        MSDCLog.i("FdServiceModel getRunningFileDeliveryServices " + ret_value.size());
        return ret_value;
    }

    /**
     * Returns true when an incoming service has the same serviceId string as a model service but a
     * different serviceHandle. For example, the model holds "svcA" with handle 5 and the update
     * brings "svcA" with handle 7, giving true. A null or empty update list, or an empty model,
     * gives false.
     */
    public boolean validateFdCorruption(List<ServiceInfo> serviceUpdateList) {
        boolean reset_notification = false;
        Map<String, FDService> modelServicesMap = new HashMap<String, FDService>();

        if (null == serviceUpdateList || 0 == serviceUpdateList.size()) {
            return reset_notification;
        }
        if (null == serviceMap || 0 == serviceMap.size()) {
            return reset_notification;
        }

        MSDCLog.i("validateFdCorruption serviceUpdateList size" + serviceUpdateList.size());
        MSDCLog.i("validateFdCorruption serviceMap size" + serviceMap.size());
        synchronized (serviceMap) {
            for (Map.Entry<Integer, FDService> entry : serviceMap.entrySet()) {
                // Re-keys the model by serviceId string. If two entries share a serviceId, the
                // last one iterated wins. Placeholder entries have no serviceId set, so they land
                // under whatever default that field holds.
                modelServicesMap.put(entry.getValue().getServiceInfo().serviceId, entry.getValue());
            }
        }
        MSDCLog.i("validateFdCorruption modelServicesMap size" + modelServicesMap.size());
        for (int i = 0; i < serviceUpdateList.size(); i++) {
            ServiceInfo service = serviceUpdateList.get(i);

            if (true == modelServicesMap.containsKey(service.serviceId)) {
                FDService fdService = modelServicesMap.get(service.serviceId);

                if ((null != fdService) && (service.serviceId.equals(fdService.getServiceInfo().serviceId))
                        && (service.serviceHandle != fdService.getServiceInfo().serviceHandle)) {
                    reset_notification = true;
                    break;
                }
            }
        }

        return reset_notification;
    }

    /**
     * Each incoming service whose handle is already known takes over the old state and file list;
     * other incoming entries are used as received. Running-service info is not carried over. The
     * caller's map itself becomes the model map, so later caller edits show in the model.
     */
    public void updateFileDeliveryServiceList(Map<Integer, FDService> fdServiceMap) {

        MSDCLog.i("updateFileDeliveryServiceList fdServiceMap size " + fdServiceMap.size());

        StringBuilder strBuilder =  new StringBuilder();
        strBuilder.append("Id: ");
        // On the first load the model is empty, so nothing is merged and the toast shows only "Id:
        // ".
        if (!serviceMap.isEmpty()) {
            for (Map.Entry<Integer, FDService> entry : fdServiceMap.entrySet()) {

                strBuilder.append(entry.getKey() + ", ");

                if (serviceMap.containsKey(entry.getKey())) {
                    FDService service = entry.getValue();
                    service.setState(serviceMap.get(entry.getKey()).getState());
                    service.setFiles(serviceMap.get(entry.getKey()).getFiles());
                    // Re-putting an existing key is not a structural change, so it does not
                    // disturb the running entry-set iteration.
                    fdServiceMap.put(entry.getKey(), service);
                }
            }
        }

        serviceMap = Collections.synchronizedMap(fdServiceMap);
        MSDCInternalApplication.makeToast("FD_MODEL_UPDATED: " + strBuilder);
        // Sent only after the swap, so listeners that query the model see the new list.
        MSDCFileDeliveryController.getInstance().getsMsdcEventSender().fileDeliveryServiceListUpdate();
    }

    /**
     * Keys are service handles. Each FileInfo becomes an FDFile with a fresh id from the FDFileId
     * counter, and the result replaces, not extends, the service's file list. For example, unknown
     * handle 3 with two infos gets a stopped placeholder holding two files and uses two counter
     * ids.
     */
    public void updateCapturedFileList(Map<Integer, List<FileInfo>> fileInfoMap) {

        MSDCLog.i("updateCapturedFileList fileInfoMap size " + fileInfoMap.size());
        for (Map.Entry<Integer, List<FileInfo>> entry : fileInfoMap.entrySet()) {
            Integer serviceHandle = entry.getKey();
            List<FileInfo> infoList = entry.getValue();
            List<FDFile> fdfileList = new ArrayList<FDFile>();
            FDService fdService = null;
            for (int i = 0; i < infoList.size(); i++) {
                FDFile file = new FDFile(FDFileId.getInstance().incrementFileId(), infoList.get(i), serviceHandle);
                fdfileList.add(file);
            }
            if (false == serviceMap.containsKey(serviceHandle)) {
                ServiceInfo servInfo = new ServiceInfo();
                servInfo.serviceHandle = serviceHandle;
                FDServiceState servState = FDServiceState.STATE_STOPPED;
                fdService = new FDService(servInfo, servState, fdfileList);
            } else {
                fdService = serviceMap.get(serviceHandle);
                fdService.setFiles(fdfileList);
            }
            serviceMap.put(serviceHandle, fdService);
        }
    }

    /**
     * Marks each listed handle running and stores its info list. Services absent from the argument
     * keep their current state. A null argument is only logged.
     */
    public void updateRunningFdServicesList(Map<Integer, List<RunningFdServiceInfo>> runningFdServicesMap) {

        if (null != runningFdServicesMap) {
            MSDCLog.i("updateRunningFdServicesList runningFdServices size " + runningFdServicesMap.size());
            for (Map.Entry<Integer, List<RunningFdServiceInfo>> entry : runningFdServicesMap.entrySet()) {
                Integer serviceHandle = entry.getKey();
                List<RunningFdServiceInfo> infoList = entry.getValue();

                FDService fdService = null;
                if (serviceMap.containsKey(serviceHandle)) {
                    fdService = serviceMap.get(serviceHandle);
                    fdService.setState(FDServiceState.STATE_RUNNING);
                    fdService.setRunningFdServiceInfo(infoList);
                } else {
                    ServiceInfo svcInfo = new ServiceInfo();
                    svcInfo.serviceHandle = serviceHandle;
                    fdService = new FDService(svcInfo, FDServiceState.STATE_RUNNING, new ArrayList<FDFile>());
                    fdService.setRunningFdServiceInfo(infoList);
                }
                serviceMap.put(serviceHandle, fdService);
            }
        } else {
            MSDCLog.i("updateRunningFdServicesList runningFdServicesMap is NULL ");
        }
    }
    
    /**
     * The id must already be in the map and fdFile must carry file info, because both are
     * dereferenced without a check. The same precondition holds for
     * removeFileForFileDeliveryService.
     */
    public void addFileForFileDeliveryService(int serviceId, FDFile fdFile) {
        MSDCLog.i("addFileForFileDeliveryService fdFile uri: " + fdFile.getFileInfo().uri);
        FDService fdService = serviceMap.get(serviceId);
        fdService.addFile(fdFile);
        serviceMap.put(serviceId, fdService);
    }

    public void removeFileForFileDeliveryService(int serviceId, FDFile fdFile) {
        MSDCLog.i("removeFileForFileDeliveryService fdFile uri: " + fdFile.getFileInfo().uri);
        FDService fdService = serviceMap.get(serviceId);
        fdService.deleteFile(fdFile);
        serviceMap.put(serviceId, fdService);
    }

    /**
     * An unknown id is silently ignored. state must be non-null because name() is called on it for
     * logging.
     */
    public void updateServiceState(int serviceId, FDServiceState state) {
        MSDCLog.i("updateServiceState FDServiceState name: " + state.name());
        FDService fdService = serviceMap.get(serviceId);

        if (null != fdService) {
            fdService.setState(state);
            serviceMap.put(serviceId, fdService);
        }
    }

    /**
     * Appends a new RunningFdServiceInfo that carries only the URI, or no URI when fileURI is
     * null. The running list is created if the service has none. The service state is not changed.
     */
    public void updateServiceFileURI(int serviceId, String fileURI) {
        MSDCLog.i("updateServiceFileURI serviceId : " + serviceId);

        FDService fdService = serviceMap.get(serviceId);

        if (null == fdService) {
            MSDCLog.i("updateServiceFileURI fdService is NULL ");
            return;
        }

        List<RunningFdServiceInfo> runningServiceList = fdService.getRunningFdServiceInfo();

        if (null == runningServiceList) {
            MSDCLog.i("updateServiceFileURI runningServiceList is NULL ");
            runningServiceList = new ArrayList<RunningFdServiceInfo>();
        }

        RunningFdServiceInfo serviceInfo = new RunningFdServiceInfo();

        if (null != fileURI) {
            MSDCLog.i("updateServiceFileURI fileURI : " + fileURI);
            serviceInfo.setUri(fileURI);
        }

        runningServiceList.add(serviceInfo);

        fdService.setRunningFdServiceInfo(runningServiceList);
        serviceMap.put(serviceId, fdService);
    }

    /**
     * Empties the current map in place. Group info and the file id counter are untouched.
     */
    public void cleanServiceListFileDelivery() {
        serviceMap.clear();
        MSDCLog.i("cleanServiceListFileDelivery : serviceMap size = " + serviceMap.size());

    }

    /**
     * Only the non-null parts of group overwrite the stored values, so a null current group or
     * list keeps the previous one. group itself must be non-null.
     */
    public void updateGroupInfoList(GroupInfo group) {
        MSDCLog.i(" updateGroupInfoList () ");

        if (null != group.getCurrentGroup()) {
            groupInfo.setCurrentGroup(group.getCurrentGroup());
            MSDCLog.i(" updateGroupInfoList () :group.getCurrentGroup() groupname : "+ group.getCurrentGroup().getGroupName());
        }
        else {
            MSDCLog.i(" updateGroupInfoList () :group.getCurrentGroup() is NULL ");
        }

        if (null != group.getGroupItemList()) {
            groupInfo.setGroupItemList(group.getGroupItemList());
            MSDCLog.i(" updateGroupInfoList () :group.getGroupItemList() size : "+ group.getGroupItemList().size());
        }
        else {
            MSDCLog.i(" updateGroupInfoList () : roup.getGroupItemList() is NULL ");
        }
        
    }
    
    /**
     * Returns whatever list updateGroupInfoList last stored.
     */
    public List<GroupItem> getFileDeliveryGroupList() {
        MSDCLog.i(" getFileDeliveryGroupList() ");
        return groupInfo.getGroupItemList();
    }
    
    public GroupItem getCampedGroup() {
        MSDCLog.i(" getCampedGroup() ");
        return groupInfo.getCurrentGroup();
    }
    
    /**
     * Searches the group item list first and stops at the first name match. Only if nothing
     * matched does it check the camped group. Handles of the group that are missing from
     * serviceMap are skipped. For example, group "A" lists handles [1, 2] while the map holds only
     * 1, giving {1: service}. A null or empty name gives a new empty map.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, FDService> getFileDeliveryServiceListByGroup (String groupName) { // return the service list FDService belongs to a particular group

        MSDCLog.i(" getFileDeliveryServiceListByGroup() ");
        
        // stays null when no group with this name is found
        Map<Integer,FDService> fdServiceList = null;
        GroupItem groupItem = null;

        if ( false == (( null != groupName) && ( groupName.length() > 0)) ) {
            MSDCLog.i(" getStreamingServiceListByGroup() groupName is Invalid ");
            return new HashMap<Integer,FDService>();
        }

        boolean groudfound = false;

        // Both the group list and, further down, the current group are dereferenced without
        // checks, so they must be non-null when this runs.
        MSDCLog.i(" GroupInfo Other Group List size  "+ groupInfo.getGroupItemList().size());

        for ( int i =0; i < groupInfo.getGroupItemList().size(); i++) {

            if (groupName.equals(groupInfo.getGroupItemList().get(i).getGroupName())) {
                groudfound = true;
                MSDCLog.i(" Other List Group found ");

                groupItem = groupInfo.getGroupItemList().get(i);

                List<Integer> serviceHandleIdList = groupItem.getServiceHandleList();

                fdServiceList = new HashMap<Integer, FDService> ();

                for ( int j =0; j < serviceHandleIdList.size(); j++) {

                    FDService fdService = serviceMap.get(serviceHandleIdList.get(j));

                    if (null != fdService) {
                        MSDCLog.i(" Atleast one serviceHandle found in Other Group List");
                        fdServiceList.put(serviceHandleIdList.get(j), fdService);
                    }
                }
                break;
            }
        }

        if (groudfound == false) {
            // Reached only when no entry in the group list matched the name.
            if (groupName.equals(groupInfo.getCurrentGroup().getGroupName())) {
                MSDCLog.i("Current Group found ");
                groupItem = groupInfo.getCurrentGroup();

                List<Integer> serviceHandleIdList = groupItem.getServiceHandleList();

                MSDCLog.i(" serviceHandleIdList.size() " + serviceHandleIdList.size());

                fdServiceList = new HashMap<Integer, FDService> ();

                for ( int j =0; j < serviceHandleIdList.size(); j++) {

                    FDService fdService = serviceMap.get(serviceHandleIdList.get(j));

                    if (null != fdService) {
                        MSDCLog.i("Atleast one serviceHandle found in Current Group");
                        fdServiceList.put(serviceHandleIdList.get(j), fdService);
                    }
                }
            }
        }
        return fdServiceList;
    }

}
