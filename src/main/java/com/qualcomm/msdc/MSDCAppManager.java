package com.qualcomm.msdc;

import com.qualcomm.msdc.logger.MSDCLog;

/**
 * Callers reach the app manager only through getInstance; the private constructor stops direct
 * construction.
 */
public class MSDCAppManager extends MSDCAppManagerImpl {
    private MSDCAppManager () {}
    
    /**
     * Get an instance of the MSDC App Manager object. APIs available on the App
     * Manager object allow management of the MSDC application and allow access
     * to the MSDC subset objects.<p></p><p>
     * 
     * MSDC subset objects include:<br></br>
     *    {@link IMSDCFileDeliveryController}<br></br>
     *    {@link IMSDCStreamingController}<br></br>
     *    {@link IMSDCNetworkController}<br></br>
     *    {@link IMSDCFileDeliveryModel}<br></br>
     *    {@link IMSDCStreamingModel}<br></br>
     *    {@link IMSDCNetworkModel}<br></br></p>
     *    
     * The MSDC App Manager implements the {@link IMSDCAppManager} interface.<p></p>
     * 
     * @return an instance of the MSDC App Manager implementing the {@link IMSDCAppManager}
     * interface
     * {@link IMSDCAppManager}
     *  */

    public static IMSDCAppManager getInstance() 
    {
        MSDCLog.i("MSDCAppManager  getInstance ");
        
        // The instance comes from MSDCAppManagerImpl, and is returned typed as the interface.
        return MSDCAppManagerImpl.getAppManagerImpInstance();
    }
}
