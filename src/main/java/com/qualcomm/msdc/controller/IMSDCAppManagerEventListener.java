package com.qualcomm.msdc.controller;

/** This has all the callbacks of the MSDCAppManager methods.
 */
public interface IMSDCAppManagerEventListener {

    // MSDC Core Controller. Used to initialize or terminate MSDC
    /** Generates whenever MSDC is successfully initialized */
    public void initializeMSDCConfirmation ();

    /** Generates whenever MSDC is successfully terminated */
    public void terminateMSDCConfirmation ();


    /** Whenever there is any error in MSDC Application Manager, it will generate this
     * call back to intimate that error
     * @param errorCode the error code
     * @param errorMessage will have some error message string to give additional information
     */
    public void msdcError (int errorCode, String errorMessage);

}
