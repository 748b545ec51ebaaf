/*
 * Keeps a static stack of the app's activities so that exitApplication can finish every one of
 * them, newest first, and then optionally relaunch the app through its launch intent. The stack is
 * created lazily by push, so push must run before exitApplication or remove.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Stack;

public class ActivityManager {
	private static ActivityManager instance = null;
	/**
	 * Static, so every instance sees the same stack; activities sit in the order they were pushed.
	 */
	private static Stack activityStack;

	public static ActivityManager getInstance (){
		if (instance == null)
			instance = new ActivityManager();
		return instance;
	}

	private void finishActivity (Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	public void push (Activity activity){
		if (activityStack == null)
			activityStack = new Stack();
		activityStack.add(activity);
	}

	public void exitApplication(Context context, boolean reStartUp){
		try {
		    // Each pass finishes the top activity, which also removes it from the stack, so the
		    // stack shrinks until it is empty.
		    while (!activityStack.isEmpty()) {
		        Activity activity = (Activity)activityStack.lastElement();
		        if (activity != null) {
		            finishActivity(activity);
		        }
		    }

		    if (reStartUp) {
	            Intent i = context.getPackageManager()
	                    .getLaunchIntentForPackage(context.getPackageName());
	            // NEW_TASK lets a non-activity context start the launcher activity, and CLEAR_TOP
	            // starts it in a cleared task.
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(i);
	        }
		} catch (Exception e) {
            Log.e("ActivityGestor", "NexActivityGestor.exitApplication", e);
        }
	}
	public void remove(Activity activity){
		if (activity != null) {
			activityStack.remove(activity);
		}
	}
}
