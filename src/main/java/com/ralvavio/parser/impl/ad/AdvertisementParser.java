/*
 * Reads the adList array of a response into Advertisement objects and keeps only the first one. If
 * that entry carries a picture or video resource, it is replaced by a PictrueAD or VideoAD built
 * from it, whose resource field Gson fills from the stored JSON text. A picture resource takes
 * precedence over a video resource. Null is returned for a blank body or an empty array.
 */
package com.ralvavio.parser.impl.ad;

import android.util.Log;

import com.google.gson.Gson;
import com.ralvavio.bean.ad.Advertisement;
import com.ralvavio.bean.ad.PictrueAD;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.bean.ad.VideoAD;
import com.ralvavio.bean.ad.VideoRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementParser extends BaseParser<Advertisement> {

	private static final String CUR_PRO = "adList";

	@Override
	public Advertisement parserJSON(String json) throws JSONException {
		Advertisement mAdvertisement = null;
		// checkResponse returns null for a null or whitespace-only body, which ends parsing with a
		// null result.
		if (super.checkResponse(json) == null) {
			return mAdvertisement;
		} else {
			final JSONObject jsonObjct = new JSONObject(json);
			final JSONArray jsonAy = jsonObjct.getJSONArray(CUR_PRO);
			String pictureRes;
			String videoRes;
			if (jsonAy.length() > 0) {

				JSONObject jsonInfoObjct;
				Advertisement mAdvertisement2;

				Gson mGson = new Gson();
				List<Advertisement> advertisementList = new ArrayList<Advertisement>();
				for (int i = 0; i < jsonAy.length(); i++) {
					mAdvertisement2 = new Advertisement();
					// The cast requires every array element to be a JSON object; any other element
					// type fails with ClassCastException.
					jsonInfoObjct = (JSONObject) jsonAy.get(i);
					if (!jsonInfoObjct.isNull("seq")) {
						mAdvertisement2.setSeq(jsonInfoObjct.getString("seq"));
					}
					if (!jsonInfoObjct.isNull("id")) {
						mAdvertisement2.setId(jsonInfoObjct.getString("id"));
					}
					if (!jsonInfoObjct.isNull("name")) {
						mAdvertisement2
								.setName(jsonInfoObjct.getString("name"));
					}

					// pictureRes must be a JSON object. It is kept as its JSON text so that Gson
					// can map it to PictureRes after the loop.
					if (!jsonInfoObjct.isNull("pictureRes")) {
						Log.i("Main", "AdvertisementParser  parserJSON() for 1");

						JSONObject picArray = jsonInfoObjct
								.getJSONObject("pictureRes");
						mAdvertisement2.setPictureRes(picArray.toString());
						Log.i("Main",
								"AdvertisementParser  parserJSON() for 3  picArray:"
										+ picArray.toString());
					}

					if (!jsonInfoObjct.isNull("videoRes")) {
						mAdvertisement2.setVideoRes(jsonInfoObjct
								.getString("videoRes"));
					}

					// Every entry is parsed and collected, but only the one at index 0 is used
					// below.
					advertisementList.add(mAdvertisement2);
				}
				mAdvertisement = advertisementList.get(0);

				pictureRes = mAdvertisement.getPictureRes();
				videoRes = mAdvertisement.getVideoRes();

				Log.i("Main", "AdvertisementParser  parserJSON()  pictureRes:"
						+ pictureRes);
				// Picture is checked before video, so an entry with both becomes a PictrueAD and
				// its video text is not parsed.
				if (pictureRes != null && !pictureRes.isEmpty()) {
					Log.i("Main",
							"AdvertisementParser  parserJSON()  pictureRes2:");

					PictrueAD resPicture = new PictrueAD(mAdvertisement);
					resPicture.setAdType("pictureRes");
					PictureRes adPic = mGson.fromJson(pictureRes,
							PictureRes.class);
					resPicture.setmPictureRes(adPic);

					Log.i("Main",
							"AdvertisementParser  parserJSON()  return resPicture:"
									+ adPic.toString());
					mAdvertisement = resPicture;

				} else if (videoRes != null && !videoRes.isEmpty()) {

					// Reached only when pictureRes is null or empty. The videoRes text is handed
					// to Gson as JSON and mapped to VideoRes.
					VideoAD mVideoAD = new VideoAD(mAdvertisement);
					mVideoAD.setAdType("videoRes");
					VideoRes adVideo = mGson.fromJson(videoRes, VideoRes.class);
					mVideoAD.setmVideoRes(adVideo);
					mAdvertisement = mVideoAD;
					Log.i("Main",
							"AdvertisementParser  parserJSON()  return mVideoAD:"
									+ mVideoAD.toString());
				}

			}
		}
		// When both resources are absent or empty, the plain Advertisement from the first entry is
		// returned.
		return mAdvertisement;
	}
}
