/*
 * Keeps the context from the latest constructor call in a static field, returned by getAppContext.
 */
package com.qualcomm.msdc;

import android.content.Context;

public class MSDCApplication 
{
	private static Context sAppContext;
	
	public MSDCApplication(Context context)
	{
		sAppContext = context;
	}

	public static Context getAppContext() 
	{
		return sAppContext;
	}
}
