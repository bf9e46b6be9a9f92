/*
 * Mutable static state shared across screens; nothing here initializes it, so the arrays and
 * levelButtons stay null and the numbers zero until assigned elsewhere.
 */
package com.galdalia.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.galdalia.model.LevelButton;

public class Data {
	public static int[] starCount;
	public static int today;
	public static Array<LevelButton> levelButtons;
	public static Vector2[] buttonVec;
	public static boolean isPassLevel;
	public static DialogType lastType;
	public static int row, col;
	public static float boardRate;
	public static boolean notClear;
}
