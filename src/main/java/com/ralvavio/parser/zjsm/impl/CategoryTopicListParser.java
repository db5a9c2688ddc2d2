/*
 * Turns the topicList array of a response into VOD objects, one per topic. Each holds the topic
 * fields and, when its vodList is non-empty, a nested list of VOD items parsed field by field. A
 * combined imageLink value is split into a background image and a display image. Null is returned
 * for a blank body, a missing topicList or an empty one.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTopicListParser extends BaseParser<List<VOD>> {

	@Override
	public List<VOD> parserJSON(String json) throws JSONException {

		List<VOD> getResult = null;

		if (checkResponse(json) == null) {
			return getResult;
		} else {
			JSONArray jsonArray;
			JSONArray jsonVodArray;
			JSONObject jsonInfoObjct;
			JSONObject jsonVodInfoObjct;

			JSONObject jsonObjct = new JSONObject(json);

			if (!jsonObjct.isNull("topicList")) {

				jsonArray = jsonObjct.getJSONArray("topicList");

				int topicLen = jsonArray.length();
				// An empty topicList gives null rather than an empty list.
				if (topicLen <= 0) {
					return getResult;
				} else {
					getResult = new ArrayList<VOD>();
					for (int i = 0; i < topicLen; i++) {
						jsonInfoObjct = jsonArray.getJSONObject(i);

						VOD mVOD = new VOD();
						if (!jsonInfoObjct.isNull("id")) {
							mVOD.setId(jsonInfoObjct.getInt("id"));
						}

						if (!jsonInfoObjct.isNull("topicCode")) {
							mVOD.setTopicCode(jsonInfoObjct
									.getString("topicCode"));
						}

						if (!jsonInfoObjct.isNull("topicName")) {
							mVOD.setTopicName(jsonInfoObjct
									.getString("topicName"));
						}

						if (!jsonInfoObjct.isNull("bgImage")) {
							mVOD.setBgImage(jsonInfoObjct.getString("bgImage"));
						}

						// A topic whose vodList is absent or empty gets no setVodList call.
						if (!jsonInfoObjct.isNull("vodList")) {

							jsonVodArray = jsonInfoObjct.getJSONArray("vodList");

							int vodLen = jsonVodArray.length();
							if (vodLen > 0) {
								List<VOD> mVodList = new ArrayList<VOD>();
								for (int j = 0; j < vodLen; j++) {
									jsonVodInfoObjct = jsonVodArray
											.getJSONObject(j);

									VOD mVOD2 = new VOD();
									// Each optional field is set only when present and not JSON
									// null, because getInt and getString throw on a missing key.
									if (!jsonVodInfoObjct.isNull("seq")) {
										mVOD2.setSeq(jsonVodInfoObjct
												.getInt("seq"));
									}

									if (!jsonVodInfoObjct.isNull("contentID")) {
										mVOD2.setContentID(jsonVodInfoObjct
												.getString("contentID"));
									}

									if (!jsonVodInfoObjct.isNull("name")) {
										mVOD2.setName(jsonVodInfoObjct
												.getString("name"));
									}


									if (!jsonVodInfoObjct.isNull("subTitle")) {
										mVOD2.setSubTitle(jsonVodInfoObjct
												.getString("subTitle"));
									}

									if (!jsonVodInfoObjct
											.isNull("flagPlayOuter")) {
										mVOD2.setFlagPlayOuter(jsonVodInfoObjct
												.getString("flagPlayOuter"));
									}

									if (!jsonVodInfoObjct.isNull("definition")) {
										mVOD2.setDefinition(jsonVodInfoObjct
												.getInt("definition"));
									}

									// imageLink 可能含逗号分隔的两张图, 含 1920_1080 的一张作为背景图
									if (!jsonVodInfoObjct.isNull("imageLink")) {
										String imageLinks = jsonVodInfoObjct
												.getString("imageLink");
										// Only the first two comma-separated parts are used.
										// "a_1920_1080.jpg,b.jpg" gives bgImage "a_1920_1080.jpg"
										// and imageLink "b.jpg". "x.jpg,y.jpg" gives bgImage
										// "y.jpg" and imageLink "x.jpg", since only the first part
										// is tested for 1920_1080. "a.jpg," splits into one part,
										// because split drops trailing empty strings, so the whole
										// text, comma included, becomes imageLink.
										if (imageLinks.split(",").length > 1) {
											String[] imag = imageLinks
													.split(",");
											if (imag[0] != null
													&& imag[0]
															.contains("1920_1080")) {
												mVOD2.setBgImage(imag[0]);
												mVOD2.setImageLink(imag[1]);
											} else {
												mVOD2.setBgImage(imag[1]);
												mVOD2.setImageLink(imag[0]);
											}
										} else {
											mVOD2.setImageLink(imageLinks);
										}
									}

									mVodList.add(mVOD2);
								}
								mVOD.setVodList(mVodList);
							}
						}
						// A topic is added even when none of its fields were present.
						getResult.add(mVOD);
					}
				}
			}
		}
		return getResult;
	}
}
