/*
 * Maps the whole JSON string straight into a HouseInfoDetail with fastjson, with no "results"
 * member unwrapped first.
 */
package com.ub.data.request.result;

import com.alibaba.fastjson.JSON;
import com.ub.bean.HouseInfoDetail;

public class HouseInfoDetailResult {
	public HouseInfoDetail houseInfoDetail;
	public HouseInfoDetailResult(String json_str) throws Exception {
		houseInfoDetail = JSON.parseObject(json_str, HouseInfoDetail.class);
	}

}
