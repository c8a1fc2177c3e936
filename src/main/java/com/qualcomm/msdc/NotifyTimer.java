package com.qualcomm.msdc;

import android.util.Log;

import java.util.Timer;

public class NotifyTimer 
{
    public Timer t = new Timer();
    NotifyTask notificationTask;
    public int _id = 0;

    // Normal constructor: takes an Int argument
    public NotifyTimer(int action, int id, int timerValue)
    {
        // This constructor takes seconds, e.g. 5 becomes a 5000 ms delay; values above 2147483
        // overflow int.
        notificationTask = new NotifyTask(action, id, timerValue * 1000);
        _id = id;
        t.schedule(notificationTask, timerValue * 1000);
    }
    // Takes a Long argument
    public NotifyTimer(int action, int id, long timerValue)
    {
        // This constructor takes milliseconds; the int cast only affects the value handed to the
        // task, while schedule uses the full long.
        notificationTask = new NotifyTask(action, id, (int)timerValue); // NotifyTask takes an int argument so need to cast
        _id = id;
        t.schedule(notificationTask, timerValue);
    }
    
    public void stopTimer()
    {
        Log.d("MSDC_API_STUB","timer canceled");
        // Cancels the whole Timer, which then cannot schedule again.
        t.cancel();
    }
}
