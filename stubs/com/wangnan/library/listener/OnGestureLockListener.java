// Stand-in for the GestureLockView library's listener (com.wangnan GestureLockView, not served):
// the callbacks a gesture lock view reports to while a pattern is drawn.
package com.wangnan.library.listener;

public interface OnGestureLockListener
{
	void onStarted ();

	void onProgress (String progress);

	void onComplete (String result);
}
