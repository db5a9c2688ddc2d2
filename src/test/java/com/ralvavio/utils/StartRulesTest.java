/*
 * Checks three start-up rules with plain values. AppSettings.findUpdatableSoftWare picks, from a
 * portal list, the entry for this package with a version code above the installed one.
 * AppSettings.isForceUpgrade decides whether such an entry is forced. UrlParameterStore splits a
 * deep link's query into a map, and the Robolectric application supplies the package name and
 * installed version.
 */
package com.ralvavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sh.bean.appbase.SoftWare;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the start rests on: which portal version is an upgrade, when it is forced, what a deep link carries. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
	private final Context context = RuntimeEnvironment.getApplication(); // installed version code 1

	/**
	 * Only package, version code and force-upgrade version are set, and every other SoftWare field
	 * keeps its default.
	 */
	private static SoftWare software(String packageName, String versionCode, String force) {
		SoftWare s = new SoftWare();
		s.setPackageName(packageName);
		s.setVersionCode(versionCode);
		s.setForceUpgradeVersion(force);
		return s;
	}

	@Test
	public void onlyANewerVersionOfThisPackageIsAnUpgrade() {
		SoftWare newer = software("com.obbetia.hightong.jx", "2", "0");
		// The other package's 9 is skipped, the non-numeric "x" is passed over, and 2 beats the
		// installed 1. The later entry at 1 does not displace it, so the very same object comes
		// back.
		assertSame(newer, AppSettings.findUpdatableSoftWare(context, Arrays.asList(
				software("com.other.app", "9", "0"), software("com.obbetia.hightong.jx", "x", "0"), newer,
				software("com.obbetia.hightong.jx", "1", "0"))));
		// no newer entry: none, even though the loop ends on an entry of this package
		assertNull(AppSettings.findUpdatableSoftWare(context, Arrays.asList(
				software("com.other.app", "9", "0"), software("com.obbetia.hightong.jx", "1", "0"))));
	}

	@Test
	public void anUpgradeIsForcedOnlyAboveTheInstalledVersion() {
		// Force holds when the force version, 2, exceeds the installed 1. A force version of 1
		// equals the installed one, and null or non-numeric values also give false.
		assertTrue(AppSettings.isForceUpgrade(context, software("com.obbetia.hightong.jx", "2", "2")));
		assertFalse(AppSettings.isForceUpgrade(context, software("com.obbetia.hightong.jx", "2", "1")));
		assertFalse(AppSettings.isForceUpgrade(context, software("com.obbetia.hightong.jx", "2", null)));
		assertFalse(AppSettings.isForceUpgrade(context, software("com.obbetia.hightong.jx", "2", "yes")));
	}

	@Test
	public void aDeepLinkKeepsOnlyWholeQueryPairs() {
		UrlParameterStore store = UrlParameterStore.getInstance(context);
		// openId has an empty value and mobile=1=2 has two equals signs, so both are dropped and
		// two pairs remain.
		store.saveUrl("jxtv://open?userMac=aa:bb&openId=&mobile=1=2&instanceCode=IC7");
		Map<String, String> params = store.getParameters();
		assertEquals("aa:bb", params.get("userMac"));
		assertEquals("IC7", params.get("instanceCode"));
		assertEquals(2, params.size());
	}
}
