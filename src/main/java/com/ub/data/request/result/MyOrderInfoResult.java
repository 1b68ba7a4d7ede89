/*
 * Maps the whole JSON string straight into a MyOrder with fastjson and keeps it in the public
 * field mo.
 */
package com.ub.data.request.result;

import com.alibaba.fastjson.JSON;
import com.ub.bean.MyOrder;

public class MyOrderInfoResult {
	public MyOrder mo;

	public MyOrderInfoResult(String json_str) throws Exception {
		mo = JSON.parseObject(json_str, MyOrder.class);
	}

}
