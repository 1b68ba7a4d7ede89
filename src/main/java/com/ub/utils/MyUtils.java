/*
 * Parses server JSON text. org.json is used to reach the "results" field, or
 * "results"."addressDomainList", and fastjson binds that array's text to bean lists. Any parse
 * failure prints a stack trace and returns null, so callers must check for null.
 */
package com.ub.utils;

import com.alibaba.fastjson.JSONArray;
import com.ub.bean.AuthroizeFrist;
import com.ub.bean.HouseNews;

import java.util.List;

import org.json.JSONObject;

public class MyUtils {

	public static List<HouseNews> strJSON2List(String strJSON) {
		List<HouseNews> data = null;
		try {
			JSONObject jsonObject = new JSONObject(strJSON);
				// getString on an array field returns its JSON text, which fastjson then parses
				// again.
				String string = jsonObject.getString("results");
				data = JSONArray.parseArray(string,
						HouseNews.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return data;
		
	}
	
	public static JSONObject JsonDownload(String result){
	
		JSONObject jsonObject = null;
		try {
			  jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when the input is not a valid JSON object.
		return jsonObject;
		
	}
	
	public static List<AuthroizeFrist> strJSON(String strJSON) {
		List<AuthroizeFrist> list = null;
		try {
			JSONObject jsonObject = new JSONObject(strJSON);
		
                JSONObject jsonObject2 = jsonObject.getJSONObject("results");
				String str = jsonObject2.getString("addressDomainList");
				list = JSONArray.parseArray(str,
						AuthroizeFrist.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	
}
