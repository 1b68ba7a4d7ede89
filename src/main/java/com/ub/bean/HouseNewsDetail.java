/*
 * Mutable bean holding the full detail of one building listing. It carries address and remarks,
 * business circle and district ids and names, ratios, floor data, prices, management details,
 * areas and a status code. It also holds two nested lists: imgPathList image entries and
 * trafficeinfos entries, each with a name, type, time and x/y coordinates. The large constructor
 * assigns its 26 parameters to the fields in declaration order, and the no-argument one leaves
 * every field at its default (null, 0 or 0.0). Both nested classes are inner, not static, so
 * instances are built through an enclosing HouseNewsDetail.
 */
package com.ub.bean;

import java.util.List;

public class HouseNewsDetail {
	private String address;
	private String artremark;
	private int businessCircleId;
	private String businessCircleName;
	private String cnName;
	private double constructionRatio;
	private String description;
	private String districtName;
	private int districtid;
	private int endorsedStandards;
	private double floorHeight;
	private int groundFloor;
	private int id;
	/**
	 * The field shares its name with its element class: inside this class, imgPathList used as a
	 * type means the nested class and used as a value means the field.
	 */
	private List<imgPathList> imgPathList;
	/**
	 * As with imgPathList, the name trafficeinfos is both the nested class and this field, and
	 * which one is meant depends on whether it is used as a type or a value.
	 */
	private List<trafficeinfos> trafficeinfos;
	private String investor;
	/**
	 * Coordinates are doubles here while HouseNews keeps mapX and mapY as strings, so moving
	 * values between the two needs parsing or formatting.
	 */
	private double mapX;
	private double mapY;
	/**
	 * A double here, while HouseNews stores priceM2 as a String.
	 */
	private double priceM2;
	private String propertyManagementLevel;
	private double propertyManagementMoney;
	private String propertyManagementer;
	private double remainderArea;
	private double standardFloorArea;
	private double totalCFA;
	/**
	 * The response status lives in the same object as the listing data, so one instance carries
	 * both.
	 */
	private int statusCode;
	
	
	/**
	 * Leaves both lists null, so callers reading them before a setter runs get null, not an empty
	 * list.
	 */
	public HouseNewsDetail() {
		super();
	}
	/**
	 * Arguments are positional and several doubles sit side by side (mapX, mapY, priceM2), so
	 * swapped arguments compile without error; both lists are stored as given, not copied.
	 */
	public HouseNewsDetail(String address, String artremark,
			int businessCircleId, String businessCircleName, String cnName,
			double constructionRatio, String description, String districtName,
			int districtid, int endorsedStandards, double floorHeight,
			int groundFloor, int id, List<imgPathList> imgPathList,
			List<trafficeinfos> trafficeinfos, String investor, double mapX,
			double mapY, double priceM2, String propertyManagementLevel,
			double propertyManagementMoney, String propertyManagementer,
			double remainderArea, double standardFloorArea, double totalCFA,
			int statusCode) {
		super();
		this.address = address;
		this.artremark = artremark;
		this.businessCircleId = businessCircleId;
		this.businessCircleName = businessCircleName;
		this.cnName = cnName;
		this.constructionRatio = constructionRatio;
		this.description = description;
		this.districtName = districtName;
		this.districtid = districtid;
		this.endorsedStandards = endorsedStandards;
		this.floorHeight = floorHeight;
		this.groundFloor = groundFloor;
		this.id = id;
		this.imgPathList = imgPathList;
		this.trafficeinfos = trafficeinfos;
		this.investor = investor;
		this.mapX = mapX;
		this.mapY = mapY;
		this.priceM2 = priceM2;
		this.propertyManagementLevel = propertyManagementLevel;
		this.propertyManagementMoney = propertyManagementMoney;
		this.propertyManagementer = propertyManagementer;
		this.remainderArea = remainderArea;
		this.standardFloorArea = standardFloorArea;
		this.totalCFA = totalCFA;
		this.statusCode = statusCode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getArtremark() {
		return artremark;
	}
	public void setArtremark(String artremark) {
		this.artremark = artremark;
	}
	public int getBusinessCircleId() {
		return businessCircleId;
	}
	public void setBusinessCircleId(int businessCircleId) {
		this.businessCircleId = businessCircleId;
	}
	public String getBusinessCircleName() {
		return businessCircleName;
	}
	public void setBusinessCircleName(String businessCircleName) {
		this.businessCircleName = businessCircleName;
	}
	public String getCnName() {
		return cnName;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	public double getConstructionRatio() {
		return constructionRatio;
	}
	public void setConstructionRatio(double constructionRatio) {
		this.constructionRatio = constructionRatio;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public int getDistrictid() {
		return districtid;
	}
	public void setDistrictid(int districtid) {
		this.districtid = districtid;
	}
	public int getEndorsedStandards() {
		return endorsedStandards;
	}
	public void setEndorsedStandards(int endorsedStandards) {
		this.endorsedStandards = endorsedStandards;
	}
	public double getFloorHeight() {
		return floorHeight;
	}
	public void setFloorHeight(double floorHeight) {
		this.floorHeight = floorHeight;
	}
	public int getGroundFloor() {
		return groundFloor;
	}
	public void setGroundFloor(int groundFloor) {
		this.groundFloor = groundFloor;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public List<imgPathList> getImgPathList() {
		return imgPathList;
	}
	public void setImgPathList(List<imgPathList> imgPathList) {
		this.imgPathList = imgPathList;
	}
	public List<trafficeinfos> getTrafficeinfos() {
		return trafficeinfos;
	}
	public void setTrafficeinfos(List<trafficeinfos> trafficeinfos) {
		this.trafficeinfos = trafficeinfos;
	}
	public String getInvestor() {
		return investor;
	}
	public void setInvestor(String investor) {
		this.investor = investor;
	}
	public double getMapX() {
		return mapX;
	}
	public void setMapX(double mapX) {
		this.mapX = mapX;
	}
	public double getMapY() {
		return mapY;
	}
	public void setMapY(double mapY) {
		this.mapY = mapY;
	}
	public double getPriceM2() {
		return priceM2;
	}
	public void setPriceM2(double priceM2) {
		this.priceM2 = priceM2;
	}
	public String getPropertyManagementLevel() {
		return propertyManagementLevel;
	}
	public void setPropertyManagementLevel(String propertyManagementLevel) {
		this.propertyManagementLevel = propertyManagementLevel;
	}
	public double getPropertyManagementMoney() {
		return propertyManagementMoney;
	}
	public void setPropertyManagementMoney(double propertyManagementMoney) {
		this.propertyManagementMoney = propertyManagementMoney;
	}
	public String getPropertyManagementer() {
		return propertyManagementer;
	}
	public void setPropertyManagementer(String propertyManagementer) {
		this.propertyManagementer = propertyManagementer;
	}
	public double getRemainderArea() {
		return remainderArea;
	}
	public void setRemainderArea(double remainderArea) {
		this.remainderArea = remainderArea;
	}
	public double getStandardFloorArea() {
		return standardFloorArea;
	}
	public void setStandardFloorArea(double standardFloorArea) {
		this.standardFloorArea = standardFloorArea;
	}
	public double getTotalCFA() {
		return totalCFA;
	}
	public void setTotalCFA(double totalCFA) {
		this.totalCFA = totalCFA;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	/**
	 * Lower-case inner class for one image entry; an instance needs an enclosing HouseNewsDetail,
	 * for example detail.new imgPathList().
	 */
	public class imgPathList{
		private String desc;
		private int id;
		private String imgPath;
		/**
		 * imgType and is3D are plain ints whose values this class neither checks nor interprets.
		 */
		private int imgType;
		private int is3D;
		public imgPathList() {
			super();
		}
		public imgPathList(String desc, int id, String imgPath, int imgType,
				int is3d) {
			super();
			this.desc = desc;
			this.id = id;
			this.imgPath = imgPath;
			this.imgType = imgType;
			// Assigned without "this." because the parameter is3d differs from the field is3D only
			// in case.
			is3D = is3d;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getImgPath() {
			return imgPath;
		}
		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}
		public int getImgType() {
			return imgType;
		}
		public void setImgType(int imgType) {
			this.imgType = imgType;
		}
		public int getIs3D() {
			return is3D;
		}
		public void setIs3D(int is3d) {
			is3D = is3d;
		}
	}
	
	/**
	 * Inner class for one trafficeinfos entry: an id, a name, the officeBuildingId it belongs to,
	 * a time, an int type and x/y doubles; like imgPathList, it needs an enclosing instance.
	 */
	public class trafficeinfos{
		private int id;
		private String name;
		private int officeBuildingId;
		/**
		 * Held as a long, unlike the int ids, so it can take values beyond the int range.
		 */
		private long time;
		private int type;
		/**
		 * x and y are doubles, the same type as the parent's mapX and mapY, so the values can be
		 * compared or copied without conversion.
		 */
		private double x;
		private double y;
		/**
		 * Leaves name null and every number at zero until the setters run.
		 */
		public trafficeinfos() {
			super();
		}
		/**
		 * Arguments are positional: the int, long and double parameters sit in the same order as
		 * the fields, so id and officeBuildingId, or x and y, can be swapped without a compile
		 * error.
		 */
		public trafficeinfos(int id, String name, int officeBuildingId,
				long time, int type, double x, double y) {
			super();
			this.id = id;
			this.name = name;
			this.officeBuildingId = officeBuildingId;
			this.time = time;
			this.type = type;
			this.x = x;
			this.y = y;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getOfficeBuildingId() {
			return officeBuildingId;
		}
		public void setOfficeBuildingId(int officeBuildingId) {
			this.officeBuildingId = officeBuildingId;
		}
		public long getTime() {
			return time;
		}
		public void setTime(long time) {
			this.time = time;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public double getX() {
			return x;
		}
		public void setX(double x) {
			this.x = x;
		}
		public double getY() {
			return y;
		}
		public void setY(double y) {
			this.y = y;
		}
	}
}
