/*
 * A timer task that fires on the timer thread and posts to a Handler bound to the creating
 * thread's Looper, where it asks the app manager singleton to set up the notification for its
 * action, id and timer value.
 */
package com.qualcomm.msdc;

import android.os.Handler;
import android.util.Log;

import java.util.TimerTask;

class NotifyTask extends TimerTask
{    
    private int _action = 0;  
    private int _id = 0;
    private int _timer = 0;
    final Handler handler = new Handler();
    NotifyTask(int action, int id, int timerValue)
    {
        _action = action;
        _id = id;
        _timer = timerValue;
    }
    
    public void run()
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                Log.d("MSDC_API_STUB","Timer set off");
                MSDCAppManagerImpl.getAppManagerImpInstance().setupNotification(_action, _id, _timer);
            }
       });
    }  
}
