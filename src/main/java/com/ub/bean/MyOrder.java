/*
 * Holds a decoded order-list response: a count, a status code and a list of Result entries, each
 * carrying listing figures, times and a nested list of ImgPathList image records.
 * MyOrderInfoResult fills it from a JSON string through fastjson's parseObject, which works with
 * the no-argument constructors and the setters here. Result is an inner class of MyOrder, and
 * ImgPathList is an inner class of Result, so creating one in code needs an enclosing instance, as
 * in order.new Result().
 */
package com.ub.bean;

import java.util.ArrayList;
import java.util.List;

public class MyOrder {
	 /**
	  * Starts as an empty list, so a default-built object never returns null here; the
	  * three-argument constructor and setResults replace it with whatever list is passed, null
	  * included, and keep that same list object rather than a copy.
	  */
	 private List<Result> results = new ArrayList<Result>();
	 /**
	  * count and statusCode are stored as given; nothing here checks that count matches
	  * results.size().
	  */
	 private int count;
	 private int statusCode;
	public MyOrder() {
		super();
	}
	
	public MyOrder(int count,List<Result> results,int statusCode) {
		super();
		this.count = count;
		this.results = results;
		this.statusCode=statusCode;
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
	 * One entry of the list; with the empty constructor every field is zero, false or null, so
	 * imgPathList stays null until it is set.
	 */
	public class Result  {
		private long secondendtime;
		private long begintime;
		private long endtime;
        private String cnName;
        private double constructionRatio;
        private String deliverStandard;
        private double expectPrice;
        private boolean favorite;
        private double houseArea;
        private int id;
        private List<ImgPathList> imgPathList;
        private int officebuildingid;
		
		
		public Result() {
			super();
		}
	
		/**
		 * Takes its arguments in field-declaration order, starting with secondendtime and then
		 * begintime; the three long values sit next to each other, so swapping two of them still
		 * compiles silently.
		 */
		public Result(long secondendtime,long begintime, long endtime, String cnName,
				double constructionRatio, String deliverStandard,
				double expectPrice, boolean favorite, double houseArea, int id,
				List<ImgPathList> imgPathList, int officebuildingid) {
			super();
			
			this.secondendtime = secondendtime;
			this.begintime = begintime;
			this.endtime = endtime;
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


		public long getSecondendtime() {
			return secondendtime;
		}

		public void setSecondendtime(long secondendtime) {
			this.secondendtime = secondendtime;
		}


		public long getEndtime() {
			return endtime;
		}
		public void setEndtime(long endtime) {
			this.endtime = endtime;
		}
		public long getBegintime() {
			return begintime;
		}
		public void setBegintime(long begintime) {
			this.begintime = begintime;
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
		 * Image record of a Result; is3D is an int rather than a boolean, so any value, not only 0
		 * or 1, is stored unchanged.
		 */
		public class ImgPathList {
           private int id;
           private String imgPath;
           private int is3D;
          
public ImgPathList() {
		super();
	}
        
		public ImgPathList(int id, String imgPath, int is3d) {
			super();
			this.id = id;
			this.imgPath = imgPath;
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
