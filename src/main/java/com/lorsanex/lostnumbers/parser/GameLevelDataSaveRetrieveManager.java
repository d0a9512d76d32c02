package com.lorsanex.lostnumbers.parser;

import android.content.Context;

import com.lorsanex.lostnumbers.activities.MenuScreen;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.logmanager.DUMP_TO;
import com.lorsanex.lostnumbers.logmanager.LOG_TYPE;
import com.lorsanex.lostnumbers.logmanager.MyLogController;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the level progress, the time taken in each level, in a private file.
 */
public class GameLevelDataSaveRetrieveManager {

	private static final String TAG = GameLevelDataSaveRetrieveManager.class.getSimpleName();
	private static final String FILE_NAME = "game_level_data.dat";

	/** @return true once progress has been saved */
	public static boolean shouldRestoreGameLevelData(Context context) {
		return context.getFileStreamPath(FILE_NAME).exists();
	}

	public void saveGameLevelDataToFile(Context context) {
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
			out.writeObject(GameData.bestTimeTaken);
		} catch (Exception e) {
			MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "saveGameLevelDataToFile(): " + e);
		}
	}

	public void retrieveSavedGameLevelDataFromFile(Context context) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME))) {
			GameData.bestTimeTaken = (int[]) in.readObject();
			// Saved progress means the game is not new: the menu's first Play must not reset it.
			MenuScreen.isFirstTime = false;
		} catch (Exception e) {
			MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "retrieveSavedGameLevelDataFromFile(): " + e);
		}
	}
}
