/*
 * Holds one district and business-circle pair with every field, ids included, stored as a String.
 * The getters and setters copy values with no conversion or checks.
 */
package com.ub.bean;

//委托页面的区域和商圈(nav/all 的 addressDomainList), 都按文字读
public class AuthroizeFrist {
	private String district_id;
	private String district_name;
	private String businessCircleId;
	private String businessCircleName;

	public AuthroizeFrist() {
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getBusinessCircleId() {
		return businessCircleId;
	}

	public void setBusinessCircleId(String businessCircleId) {
		this.businessCircleId = businessCircleId;
	}

	public String getBusinessCircleName() {
		return businessCircleName;
	}

	public void setBusinessCircleName(String businessCircleName) {
		this.businessCircleName = businessCircleName;
	}
}
