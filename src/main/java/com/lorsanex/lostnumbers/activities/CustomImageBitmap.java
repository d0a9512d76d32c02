package com.lorsanex.lostnumbers.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorsanex.lostnumbers.config.GameConfig;
import com.lorsanex.lostnumbers.config.ScreenDimensionChecker;
import com.lorsanex.lostnumbers.logmanager.DUMP_TO;
import com.lorsanex.lostnumbers.logmanager.LOG_TYPE;
import com.lorsanex.lostnumbers.logmanager.MyLogController;
import com.lorsanex.lostnumbers.model.Dimension;

/**
 * <p> This class helps you handle Bitmap with custom zoom-in, zoom-out functionality, initialisation and recycling logic. </p>
 * A typical example of how to use this class for enabling Zoom-In/Zoom-Out feature: <br>
 * <br>
 *  <b>--> First source has to be set in the manner discussed in below example...</b>
 * <br> 
 * 1) First way to use it: <br>
 * Suppose your image source is coming from external sd card, so use as follows<br><br>
 * String zoomImageUri = "/mnt/sdcard/androidtests/aaaaa.jpg";<br>
 * CustomImageBitmap  myCustomOBj = new CustomImageBitmap(zoomImageUri);<br>
 * <br>OR
 * <br>myCustomOBj.setBitmapSource(zoomImageUri);<br><br>
 * <br>OR...
 * <br><br>
 * 2) Suppose your image source is coming from the compiled project in res/drawable or res/drawable-hdpi or anywhere else<br><br>
 * int imgId = R.drawable.img2;<br>
 * CustomImageBitmap  myCustomOBj = new CustomImageBitmap(getContext() , imgId);<br>
 * <br>
 * <br><b>--> Now call initialise method</b>
 * <br><br>
 * myCustomOBj.initialise();<br><br>
 * <br><b>--> Now extending on touch event assume zoomIn is active </b>
 * <br>
 * <br>// Zoom in
 * <br>myCustomOBj.zoomIn();
 * <br>// Zoom out
 * <br>myCustomOBj.zoomOut();
 * <br>// Update canvas
 * <br>invalidate();
 * <br>
 * <br><b>--> And in highest parental level in OnDraw() method of custom view draw the bitmap</b>
 * <br>
 * <br>@Override
 * <br>protected void onDraw(Canvas canvas) {
 * <br>		super.onDraw(canvas);
 * <br>	    canvas.drawBitmap(myCustomOBj.getBitmap(), 0, 0, transparentPaint);
 * <br>}
 * <br>
 */

final class CustomImageBitmap
{
	private static final String TAG = CustomImageBitmap.class.getSimpleName();
	private static final boolean DEBUG = false;
	private Bitmap mBitmap;
	private Context mContext;
	private String mStringBitmapSource;
	private int mIntBitmapSource;
	private boolean mFlagSourceIsRawFile;
	private Dimension mDimensionOfActualBitmap = new Dimension();
	private Dimension mDimensionOfCurrentScaledBitmap = new Dimension();
	private int mIntCurrentZoomCounter;
	private ICustomImageCallbacks mCallbackListener;
	
	/**
	 * Both public constructors chain here, so every instance starts at the default zoom count for
	 * the matched screen size.
	 */
	private CustomImageBitmap()
	{
		mIntCurrentZoomCounter = GameConfig.getDefaultZoomCount(ScreenDimensionChecker.getMatchingStandardScreenSize());
	}
	
	public CustomImageBitmap(String path)
	{
		this();
		mStringBitmapSource = path;
		mFlagSourceIsRawFile = true;
	}
	
	public CustomImageBitmap(Context context, int drawableId)
	{
		this();
		mContext = context;
		mIntBitmapSource = drawableId;
		mFlagSourceIsRawFile = false;
	}
	
	/**
	 * Initialise custom image bitmap...... pretty timewasting thing so use it wisely and make sure it does not slow down your app.<br><br>
	 * Original image dimension including scaled Zoom In area is initialised in this method itself
	 */
	public void initialise()
	{
		if (DEBUG)MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "initialise()");
		initBlankBitmap();

