/*
 * Starts the game in the test host, plays one second, then checks that the start screen's main
 * stage holds one button and one skeleton actor, and that SoundUtil's static music is playing.
 */
package com.galdalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.extensions.SkeletonActor;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.host.Host;
import com.galdalia.host.HostRunner;
import com.galdalia.screen.StartScreen;
import com.galdalia.utils.SoundUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class StartTest {

	@Test
	public void startShowsTitleWithStartButtonLogoAndMenuMusic() throws Exception {
		Host host = Host.start();
		// One second is 60 frames of 1/60 s, after the frame start() plays.
		host.seconds(1);

		StartScreen screen = (StartScreen) host.screen();
		int buttons = 0, logos = 0;
		// Only the stage's top-level actors are counted, not those nested inside groups.
		for (Actor actor : screen.mainStage.getActors()) {
			if (actor instanceof ButtonEx)
				buttons++;
			if (actor instanceof SkeletonActor)
				logos++;
		}
		assertEquals(1, buttons);
		assertEquals(1, logos);

		Field field = SoundUtil.class.getDeclaredField("music");
		field.setAccessible(true);
		// get(null) reads a static field; if no music was set, isPlaying throws
		// NullPointerException.
		assertTrue(((Music) field.get(null)).isPlaying());
	}
}
