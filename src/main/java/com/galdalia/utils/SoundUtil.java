package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundUtil {

	private static Music music;
	private static String currMusicName = "";

	/**
	 * 播放音乐
	 * 
	 * @param fileName
	 */
	public static void playMusic(String fileName) {
		// Music only keeps playing across calls when the name is the same; a different name
		// disposes the current track first.
		stopMusic(fileName);
		if (SPData.getInst().<Boolean> getData("isMusicOn")) {
			// With the same track already playing, nothing restarts. A stopped track of the same
			// name is disposed and replaced by a new instance.
			if (music == null || !music.isPlaying()) {
				stopMusic();
				music = Gdx.audio.newMusic(Gdx.files.internal("sound/" + fileName + ".mp3"));
				music.setVolume(1);
				music.setLooping(true);
				music.play();
				currMusicName = fileName;
			}
		}

	}

	/**
	 * 如果音乐名不相同就 停止在播放的音乐
	 * 
	 * @param newMusicName
	 */
	private static void stopMusic(String newMusicName) {
		if (music != null && !newMusicName.equals(currMusicName)) {
			music.stop();
			music.dispose();
			music = null;
			currMusicName = "";
		}
	}

	/**
	 * 停止音乐
	 */
	public static void stopMusic() {
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
			currMusicName = "";
		}
	}

	/**
	 * 音效
	 * 
	 * @param fileName
	 */
	public static long playSound(String fileName) {
		// Returns 0 when sound is off or the asset is not loaded.
		long id = 0;
		if (SPData.getInst().<Boolean> getData("isSoundOn")) {
			Sound sound = Asset.getInst().getSound("sound/" + fileName + ".mp3");
			if (sound != null) {
				id = sound.play();
			}
		}
		return id;
	}
}
