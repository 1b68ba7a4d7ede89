/*
 * Mutable data holder for a response made of a count, a status code and a list of Result entries.
 * Each Result has names, ratios, price, area, a favorite flag, ids and a nested list of
 * ImgPathList image entries. Every field has a getter and a setter, and the no-argument
 * constructors leave fields at their defaults until setters run. Result and ImgPathList are inner,
 * not static, classes, so each instance needs an enclosing instance.
 */
package com.ub.bean;

import java.util.List;

//房间详情的实体类
public class HouseInfoDetail {
	private int count;
	private List<Result> results;
	private int statusCode;

	public HouseInfoDetail() {
    }
	
	/**
	 * Stores the given list reference itself, so later changes to that list show through
	 * getResults().
	 */
	public HouseInfoDetail(int count, List<Result> results, int statusCode) {
		super();
		this.count = count;
		this.results = results;
		this.statusCode = statusCode;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<Result> getResults() {
		return results;
	}
	public void setResults(List<Result> results) {
		this.results = results;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	/**
	 * Inner class: code outside must build it through an enclosing HouseInfoDetail, for example
	 * detail.new Result().
	 */
	public class Result{
		private String cnName;
		private double constructionRatio;
		private String deliverStandard;
		private double expectPrice;
		private boolean favorite;
		private double houseArea;
		private int id;
		/**
		 * Stored as given by the constructor or setter, with no copy, and may hold any number of
		 * entries, including none.
		 */
		private List<ImgPathList> imgPathList;
		private int officebuildingid;
		
		public Result() {
        }

		public Result(String cnName, double constructionRatio,
				String deliverStandard, double expectPrice, boolean favorite,
				double houseArea, int id, List<ImgPathList> imgPathList,
				int officebuildingid) {
			super();
			this.cnName = cnName;
			this.constructionRatio = constructionRatio;
			this.deliverStandard = deliverStandard;
			this.expectPrice = expectPrice;
			this.favorite = favorite;
			this.houseArea = houseArea;
			this.id = id;
			this.imgPathList = imgPathList;
			this.officebuildingid = officebuildingid;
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

		public String getDeliverStandard() {
			return deliverStandard;
		}

		public void setDeliverStandard(String deliverStandard) {
			this.deliverStandard = deliverStandard;
		}

		public double getExpectPrice() {
			return expectPrice;
		}

		public void setExpectPrice(double expectPrice) {
			this.expectPrice = expectPrice;
		}

		public boolean isFavorite() {
			return favorite;
		}

		public void setFavorite(boolean favorite) {
			this.favorite = favorite;
		}

		public double getHouseArea() {
			return houseArea;
		}

		public void setHouseArea(double houseArea) {
			this.houseArea = houseArea;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public List<ImgPathList> getImgPathList() {
			return imgPathList;
		}

		public void setImgPathList(List<ImgPathList> imgPathList) {
			this.imgPathList = imgPathList;
		}

		public int getOfficebuildingid() {
			return officebuildingid;
		}

		public void setOfficebuildingid(int officebuildingid) {
			this.officebuildingid = officebuildingid;
		}

		/**
		 * Inner class of Result, so an instance needs an enclosing Result, for example result.new
		 * ImgPathList().
		 */
		public class ImgPathList{
			private int id;
			private String imgPath;
			/**
			 * Kept as an int, not a boolean; no value is checked or interpreted here.
			 */
			private int is3D;
			
			public ImgPathList() {
            }

			public ImgPathList(int id, String imgPath, int is3d) {
				super();
				this.id = id;
				this.imgPath = imgPath;
				// Assigned without "this." because the parameter is3d differs from the field is3D
				// only in case.
				is3D = is3d;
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

			public int getIs3D() {
				return is3D;
			}

			public void setIs3D(int is3d) {
				is3D = is3d;
			}		
		}
	}
}
