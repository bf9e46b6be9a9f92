/*
 * Keeps level data as one JSON object loaded at class initialization from a local writable file,
 * which is seeded from the bundled asset when absent. Readers look up entries named level1, level2
 * and so on, and setStarInLevel edits the in-memory object and rewrites the whole local file
 * through print.
 */
package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MapReader {

	private static FileHandle assetFile = Gdx.files.internal("mapRes/levelInfo.json");
	private static FileHandle localFile = Gdx.files.local("/levelInfo.json");
	private static JSONObject json;

	static {
		// First run copies the asset so later writes persist; if parsing fails, json stays null
		// and later calls throw NullPointerException.
		if (!Gdx.files.local("/levelInfo.json").exists()) {
			localFile.writeString(assetFile.readString(), false);
		}
		JSONTokener jsonTokener = new JSONTokener(localFile.readString());
		try {
			json = (JSONObject) jsonTokener.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static Vector2[] getLevelPlace() {
		Vector2[] vec = new Vector2[100];
		try {
			// Any missing level among 1 to 100 discards the whole array and returns null.
			for (int i = 0; i < vec.length; i++) {
				JSONArray array = json.getJSONObject("level" + (i + 1)).getJSONArray("place");
				vec[i] = new Vector2(array.getInt(0), array.getInt(1));
			}
		} catch (JSONException e) {
			vec = null;
			e.printStackTrace();
		}
		return vec;
	}

	public static int[] getStarCount() {
		int[] num = new int[100];
		try {
			for (int i = 0; i < num.length; i++) {
				final int star = json.getJSONObject("level" + (i + 1)).getInt("star");
				// Each zero-star level overwrites currentLevel, so the last one wins: stars 3, 0,
				// 0 followed by nonzero values leave level 3.
				if (star == 0) {
					SPData.getInst().commit("currentLevel", i + 1);
				}
				num[i] = star;
			}
		} catch (JSONException e) {
			num = null;
			e.printStackTrace();
		}
		return num;
	}

	public static void setStarInLevel(int levelNum, int starNum) {
		try {
			json.getJSONObject("level" + levelNum).put("star", starNum);
			print();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static int getStarSum() {
		int num = 0;
		try {
			// Covers levels 1 to 120; -1 counts as zero, and any missing level makes the result
			// -1.
			for (int i = 0; i < 120; i++) {
				int tmpNum = json.getJSONObject("level" + (i + 1)).getInt("star");
				if (tmpNum == -1) {
					tmpNum = 0;
				}
				num += tmpNum;
			}
		} catch (JSONException e) {
			num = -1;
			e.printStackTrace();
		}

		return num;
	}

	public static void print() {
		localFile.writeString(json.toString(), false);
	}

	public static int getLevelCount() {
		int i = 0;
		try {
			// Gives 0 when levelcount is absent.
			i = json.getInt("levelcount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}

}
