package com.lorsanex.lostnumbers.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.lorsanex.lostnumbers.activities.PlayingGameScreen;
import com.lorsanex.lostnumbers.parser.PixelParser;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * State of the game: flags shared by the screens, the level progress, and the objects of the
 * level being played.
 */
public class GameData {

	private static final String PREFERENCES = "game_data";
	private static final String KEY_GAME_LEVEL = "game_level";
	private static final String KEY_LEVEL_UNLOCKED = "level_unlocked_";

	/** Size of the scene that the level files give their corners in */
	private static final float SCENE_WIDTH = 1024.0f;
	private static final float SCENE_HEIGHT = 768.0f;

	public static boolean isOtherScreenLocked;
	public static boolean gameScreenLocked;
	public static boolean gamePaused;
	public static boolean shouldRestoreInstance;
	public static boolean restartTimer;
	public static boolean isHintButtonEnabled;
	public static boolean hintTimerRunning;
	public static boolean findUniqueObjectFlag;
	public static boolean gameCompleted;

	/** Seconds taken in each of the ten levels; 600 means no recorded time */
	public static int[] bestTimeTaken = { 600, 600, 600, 600, 600, 600, 600, 600, 600, 600 };
	public static int currentBestTime;
	/** Seconds left in the level when the game was paused */
	public static int gameTimeWhenPaused;
	/** Seconds of the hint wait already gone when the game was paused */
	public static int hintTimeWhenPaused;
	public static String uniqueObjectName;

	/** Objects still hidden */
	public ArrayList<PixelParser.Item> pixelList;
	/** Where the player found the objects, in scaled scene pixels */
	public ArrayList<PlayingGameScreen.FoundObjectPosition> foundObjectsPostionList;
	public Point uniqueObjectPoint;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** @return the level being played, from 1 */
	public static int getGameLevel(Context context) {
		return getPreferences(context).getInt(KEY_GAME_LEVEL, 1);
	}

	public static void setGameLevel(Context context, int level) {
		getPreferences(context).edit().putInt(KEY_GAME_LEVEL, level).apply();
	}

	public static boolean getIsGameLevelUnlocked(Context context, int level) {
		return getPreferences(context).getBoolean(KEY_LEVEL_UNLOCKED + level, false);
	}

	public static void setGameLevelUnlocked(Context context, int level) {
		getPreferences(context).edit().putBoolean(KEY_LEVEL_UNLOCKED + level, true).apply();
	}

	/** @return the seconds that the current level adds to the 600 every level gives */
	public static int getPuzzleBonusForThisLevel(Context context) {
		return GameConstants.PUZZLE_BONUS[getGameLevel(context) - 1];
	}

	/**
	 * Looks for a hidden object at a point of the scene shown at the scaled size. Each object's
	 * corners are scaled from 1024x768 the way the hint scales them; a point inside or on the
	 * edge of that polygon finds the object, which leaves pixelList.
	 *
	 * @return the found object's scaled polygon, or null when the point hides nothing
	 */
	public Polygon varifyObjectFoundOrNot(int x, int y, int scaledWidth, int scaledHeight) {
		for (int i = 0; i < pixelList.size(); i++) {
			Hashtable<String, String> corners = pixelList.get(i).lists;
			Point[] vertices = new Point[4];
			for (int corner = 0; corner < vertices.length; corner++) {
				int cornerX = Integer.parseInt(corners.get("x" + (corner + 1)));
				int cornerY = Integer.parseInt(corners.get("y" + (corner + 1)));
				vertices[corner] = new Point((int) ((cornerX / SCENE_WIDTH) * scaledWidth),
						(int) ((cornerY / SCENE_HEIGHT) * scaledHeight));
			}
			Polygon polygon = new Polygon(vertices);
			if (polygon.contains(x, y)) {
				pixelList.remove(i);
				return polygon;
			}
		}
		return null;
	}

	/**
	 * An object's outline in scaled scene pixels.
	 */
	public static class Polygon {
		public final Point[] vertices;

		Polygon(Point[] vertices) {
			this.vertices = vertices;
		}

		/** Even-odd rule; a point on an edge or a corner counts as inside. */
		boolean contains(int x, int y) {
			boolean inside = false;
			for (int i = 0, j = vertices.length - 1; i < vertices.length; j = i++) {
				Point a = vertices[j];
				Point b = vertices[i];
				long cross = (long) (b.x - a.x) * (y - a.y) - (long) (b.y - a.y) * (x - a.x);
				if (cross == 0 && Math.min(a.x, b.x) <= x && x <= Math.max(a.x, b.x)
						&& Math.min(a.y, b.y) <= y && y <= Math.max(a.y, b.y)) {
					return true;
				}
				if ((a.y > y) != (b.y > y) && x < a.x + (double) (b.x - a.x) * (y - a.y) / (b.y - a.y)) {
					inside = !inside;
				}
			}
			return inside;
		}
	}
}
