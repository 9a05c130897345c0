/*
 * Base class for objects that react to MainActivity lifecycle events and activity results.
 * Constructing one registers it with the current MainActivity instance, and Release unregisters
 * it. Every handler is empty by default, so subclasses override only the events they need.
 */
package com.Bravivel;

import android.content.Intent;

public class MainActivityCallback {
	public enum Event {
		EVENT_RESTART,
		EVENT_START,
		EVENT_RESUME,
		EVENT_PAUSE,
		EVENT_STOP,
		EVENT_DESTROY
	}

	protected MainActivityCallback()
	{
		if( MainActivity.GetInstance() != null )
		{
			MainActivity.GetInstance().RegisterCallback(this);
		}
	}
	
	public final void Release()
	{
		if( MainActivity.GetInstance() != null )
		{
			MainActivity.GetInstance().UnregisterCallback(this);
		}
	}
	
	public final boolean IsRegsitered()
	{
		if( MainActivity.GetInstance() != null )
		{
			return MainActivity.GetInstance().IsCallbackRegistered(this);
		}
		
		return false;
	}
	
	public void OnRestart()
	{
	}
	
	public void OnStart()
	{
	}
	
	public void OnResume()
	{
	}
	
	public void OnPause()
	{
	}
	
	public void OnStop()
	{
	}
	
	public void OnDestroy()
	{
	}
	
	public void OnActivityResult( int Request, int Result, Intent Data )
	{
	}
}
