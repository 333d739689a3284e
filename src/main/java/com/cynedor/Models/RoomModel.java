/*
 * Holds one room offer as ten strings, covering name, price and discount price, group id and code,
 * city code, cancel policy, original room data, room info and room images. The constructor fills
 * all ten at once, and the getters and setters read or replace them one at a time. No value is
 * parsed or checked.
 */
package com.cynedor.Models;

public class RoomModel {
	/**
	 * Field names start with a capital letter, so lowercase parameters such as name never shadow
	 * them and the constructor can assign without this. The accessors keep the GruopId spelling.
	 */
	private String Name, Price, GruopId, GroupCode, CityCode, CancelPolicy, OriginalRoomData, DiscountPrice, RoomInfo, RoomImages;

	public String getRoomInfo() {
		return RoomInfo;
	}
	public void setRoomInfo(String roomInfo) {
		RoomInfo = roomInfo;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getGruopId() {
		return GruopId;
	}
	public void setGruopId(String gruopId) {
		GruopId = gruopId;
	}
	public String getGroupCode() {
		return GroupCode;
	}
	public void setGroupCode(String groupCode) {
		GroupCode = groupCode;
	}
	public String getCityCode() {
		return CityCode;
	}
	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}
	public String getCancelPolicy() {
		return CancelPolicy;
	}
	public void setCancelPolicy(String cancelPolicy) {
		CancelPolicy = cancelPolicy;
	}
	public String getOriginalRoomData() {
		return OriginalRoomData;
	}
	public void setOriginalRoomData(String originalRoomData) {
		OriginalRoomData = originalRoomData;
	}
	public String getDiscountPrice() {
		return DiscountPrice;
	}
	public void setDiscountPrice(String discountPrice) {
		DiscountPrice = discountPrice;
	}

	public String getRoomImages() {
		return RoomImages;
	}
	public void setRoomImages(String roomImages) {
		RoomImages = roomImages;
	}
	/**
	 * Takes ten positional String arguments. price and DisPrice are the 2nd and 8th, so swapping
	 * them compiles but stores each price in the other field.
	 */
	public RoomModel(String name, String price, String gruopId, String groupCode,
			String cityCode, String cancelPolicy, String OrgRmData, String DisPrice, String RoomInf, String RoomImages1) {
		super();
		Name = name;
		Price = price;
		GruopId = gruopId;
		GroupCode = groupCode;
		CityCode = cityCode;
		CancelPolicy = cancelPolicy;
		OriginalRoomData = OrgRmData;
		DiscountPrice = DisPrice;
		// RoomImages1 carries a suffix so it does not shadow the RoomImages field. With this. in
		// front of the field, a parameter named RoomImages would still assign correctly.
		this.RoomInfo = RoomInf;
		this.RoomImages = RoomImages1;
	}

}
