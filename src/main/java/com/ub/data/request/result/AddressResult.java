/*
 * Turns a whole JSON string into an Address with fastjson and exposes it in the public address
 * field.
 */
package com.ub.data.request.result;

import com.alibaba.fastjson.JSON;
import com.ub.bean.Address;

public class AddressResult {
	
	public Address address;
	public AddressResult(String json_str) throws Exception {
		address = JSON.parseObject(json_str, Address.class);
	}
}
