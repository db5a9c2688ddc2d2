/*
 * Robolectric unit tests that feed fixed JSON strings to the app's parsers and check the beans
 * they build. Most checks join several getters into one space-separated string, so a single
 * assertEquals shows every field at once. The tests share no state.
 */
package com.ralvavio.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.portalconfig.Region;
import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.parser.impl.EpgListParser;
import com.ralvavio.parser.impl.EpgParser;
import com.ralvavio.parser.impl.RetParser;
import com.ralvavio.parser.impl.ad.AdInfoParser;
import com.ralvavio.parser.portalconfig.impl.RegionParser;
import com.ralvavio.parser.zjsm.impl.CategoryListParser;
import com.ralvavio.parser.zjsm.impl.VodDetailParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

	@Test
	public void retWinsOverCountAndNeitherGivesMinusTen() throws Exception {
		RetParser parser = new RetParser();
		// ret is used even when count is present, count alone becomes the code, and with neither,
		// or with a blank answer, the result is -10.
		assertEquals(-2, parser.ParseRetCode("{\"ret\":-2,\"count\":5}"));
		assertEquals(3, parser.ParseRetCode("{\"count\":3}"));
		assertEquals(-10, parser.ParseRetCode("{\"epginfo\":[]}"));
		assertEquals(-10, parser.ParseRetCode("  "));
	}

	@Test
	public void epgListSplitsFullTimesOrKeepsThemUnderTheAskedDate() throws Exception {
		String json = "{\"ret\":0,\"lookbackFlag\":1,\"updateTime\":\"u1\",\"epginfo\":["
				+ "{\"id\":\"e1\",\"startTime\":\"2015-06-23 19:20:41\",\"endTime\":\"2015-06-23 20:05:00\","
				+ "\"eventName\":\"News\",\"serviceID\":\"x\",\"eventType\":\"2\"}]}";
		// The 7 given to the constructor becomes the serviceID in place of the JSON's x.
		// lookbackFlag 1 becomes tvFlag, and updateTime comes from the top level.
		Epg epg = new EpgListParser(null, 7).parserJSON(json).get(0);
		assertEquals("e1 News 7 1 2 u1", epg.getId() + " " + epg.getEventName() + " " + epg.getServiceID()
				+ " " + epg.getTvFlag() + " " + epg.getEventType() + " " + epg.getUpdateTime());
		// A full date-time is split: the date goes to getDate, and start and end keep only HH:mm.
		assertEquals("2015-06-23 19:20 20:05", epg.getDate() + " " + epg.getStartTime() + " " + epg.getEndTime());

		json = "{\"ret\":0,\"epginfo\":[{\"startTime\":\"19:20\",\"endTime\":\"20:05\",\"serviceID\":\"9\"}]}";
		// Bare times take the date given to the constructor, and this time the JSON's serviceID 9
		// is kept.
		epg = new EpgListParser("2015-06-24", 7).parserJSON(json).get(0);
		assertEquals("2015-06-24 19:20 20:05 9", epg.getDate() + " " + epg.getStartTime() + " " + epg.getEndTime()
				+ " " + epg.getServiceID());
		// An empty epginfo array gives null, not an empty list.
		assertNull(new EpgListParser(null, 7).parserJSON("{\"ret\":0,\"epginfo\":[]}"));
	}

	@Test
	public void eventPlayKeepsThePlayLinkBesideThePreview() throws Exception {
		// A negative ret still gives a bean that carries the service's play link and preview
		// fields.
		Epg epg = new EpgParser().parserJSON("{\"ret\":-3,\"serviceinfo\":{\"serviceID\":5,\"name\":\"CH5\","
				+ "\"playLink\":\"http://h/p.m3u8\",\"previewStart\":\"0\",\"previewLength\":\"300\"}}");
		assertEquals("5 CH5 http://h/p.m3u8 0 300", epg.getServiceID() + " " + epg.getServiceName() + " "
				+ epg.getPlayLink() + " " + epg.getPreviewStart() + " " + epg.getPreviewLength());
	}

	@Test
	public void nestedAnswersReachTheBeans() throws Exception {
		// The nested typeList entries become the category's child list.
		List<VodCategory> categories = new CategoryListParser().parserJSON("{\"count\":1,\"typeList\":[{\"id\":1,"
				+ "\"categoryID\":\"c1\",\"name\":\"Film\",\"parentID\":\"0\",\"typeList\":[{\"id\":2,\"name\":\"Action\"}]}]}");
		assertEquals("1 c1 Film 0", categories.get(0).getId() + " " + categories.get(0).getCategoryId() + " "
				+ categories.get(0).getName() + " " + categories.get(0).getParentId());
		assertEquals("Action", categories.get(0).getTypeList().get(0).getName());

		ADInfo ad = new AdInfoParser().parserJSON("{\"count\":1,\"adList\":[{\"seq\":\"1\",\"id\":\"a\",\"pictureRes\":"
				+ "{\"picLink\":\"http://h/a.png\",\"urlLink\":\"http://h/a\",\"view\":\"NORMAL\",\"width\":300,\"height\":200,"
				+ "\"left\":10,\"top\":20,\"duration\":5,\"flag\":1}}]}").get(0);
		// getAdType is 1 although the JSON has no key of that name; the pictureRes fields map one
		// for one.
		assertEquals(1, ad.getAdType());
		assertEquals("http://h/a.png http://h/a NORMAL 300 200 10 20 5 1", ad.getPictureRes().getPicLink() + " "
				+ ad.getPictureRes().getUrlLink() + " " + ad.getPictureRes().getView() + " " + ad.getPictureRes().getWidth()
				+ " " + ad.getPictureRes().getHeight() + " " + ad.getPictureRes().getLeft() + " "
				+ ad.getPictureRes().getTop() + " " + ad.getPictureRes().getDuration() + " " + ad.getPictureRes().getFlag());

		Region region = new RegionParser().parserJSON("{\"ret\":0,\"ver\":\"3\",\"projectList\":["
				+ "{\"projectCode\":\"EPGPORTAL\",\"projectUrl\":\"http://127.0.0.1:1\"}]}");
		assertEquals("3 EPGPORTAL http://127.0.0.1:1", region.getVer() + " "
				+ region.getProjectList().get(0).getProjectCode() + " " + region.getProjectList().get(0).getProjectUrl());
	}

	@Test
	public void vodDetailIsNullOnlyForABlankAnswer() throws Exception {
		// A blank answer gives null, and a JSON answer with only ret and contentID still gives a
		// bean.
		assertNull(new VodDetailParser().parserJSON(" "));
		assertEquals("v1", new VodDetailParser().parserJSON("{\"ret\":0,\"contentID\":\"v1\"}").getContentID());
	}
}
