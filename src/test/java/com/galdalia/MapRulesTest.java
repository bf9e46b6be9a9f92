/*
 * Tests the rules behind the map screen. Each test seeds saved player data through SPData, shows a
 * MapScreen directly with the MapTest helpers, then advances the Host by frames or seconds. It
 * then checks stored values, the front group's label texts, toasts and the static DialogUtil
 * state. Every test starts from boot, so Play.fresh reseeds the stars first. tearDown puts back
 * the JVM-wide default time zone and both pay test switches, which a test may change and which
 * would otherwise carry into later tests.
 */
package com.galdalia;

import static com.galdalia.MapTest.MIN;
import static com.galdalia.MapTest.all;
import static com.galdalia.MapTest.boot;
import static com.galdalia.MapTest.daysAgo;
import static com.galdalia.MapTest.showMap;
import static com.galdalia.MapTest.tap;
import static com.galdalia.MapTest.text;
import static com.galdalia.MapTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import com.galdalia.data.Data;
import com.galdalia.host.Host;
import com.galdalia.host.HostRunner;
import com.galdalia.model.DialogLogin;
import com.galdalia.model.StartDialog;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.MapReader;
import com.galdalia.utils.SPData;
import com.rmc.PayUtil;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The rules the map's jobs rest on: lives, login days, stars and which levels open. */
@RunWith(HostRunner.class)
public class MapRulesTest {

	/**
	 * JUnit builds a new instance for each test method, so this holds the default zone as it was
	 * before that test changed it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		PayUtil.setKengForTest(false);
		EgamePay.setPaidForTest(false);
	}

	/**
	 * Sets the life count and back-dates lastLifeTime by whole minutes; for example lives(5, 9)
	 * stamps it 9 * 60000 = 540000 ms before now, so the map's regeneration counts from there.
	 */
	private static void lives(int life, long minutesAgo) {
		SPData.getInst().setLife(life);
		SPData.getInst().commit("lastLifeTime", System.currentTimeMillis() - minutesAgo * MIN);
	}

	private static long lastLifeTime() {
		// The type argument makes the stored value come back as a Long, which is unboxed to long.
		return SPData.getInst().<Long> getData("lastLifeTime");
	}

	@Test
	public void lifeComesBackPerFullTenMinutesUpToSix() throws Exception {
		// a zone half an hour off GMT: the countdown must still read minutes left
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Host host = boot(0);
		MapScreen map = showMap(host, 1, 0);

		lives(5, 9);
		long stamp = lastLifeTime();
		// Two frames give the map's update a chance to run its regeneration check against the
		// back-dated stamp.
		host.frames(2);
		assertEquals(5, SPData.getInst().getLife());
		assertEquals(stamp, lastLifeTime());
		// Label 1 is the countdown as mm:ss of time left: 10 minutes minus 9 elapsed leaves about
		// one minute, so 00:5x or 01:00. Formatting that applied the +5:30 zone offset would fail
		// this pattern.
		assertTrue(text(map, 1), text(map, 1).matches("00:5[0-9]|01:00"));

		// Three lives stamped 25 minutes ago: two full periods give 5, and the stamp is reset to
		// within a minute of now instead of keeping the leftover 5 minutes.
		lives(3, 25);
		host.frames(2);
		assertEquals(5, SPData.getInst().getLife());
		assertTrue(System.currentTimeMillis() - lastLifeTime() < MIN);

		// Four lives and 35 minutes: three periods would make 7, but the count caps at 6 and the
		// countdown label switches to its full text.
		lives(4, 35);
		host.frames(2);
		assertEquals(6, SPData.getInst().getLife());
		assertEquals("已满", text(map, 1));

		// At the cap, even an hour of waiting adds nothing and leaves the stamp untouched.
		lives(6, 60);
		stamp = lastLifeTime();
		host.frames(2);
		assertEquals(6, SPData.getInst().getLife());
		assertEquals(stamp, lastLifeTime());
	}

	/** Shows the map as on a new visit and claims the daily reward; returns the coins it gave. */
	private static int claim(Host host, String button) {
		int coin = SPData.getInst().getCoin();
		MapScreen map = showMap(host, 1, 0);
		// first() throws if no DialogLogin is a direct child of the stage root, so a claim on a
		// visit without the dialog fails here.
		tap(host, all(map.mainStage.getRoot(), DialogLogin.class).first(), button);
		host.seconds(0.5f);
		// Whichever button was tapped, the dialog must have left the stage after half a second.
		assertEquals(0, all(map.mainStage.getRoot(), DialogLogin.class).size);
		return SPData.getInst().getCoin() - coin;
	}

