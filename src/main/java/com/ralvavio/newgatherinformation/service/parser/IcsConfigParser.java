/*
 * Turns the config response into an IcsConfigBean with up to four sections: devInfo, netInfo,
 * userAction and opsInfo. Each section present in the JSON becomes its own settings bean, set on
 * the result. An absent section leaves its setter uncalled. Within a section every field is
 * optional and is read only when present. A blank response returns null, while malformed JSON or
 * an unreadable numeric field throws JSONException and abandons the whole parse.
 */
package com.ralvavio.newgatherinformation.service.parser;

import com.ralvavio.newgatherinformation.bean.IcsConfigBean;
import com.ralvavio.newgatherinformation.bean.SettingDevInfoBean;
import com.ralvavio.newgatherinformation.bean.SettingNetInfoBean;
import com.ralvavio.newgatherinformation.bean.SettingOpsInfoBean;
import com.ralvavio.newgatherinformation.bean.SettingUserActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public class IcsConfigParser extends BaseParser<IcsConfigBean>{

	@Override
	public IcsConfigBean parserJSON(String content) throws JSONException {
		IcsConfigBean result = null;
		// Blank content returns null without touching the JSON. Otherwise a bean is returned even
		// when none of the four sections is present, as for {"ret":0}.
		if (checkResponse(content) != null) {
			JSONObject object = new JSONObject(content);
			result = new IcsConfigBean();
			// isNull is true both for a missing key and for an explicit JSON null, so either one
			// skips the section.
			if (!object.isNull("devInfo")) {
				JSONObject devInfoObj = object.getJSONObject("devInfo");
				SettingDevInfoBean settingDevInfoBean=new SettingDevInfoBean();
				if (!devInfoObj.isNull("uploadMode")) {
					settingDevInfoBean.setUploadMode(devInfoObj
							.getInt("uploadMode"));
				}
				if (!devInfoObj.isNull("retryTimes")) {
					settingDevInfoBean.setRetryTimes(devInfoObj
							.getInt("retryTimes"));
				}
				if (!devInfoObj.isNull("retryInterval")) {
					settingDevInfoBean.setRetryInterval(devInfoObj
							.getInt("retryInterval"));
				}
				result.setSettingDevInfoBean(settingDevInfoBean);
			}
			
			if (!object.isNull("netInfo")) {
				// Here devInfoObj holds the netInfo object, and the nested cable and eth objects
				// are read through netInfoObj.
				JSONObject devInfoObj = object.getJSONObject("netInfo");
				SettingNetInfoBean settingNetInfoBean=new SettingNetInfoBean();
				if (!devInfoObj.isNull("uploadMode")) {
					settingNetInfoBean.setUploadMode(devInfoObj
							.getInt("uploadMode"));
				}
				if (!devInfoObj.isNull("cable")) {
					// The collectCycle and uploadCycle keys under cable fill the plain cycle
					// fields.
					JSONObject netInfoObj = devInfoObj.getJSONObject("cable");
					if (!netInfoObj.isNull("collectCycle")) {
						settingNetInfoBean.setCollectCycle(netInfoObj.getInt("collectCycle"));
					}
					if (!netInfoObj.isNull("uploadCycle")) {
						settingNetInfoBean.setUploadCycle(netInfoObj.getInt("uploadCycle"));
					}
				}
				
				// eth uses the same key names as cable but fills the Eth-prefixed fields, plus the
				// destServerURL string; cable and eth may both appear without affecting each
				// other.
				if (!devInfoObj.isNull("eth")) {
					//以太网配置
					JSONObject netInfoObj = devInfoObj.getJSONObject("eth");
					//联网采集周期
					if (!netInfoObj.isNull("collectCycle")) {
						settingNetInfoBean.setEthcollectCycle(netInfoObj
								.getInt("collectCycle"));
					}
					//联网上报周期
					if (!netInfoObj.isNull("uploadCycle")) {
						settingNetInfoBean.setEthuploadCycle(netInfoObj
								.getInt("uploadCycle"));
					}
					//联网上报服务地址
					if (!netInfoObj.isNull("destServerURL")) {
						settingNetInfoBean.setEthDestServerURL(netInfoObj
								.getString("destServerURL"));
					}
				}
				
				// retryTimes and retryInterval are read at the netInfo level, not from inside
				// cable or eth.
				if (!devInfoObj.isNull("retryTimes")) {
					settingNetInfoBean.setRetryTimes(devInfoObj
							.getInt("retryTimes"));
				}
				if (!devInfoObj.isNull("retryInterval")) {
					settingNetInfoBean.setRetryInterval(devInfoObj
							.getInt("retryInterval"));
				}
				result.setSettingNetInfoBean(settingNetInfoBean);
			}
			
			if (!object.isNull("userAction")) {
				JSONObject devInfoObj = object.getJSONObject("userAction");
				SettingUserActionBean settingUserActionBean=new SettingUserActionBean();
				if (!devInfoObj.isNull("uploadMode")) {
					settingUserActionBean.setUploadMode(devInfoObj
							.getInt("uploadMode"));
				}
				if (!devInfoObj.isNull("uploadCycle")) {
					settingUserActionBean.setUploadCycle(devInfoObj
							.getInt("uploadCycle"));
				}
				if (!devInfoObj.isNull("retryTimes")) {
					settingUserActionBean.setRetryTimes(devInfoObj
							.getInt("retryTimes"));
				}
				if (!devInfoObj.isNull("retryInterval")) {
					settingUserActionBean.setRetryInterval(devInfoObj
							.getInt("retryInterval"));
				}
				// Only userAction carries the two minimum-duration settings. If any present value
				// here cannot be read as an int, getInt throws, and the exception ends the whole
				// parse, not just this field.
				if (!devInfoObj.isNull("playMinDuration")) {
					settingUserActionBean.setPlayMinDuration(devInfoObj
							.getInt("playMinDuration"));
				}
				if (!devInfoObj.isNull("browserMinDuration")) {
					settingUserActionBean.setBrowserMinDuration(devInfoObj
							.getInt("browserMinDuration"));
				}
				result.setSettingUserActionBean(settingUserActionBean);
			}
			
			// opsInfo reads the same four fields as userAction, without the duration settings.
			if (!object.isNull("opsInfo")) {
				JSONObject devInfoObj = object.getJSONObject("opsInfo");
				SettingOpsInfoBean settingOpsInfoBean=new SettingOpsInfoBean();
				if (!devInfoObj.isNull("uploadMode")) {
					settingOpsInfoBean.setUploadMode(devInfoObj
							.getInt("uploadMode"));
				}
				if (!devInfoObj.isNull("uploadCycle")) {
					settingOpsInfoBean.setUploadCycle(devInfoObj
							.getInt("uploadCycle"));
				}
				if (!devInfoObj.isNull("retryTimes")) {
					settingOpsInfoBean.setRetryTimes(devInfoObj
							.getInt("retryTimes"));
				}
				if (!devInfoObj.isNull("retryInterval")) {
					settingOpsInfoBean.setRetryInterval(devInfoObj
							.getInt("retryInterval"));
				}
				result.setSettingOpsInfoBean(settingOpsInfoBean);
			}

		}
		// Sections are independent: a body with only userAction yields a bean on which
		// setSettingUserActionBean alone was called.
		return result;
	}

}
