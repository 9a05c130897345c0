/*
 * Extends the Unity player activity to pass Android lifecycle events and activity results on to
 * registered MainActivityCallback objects, and to forward string messages into Unity. onCreate
 * publishes the single static instance that callbacks register through, and looks up
 * UnityPlayer.UnitySendMessage by reflection for SendUnityMessage. Callbacks run after super for
 * start, restart and resume, and before super for pause, stop, destroy and activity results.
 * onDestroy notifies callbacks, then empties and drops the list and the static instance. The log
 * helpers prefix tags with the activity's name.
 */
package com.Bravivel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends UnityPlayerActivity {
	
	/**
	 * Set in onCreate and cleared in onDestroy; MainActivityCallback registers through it, so a
	 * callback constructed while this is null is never registered.
	 */
	private static MainActivity						mso_Instance		= null;
	static final String								LOGNAME				= "MainActivity";
	
	//	Log
	private boolean									m_EnableLog			= true;
	
	//	Callbacks
	private ArrayList<MainActivityCallback>			m_CallbackList		= new ArrayList<MainActivityCallback>();
	
	//	UnitySendMessage
	private Method									m_UnitySendMessage;
	
	
	
	/**
	 * contains uses equals, so the same callback is held at most once and gets one call per event;
	 * returns false if it was already present.
	 */
	public boolean RegisterCallback( MainActivityCallback Callback )
	{
		if( m_CallbackList.contains(Callback) )
		{
			return false;
		}
		
		m_CallbackList.add(Callback);
		return true;
	}
	
	/**
	 * Returns false when the callback was not registered, leaving the list unchanged.
	 */
	public boolean UnregisterCallback( MainActivityCallback Callback )
	{
		if( !m_CallbackList.contains(Callback) )
		{
			return false;
		}
		
		m_CallbackList.remove(Callback);
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mso_Instance = this;
		
		// Resolving the method by reflection means a missing class or method only logs an error
		// and leaves m_UnitySendMessage null, so SendUnityMessage does nothing.
		try {
			Class<?> classType = Class.forName("com.unity3d.player.UnityPlayer");
			if(classType != null) {
				m_UnitySendMessage = classType.getMethod("UnitySendMessage", String.class, String.class, String.class);
			}
		} catch( ClassNotFoundException e )
		{
			LogError(LOGNAME, "Could not find the unity player class");
		} catch( Exception err )
		{
			LogError(LOGNAME, "Unknown exception: " + err.getMessage());
		}
	}
	
	public boolean IsCallbackRegistered( MainActivityCallback Callback )
	{
		return m_CallbackList.contains(Callback);
	}
	
	///////////////////////////////////////////////////////////////////////
	//	Static Methods
	///////////////////////////////////////////////////////////////////////
	public static MainActivity GetInstance()
	{
		return mso_Instance;
	}
	
	///////////////////////////////////////////////////////////////////////
	//	Public Methods
	///////////////////////////////////////////////////////////////////////
	public void Log( String Tag, String Message )
	{
		if( !m_EnableLog )
		{
			return;
		}
		
		// Avoids a doubled prefix: tag "MainActivity" is used as is, while tag "Ads" becomes
		// "MainActivity:Ads"; a null tag would throw here.
		if( Tag.startsWith(LOGNAME) )
		{
			Log.v(Tag, Message);
		}
		else
		{
			Log.v(LOGNAME+":"+Tag, Message);
		}
	}
	
	public void LogError( String Tag, String Message )
	{
		if( !m_EnableLog )
		{
			return;
		}
		
		if( Tag.startsWith(LOGNAME) )
		{
			Log.e(Tag, Message);
		}
		else
		{
			Log.e(LOGNAME+":"+Tag, Message);
		}
	}
	
	public void LogWarning( String Tag, String Message )
	{
		if( !m_EnableLog )
		{
			return;
		}
		
		if( Tag.startsWith(LOGNAME) )
		{
			Log.w(Tag, Message);
		}
		else
		{
			Log.w(LOGNAME+":"+Tag, Message);
		}
	}
	
	/**
	 * Calls the static UnitySendMessage with a null receiver; reflection failures are logged
	 * instead of thrown to the caller.
	 */
	public void SendUnityMessage( String Object, String Method, String Data )
	{
		if (m_UnitySendMessage != null)
		{
			try {
				m_UnitySendMessage.invoke(null, Object, Method, Data);
			}
			catch (IllegalArgumentException e)
			{
				LogError(LOGNAME, "UnitySendMessage: IllegalArgumentException: " + e.getMessage());
			}
			catch (IllegalAccessException e)
			{
				LogError(LOGNAME, "UnitySendMessage: IllegalAccessException: " + e.getMessage());
			}
			catch (InvocationTargetException e)
			{
				LogError(LOGNAME, "UnitySendMessage: InvocationTargetException: " + e.getMessage());
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	//	Override Methods
	///////////////////////////////////////////////////////////////////////
	@Override
	protected void onPause() {
		// Looping over a copy lets a handler register or unregister callbacks, for example by
		// calling Release, without a ConcurrentModificationException on the live list.
		for( MainActivityCallback Callback : new ArrayList<MainActivityCallback>(m_CallbackList) )
		{
			Callback.OnPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		for( MainActivityCallback Callback : new ArrayList<MainActivityCallback>(m_CallbackList) )
		{
			Callback.OnResume();
		}
	}
	
	@Override
	protected void onDestroy() {
		for( MainActivityCallback Callback : new ArrayList<MainActivityCallback>(m_CallbackList) )
		{
			Callback.OnDestroy();
		}
		
		// Runs after every OnDestroy has been delivered, so callbacks that call Release from
		// OnDestroy still find the list.
		m_CallbackList.clear();
		m_CallbackList = null;
		
		mso_Instance = null;
		
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		for( MainActivityCallback Callback : new ArrayList<MainActivityCallback>(m_CallbackList) )
		{
			Callback.OnActivityResult(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		for( MainActivityCallback Callback : new ArrayList<MainActivityCallback>(m_CallbackList) )
		{
			Callback.OnRestart();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		for( MainActivityCallback Callback : new ArrayList<MainActivityCallback>(m_CallbackList) )
		{
			Callback.OnStart();
		}
	}

	@Override
	protected void onStop()
	{
		for( MainActivityCallback Callback : new ArrayList<MainActivityCallback>(m_CallbackList) )
		{
			Callback.OnStop();
		}
		
		super.onStop();
	}
}