		try {
			// An OutOfMemoryError from the full decode is reported through onRunningOutOfMemory
			// instead of propagating. onBitmapInitialization fires only on success.
			scaleBitmapWithRespectToCurrentZoomCount();
			if (mCallbackListener != null) {
				mCallbackListener.onBitmapInitialization();
			}
		} catch (OutOfMemoryError error) {
			if (mCallbackListener != null) {
				mCallbackListener.onRunningOutOfMemory();
			}
		}
	}
	
	/**
	 * @return custom image Bitmap, decoded again if it is missing or recycled
	 */
	public Bitmap getBitmap()
	{
		if (DEBUG)MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "getBitmap()");
		// If the bitmap was never decoded or was recycled by recycleBitmap(), it is decoded again.
		// Unlike initialise(), this path does not catch OutOfMemoryError.
		if (mBitmap == null || mBitmap.isRecycled()) {
			scaleBitmapWithRespectToCurrentZoomCount();
		}
		return mBitmap;
	}
	
	/**
	 * @return Original dimension input image dimension
	 */
	public Dimension getActualBitmapDimension()
	{
		return mDimensionOfActualBitmap;
	}
	
	/**
	 * @return Current scaled bitmap dimension
	 */
	public Dimension getCurrentScaledBitmapDimension()
	{
		return mDimensionOfCurrentScaledBitmap;
	}
	
	/**
	 * @return current zoom counter count
	 */
	public int getCurrentZoomCounter()
	{
		return mIntCurrentZoomCounter;
	}
	
	
	/**
	 * @param path
     *
	 * <p> Set absolute Path of external image source to be extended using custom zoomIn<br>
	 */
	public void setBitmapSource(String path) {
		// Changes only the path. mFlagSourceIsRawFile stays as the constructor set it, so this has
		// effect only on objects built from a path.
		mStringBitmapSource = path;
	}
	
	
	/**
	 * @param zoomControlCallbackListeners
     *
	 * <p> Set callback listener for zoom level controlling. It will help in providing feedback of custom image view zoom level to it's parent class
	 */
	public void setCustomImageCallbackListener(ICustomImageCallbacks zoomControlCallbackListeners) {
		mCallbackListener = zoomControlCallbackListeners;
	}
	
	/**
	 * <p> Set zoom level manually. <br>
	 * @param zoomLevel
	 */
	public void setCurrentZoomCounter(int zoomLevel)
	{
		// No range check is done. A value outside min..max is stored as is, and zoomIn/zoomOut can
		// then only step it back toward the range. Dimensions are not recomputed until the next
		// scaling.
		mIntCurrentZoomCounter = zoomLevel;
	}
	
	private void initBlankBitmap()
	{
		if(DEBUG)MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "initBlankBitmap()");
		// A resource id of 0 counts as no source. With neither source set, the actual dimensions
		// are left unchanged.
		if(mStringBitmapSource == null && mIntBitmapSource == 0){
			if(DEBUG)MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "initBlankBitmap(), No valid source!");
		}else{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode returns null and fills only outWidth/outHeight. mBitmap
			// therefore stays null here, and the scaling step then decodes the full image.
			options.inJustDecodeBounds = true;
			
			//Load a blank image before main useful image for calculating bitmap dimension
			if (mFlagSourceIsRawFile) {
				//read from file::path
				mBitmap = BitmapFactory.decodeFile(mStringBitmapSource, options);
			} else {
				//read from packages resource::drawable
				mBitmap = BitmapFactory.decodeResource(mContext.getResources(), mIntBitmapSource, options);
			}
			mDimensionOfActualBitmap.width = options.outWidth;
			mDimensionOfActualBitmap.heght = options.outHeight;
			if (DEBUG) MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "initBlankBitmap(), Original image dimen-width:" + mDimensionOfActualBitmap.width + ", height:" + mDimensionOfActualBitmap.heght);
		}
	}
	
	private void initActualBitmap()
	{
		if(DEBUG)MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "initActualBitmap()");
		if(mFlagSourceIsRawFile){
			//read from file::path
			mBitmap = BitmapFactory.decodeFile(mStringBitmapSource);
		}else{
			//read from packages resource::drawable
			mBitmap = BitmapFactory.decodeResource(mContext.getResources(), mIntBitmapSource);
		}
	}
	
	/**
	 * Only the dimension fields change here. mBitmap keeps the source's own size, and the zoomed
	 * size exists only in mDimensionOfCurrentScaledBitmap.
	 */
	private void scaleBitmapWithRespectToCurrentZoomCount()
	{
		if(DEBUG)MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "scaleBitmapWithRespectToCurrentZoomCount()");
		if (mBitmap == null || mBitmap.isRecycled()) {
			initActualBitmap();
		}
		
		final int zoomFactor = GameConfig.getZoomFactor(ScreenDimensionChecker.getMatchingStandardScreenSize(), mIntCurrentZoomCounter);
		
		if (DEBUG) MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "zoomFactor:" + zoomFactor);
		
		//Calculate new width from the zoom factor
		mDimensionOfCurrentScaledBitmap.width = mDimensionOfActualBitmap.width + zoomFactor;
		// Calculate new dimension for rectangular bitmap
		final float heightZoomFactor = ((float)zoomFactor / (float)mDimensionOfActualBitmap.width) * mDimensionOfActualBitmap.heght;
		// Height grows in the same proportion as width, truncated. A 400x300 image with zoomFactor
		// 40 becomes 440 wide, and 40/400*300 = 30 gives 330 high.
		mDimensionOfCurrentScaledBitmap.heght = mDimensionOfActualBitmap.heght + (int)heightZoomFactor;
	}
	
	/**
	 * this method abstract pixel calculation from users.... only call it while currentCounter is really less than maxCounter ... else nothing would happen
	 */
	public void zoomIn()
	{
		if (DEBUG)MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "zoomIn()");
		
		if (isFurtherZoomInPossible()) {
			// incrementing counter for zooming
			mIntCurrentZoomCounter += 1;
			// The counter changes first so the new dimensions use the new zoom factor. Callbacks
			// fire only when a step was taken.
			scaleBitmapWithRespectToCurrentZoomCount();
			if (mCallbackListener != null) {
				mCallbackListener.onBitmapZoomInCompletion();
			}
		}
	}
	
	/**
	 * this method abstract pixel calculation from users.... only call it while currentCounter is really greater than minZoomCount ... else nothing would happen
	 */
	public void zoomOut()
	{
		if (DEBUG)MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "zoomOut()");
		if (isFurtherZoomOutPossible()) {
		mIntCurrentZoomCounter -= 1;
		scaleBitmapWithRespectToCurrentZoomCount();
		if (mCallbackListener != null) {
			mCallbackListener.onBitmapZoomOutCompletion();
			}
		}
	}
	
	/**
	 * @return boolean value depending on whether further zoom in is possible or not
	 */
	public boolean isFurtherZoomInPossible() 
	{
		// The strict comparison lets zoomIn bring the counter to the max exactly, never beyond.
		return (mIntCurrentZoomCounter < GameConfig.getMaxZoomCount(ScreenDimensionChecker.getMatchingStandardScreenSize()));
	}
	
	/**
	 * @return boolean value depending on whether further zoom out is possible or not
	 */
	public boolean isFurtherZoomOutPossible()
	{
		return (mIntCurrentZoomCounter > GameConfig.getMinZoomCount(ScreenDimensionChecker.getMatchingStandardScreenSize()));
	}
	
	/**
	 * invoke this method to recycle Bitmap if not required
	 */
	public void recycleBitmap()
	{
		if (DEBUG)MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "recycleBitmap()");
		if(mBitmap != null && !mBitmap.isRecycled()){
			// The reference is kept, so a later getBitmap() sees isRecycled() and decodes the
			// image again.
			mBitmap.recycle();
		}
	}
}