	@Test
	public void loginDayFollowsTheLastClaim() throws Exception {
		Host host = boot(0);
		// claimed day 3 yesterday: closing today's dialog grants nothing, a new visit offers day 4 again
		SPData.getInst().commit("lastLoginTime", daysAgo(1));
		SPData.getInst().setLoginDays(3);
		int life = SPData.getInst().getLife();
		// Closing grants no coins or lives and keeps both the day counter and the old stamp (still
		// over 12 hours back). The next visit therefore offers day 4 again.
		assertEquals(0, claim(host, "dialogRes/button_close.png"));
		assertEquals(life, SPData.getInst().getLife());
		assertEquals(3, SPData.getInst().getLoginDays());
		assertTrue(System.currentTimeMillis() - SPData.getInst().getLastLoginTime() > 12 * 60 * MIN);
		// Day 4 pays 6 coins and 3 lives and moves the counter to 4.
		assertEquals(6, claim(host, "dialogRes/getBtn.png"));
		assertEquals(life + 3, SPData.getInst().getLife());
		assertEquals(4, SPData.getInst().getLoginDays());

		// claimed today: no dialog
		MapScreen map = showMap(host, 1, 0);
		assertEquals(0, all(map.mainStage.getRoot(), DialogLogin.class).size);

		// last claim two days ago: back to day 1, two lives and no coins
		SPData.getInst().commit("lastLoginTime", daysAgo(2));
		assertEquals(0, claim(host, "dialogRes/getBtn.png"));
		assertEquals(life + 5, SPData.getInst().getLife());
		assertEquals(1, SPData.getInst().getLoginDays());
	}

	@Test
	public void kengLoginClaimsWithTodaysButtonAndGetAllBuysGift20() throws Exception {
		Host host = boot(0);
		// With keng on and isBuyGift set, the day is claimed with getBtn1 instead of getBtn: day 1
		// pays 2 coins and the counter becomes 2.
		PayUtil.setKengForTest(true);
		SPData.getInst().commit("isBuyGift", true);
		SPData.getInst().commit("lastLoginTime", daysAgo(1));
		SPData.getInst().setLoginDays(1);
		assertEquals(2, claim(host, "dialogRes/getBtn1.png"));
		assertEquals(2, SPData.getInst().getLoginDays());

		// The stamp is rewound again so the next visit shows the dialog, and the paid switch lets
		// the get-all purchase go through.
		SPData.getInst().commit("lastLoginTime", daysAgo(1));
		EgamePay.setPaidForTest(true);
		int prop = SPData.getInst().getProp(1);
		// Get-all pays 3000 coins, adds 2 to prop 1 and stamps the claim as now.
		assertEquals(3000, claim(host, "dialogRes/getAllBtn.png"));
		assertEquals(prop + 2, SPData.getInst().getProp(1));
		assertTrue(System.currentTimeMillis() - SPData.getInst().getLastLoginTime() < MIN);
	}

	@Test
	public void starsAreOnlyRaisedAndOnlyABetterPassMovesOn() throws Exception {
		// Level 1 holds 2 stars and level 2 is open with none; later levels are locked.
		Host host = boot(2, 0);
		// Returning from level 1 with 3 stars raises its stored count from 2 to 3.
		showMap(host, 1, 3);
		assertEquals(3, MapReader.getStarCount()[0]);
		// A worse pass of 1 star leaves both the stored count and the button's star at 3.
		showMap(host, 1, 1);
		assertEquals(3, MapReader.getStarCount()[0]);
		assertEquals(3, Data.levelButtons.get(0).getStar());
		// a locked level the map is opened at is unlocked
		showMap(host, 3, 0);
		assertEquals(0, MapReader.getStarCount()[2]);
		// a visit without a pass opens no start dialog
		host.seconds(1.5f);
		assertFalse(DialogUtil.isShow);
	}

	@Test
	public void lockedLevelsRefuseAndStartNeedsALife() throws Exception {
		// Levels 1 to 3 are passed and level 4 is open; index 4 (level 5) is locked.
		Host host = boot(1, 1, 1, 0);
		MapScreen map = showMap(host, 4, 0);

		tap(host, Data.levelButtons.get(4));
		host.seconds(0.5f);
		// A locked level answers with this toast and no start dialog.
		assertEquals("需要先通关前面关卡", ShadowToast.getTextOfLatestToast());
		assertFalse(DialogUtil.isShow);

		// a passed level opens again; the timer level says so
		tap(host, Data.levelButtons.get(0));
		host.seconds(0.5f);
		assertTrue(DialogUtil.group instanceof StartDialog);
		tap(host, DialogUtil.group, "dialogRes/button_close.png");
		host.seconds(0.5f);
		// Closing the start dialog shows a new MapScreen, so the current screen is read again
		// before later checks.
		map = (MapScreen) host.screen();
		tap(host, Data.levelButtons.get(3));
		host.seconds(0.5f);
		// Level 4's dialog labels hold the timed-goal text followed by 8 and 12.
		assertTrue(texts(DialogUtil.group).contains("在规定的时间内达到目标|8|12|"));

		// With no lives, Start shows a toast, stays on the same map and leaves the count at 0
		// rather than going below it.
		SPData.getInst().setLife(0);
		tap(host, DialogUtil.group, "dialogRes/StartGameBtn.png");
		host.seconds(1);
		assertEquals("生命值不足, 请补充!", ShadowToast.getTextOfLatestToast());
		assertTrue(host.screen() == map);
		assertEquals(0, SPData.getInst().getLife());
	}
}
