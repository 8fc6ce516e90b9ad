// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it only logs each message
// that the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String argument) {
        // This stub only logs the arguments joined by spaces under the tag Unity, whereas Unity's
        // version calls the named method on the game object.
        Log.i("Unity", gameObject + " " + method + " " + argument);
    }
}
