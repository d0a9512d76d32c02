/*
 * Saves and restores one game in progress as a single object stream: the lists and status flag
 * kept here, and the timer and hint fields of GameData, written and read back in one fixed order.
 * A game counts as resumable as long as the file exists, so deleting the file ends it. Save and
 * restore each catch every exception and only log it, and callers go on with whatever state is in
 * memory.
 */
package com.lorsanex.lostnumbers.parser;

import android.content.Context;

import com.lorsanex.lostnumbers.activities.PlayingGameScreen;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.logmanager.DUMP_TO;
import com.lorsanex.lostnumbers.logmanager.LOG_TYPE;
import com.lorsanex.lostnumbers.logmanager.MyLogController;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps the game in progress in a private file: the objects still hidden, where the found ones
 * were found, the status panel, the time left and the hint state.
 */
public class DataSaveRetriveManager {

	private static final String TAG = DataSaveRetriveManager.class.getSimpleName();
	private static final String FILE_NAME = "saved_game.dat";

	public static Boolean isStatusDisplayed = false;
	/**
	 * Callers fill these before saving, and a restore replaces both with the lists read from the
	 * file.
	 */
	public static ArrayList<PixelParser.Item> objectList;
	public static ArrayList<PlayingGameScreen.FoundObjectPosition> positionList;

	/** @return true while a saved game exists */
	public static boolean shouldResumePreviousGame(Context context) {
		return context.getFileStreamPath(FILE_NAME).exists();
	}

	public static void deleteSavedFile(Context context) {
		context.deleteFile(FILE_NAME);
	}

	public void saveDataToFile(Context context) {
		// MODE_PRIVATE replaces any earlier file, so each save holds only the latest state.
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
			out.writeBoolean(isStatusDisplayed);
			out.writeObject(objectList);
			out.writeObject(positionList);
			out.writeInt(GameData.gameTimeWhenPaused);
			out.writeInt(GameData.hintTimeWhenPaused);
			out.writeBoolean(GameData.isHintButtonEnabled);
			out.writeBoolean(GameData.hintTimerRunning);
			out.writeBoolean(GameData.findUniqueObjectFlag);
		} catch (Exception e) {
			MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "saveDataToFile(): " + e);
		}
	}

	@SuppressWarnings("unchecked")
	public void retriveSavedDataFromFile(Context context) {
		// Reads must follow the write order in saveDataToFile, field by field. If a read fails
		// partway, the fields read so far keep their new values and the rest keep what they had.
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME))) {
			isStatusDisplayed = in.readBoolean();
			objectList = (ArrayList<PixelParser.Item>) in.readObject();
			positionList = (ArrayList<PlayingGameScreen.FoundObjectPosition>) in.readObject();
			GameData.gameTimeWhenPaused = in.readInt();
			GameData.hintTimeWhenPaused = in.readInt();
			GameData.isHintButtonEnabled = in.readBoolean();
			GameData.hintTimerRunning = in.readBoolean();
			GameData.findUniqueObjectFlag = in.readBoolean();
		} catch (Exception e) {
			MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "retriveSavedDataFromFile(): " + e);
		}
	}
}
