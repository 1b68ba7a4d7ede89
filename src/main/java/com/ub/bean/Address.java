/*
 * Holds the filter options under results: feature tags, districts with business circles, price
 * ranges and area ranges. There are only getters, setters and empty constructors, with no parsing
 * or checks. The inner classes are non-static, so each instance needs an enclosing Result, and
 * each Result needs an enclosing Address.
 */
package com.ub.bean;

import java.util.List;

//筛选条件的实体类(nav/all): 特色, 区域, 价格, 面积
public class Address {
	/**
	 * Stays null until set, as does each of the four lists in Result.
	 */
	private Result results;

	public Address() {
	}

	public Result getResults() {
		return results;
	}

	public void setResults(Result results) {
		this.results = results;
	}

	public class Result {
		private List<TagDomainList> tagDomainList;
		private List<AddressDomainList> addressDomainList;
		private List<PriceDomainList> priceDomainList;
		private List<AreaDomainList> areaDomainList;

		public Result() {
		}

		public List<TagDomainList> getTagDomainList() {
			return tagDomainList;
		}

		public void setTagDomainList(List<TagDomainList> tagDomainList) {
			this.tagDomainList = tagDomainList;
		}

		public List<AddressDomainList> getAddressDomainList() {
			return addressDomainList;
		}

		public void setAddressDomainList(List<AddressDomainList> addressDomainList) {
			this.addressDomainList = addressDomainList;
		}

		public List<PriceDomainList> getPriceDomainList() {
			return priceDomainList;
		}

		public void setPriceDomainList(List<PriceDomainList> priceDomainList) {
			this.priceDomainList = priceDomainList;
		}

		public List<AreaDomainList> getAreaDomainList() {
			return areaDomainList;
		}

		public void setAreaDomainList(List<AreaDomainList> areaDomainList) {
			this.areaDomainList = areaDomainList;
		}

		// 特色
		public class TagDomainList {
			private int id;
			private String tag;

			public TagDomainList() {
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getTag() {
				return tag;
			}

			public void setTag(String tag) {
				this.tag = tag;
			}
		}

		// 区域和商圈
		public class AddressDomainList {
			/**
			 * The ids here are int, while AuthroizeFrist carries the same keys as Strings.
			 */
			private int district_id;
			private String district_name;
			private int businessCircleId;
			private String businessCircleName;

			public AddressDomainList() {
			}

			public int getDistrict_id() {
				return district_id;
			}

			public void setDistrict_id(int district_id) {
				this.district_id = district_id;
			}

			public String getDistrict_name() {
				return district_name;
			}

			public void setDistrict_name(String district_name) {
				this.district_name = district_name;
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
		}

		// 价格(单位: 万)
		public class PriceDomainList {
			private String show;
			/**
			 * float holds begin and end, so fractional bounds are kept only to float precision.
			 */
			private float begin;
			private float end;

			public PriceDomainList() {
			}

			public String getShow() {
				return show;
			}

			public void setShow(String show) {
				this.show = show;
			}

			public float getBegin() {
				return begin;
			}

			public void setBegin(float begin) {
				this.begin = begin;
			}

			public float getEnd() {
				return end;
			}

			public void setEnd(float end) {
				this.end = end;
			}
		}

		// 面积(单位: ㎡), 与价格一样的 show, begin, end
		public class AreaDomainList extends PriceDomainList {
		}
	}
}
