/*
 * Parses the text with org.json, takes the "results" member as a string and maps that into a
 * HouseNewsDetail with fastjson; a missing member throws to the caller.
 */
package com.ub.data.request.result;

import com.alibaba.fastjson.JSON;
import com.ub.bean.HouseNewsDetail;

import org.json.JSONObject;

public class HouseDetailResult {
	
	public HouseNewsDetail houseDetail;
	public HouseDetailResult(String json_str) throws Exception {
		JSONObject obj = new JSONObject(json_str);
		String strs = obj.getString("results");
		houseDetail = JSON.parseObject(strs, HouseNewsDetail.class);
	}
}
