package com.qualcomm.msdc;

import com.qualcomm.msdc.controller.IMSDCAppManagerEventListener;
import com.qualcomm.msdc.controller.IMSDCFileDeliveryController;
import com.qualcomm.msdc.controller.IMSDCNetworkController;
import com.qualcomm.msdc.controller.IMSDCStreamingController;
import com.qualcomm.msdc.model.IMSDCFileDeliveryModel;
import com.qualcomm.msdc.model.IMSDCNetworkModel;
import com.qualcomm.msdc.model.IMSDCStreamingModel;
import com.qualcomm.msdc.object.MSDCAppManagerInitParams;

/**
 * Contract of the object returned by MSDCAppManager.getInstance.
 */
public interface IMSDCAppManager {
    /*
     * Initialize APIs and data structure
     */
    public void initializeMSDC(MSDCAppManagerInitParams intParams);
    /*
     * Terminate the API
     */
    public void terminateMSDC();
    /*
     * Get File Delivery controller interface
     */
    public IMSDCFileDeliveryController getFileDeliveryController();
    
    /**
     * Controllers and models are reached only through these getters on the app manager.
     */
    public IMSDCStreamingController getStreamingController();
       
    public IMSDCNetworkController getNetworkController();
    
    public IMSDCStreamingModel getStreamingModel();
    
    public IMSDCFileDeliveryModel getFileDeliveryModel();
    
    public IMSDCNetworkModel getNetworkModel();
    /*
     * Add App Manager Listener
     */
    public void addMSDCEventListener(IMSDCAppManagerEventListener listener);
    /*
     * remove app Manager Listener
     */
    public void removeMSDCEventListener(IMSDCAppManagerEventListener listener);

    /*
     * Check for the MSDC initialized state
     */
    public boolean isMSDCInitialized();

    /*
     * Get the MSDC API version.
     */
    public String getAPIVersion();
}
