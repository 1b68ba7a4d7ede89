/*
 * Serializable value object for one house listing summary: names, district and business circle, a
 * house count, an image path, an id, and priceM2 and map coordinates held as strings. It has a
 * full constructor, an empty one, getters and setters, and a toString that lists every field.
 */
package com.ub.bean;

import java.io.Serializable;

/**
 * The serial form follows the declared fields, and with no serialVersionUID declared one is
 * computed from the class structure, so adding or changing fields changes it.
 */
public class HouseNews implements Serializable{
	private String cnName;
	private String districtName;
	private String businessCircleName;
	private String priceM2;
	private int houseCount;
	private String imgPath;
	private String mapX;
	private String mapY;
	private int id;
	/**
	 * Arguments are positional and seven are Strings, so two swapped String arguments still
	 * compile.
	 */
	public HouseNews(String cnName, String districtName,
			String businessCircleName, String priceM2, int houseCount,
			String imgPath, String mapX, String mapY, int id) {
		super();
		this.cnName = cnName;
		this.districtName = districtName;
		this.businessCircleName = businessCircleName;
		this.priceM2 = priceM2;
		this.houseCount = houseCount;
		this.imgPath = imgPath;
		this.mapX = mapX;
		this.mapY = mapY;
		this.id = id;
	}
	public HouseNews() {
		super();
	}
	public String getCnName() {
		return cnName;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public String getBusinessCircleName() {
		return businessCircleName;
	}
	public void setBusinessCircleName(String businessCircleName) {
		this.businessCircleName = businessCircleName;
	}
	public String getPriceM2() {
		return priceM2;
	}
	public void setPriceM2(String priceM2) {
		this.priceM2 = priceM2;
	}
	public int getHouseCount() {
		return houseCount;
	}
	public void setHouseCount(int houseCount) {
		this.houseCount = houseCount;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getMapX() {
		return mapX;
	}
	public void setMapX(String mapX) {
		this.mapX = mapX;
	}
	public String getMapY() {
		return mapY;
	}
	public void setMapY(String mapY) {
		this.mapY = mapY;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The text begins with "HomeNews", not the class name, so searches in logs need that prefix.
	 */
	@Override
	public String toString() {
		return "HomeNews [cnName=" + cnName + ", districtName=" + districtName
				+ ", businessCircleName=" + businessCircleName + ", priceM2="
				+ priceM2 + ", houseCount=" + houseCount + ", imgPath="
				+ imgPath + ", mapX=" + mapX + ", mapY=" + mapY + ", id=" + id
				+ "]";
	}
	
}
