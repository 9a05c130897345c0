// A plain stand-in for the Unity engine, which is not rebuilt here: it logs each message sent to it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage( String Object, String Method, String Data )
	{
		Log.i("Unity", "UnitySendMessage " + Object + "." + Method + "(" + Data + ")");
	}
}
