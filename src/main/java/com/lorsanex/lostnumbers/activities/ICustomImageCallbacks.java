package com.lorsanex.lostnumbers.activities;

/** 
 * Callbacks to handle zoom in/out of screen
 */
public interface ICustomImageCallbacks {

	/** 
	 * called upon complete zoom in to the point  */
	public void onBitmapZoomInCompletion();
	
	/** 
	 * called upon complete zoom out to the point  */
	public void onBitmapZoomOutCompletion();
	
	/** 
	 * called upon initializing the bitmap */
	public void onBitmapInitialization();
	
	/**
	 * Notifies the implementer that memory ran out while handling the bitmap.
	 */
	public void onRunningOutOfMemory();

}
