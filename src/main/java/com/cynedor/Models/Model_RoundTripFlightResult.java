/*
 * Holds one round-trip flight offer as text: outbound and return airline names and logos, times,
 * dates, stop counts, flight numbers, itineraries, prices, and the adult, child and infant values.
 * Every value is a String, so nothing is parsed, checked or converted here. A caller builds an
 * instance with the 30-argument constructor, which fills 30 of the 38 fields by position, then
 * reads values with the getters or replaces them with the setters. The first six declared fields,
 * the arrival-airline and airport-name ones, are not assigned by the constructor and stay null
 * until their setters are called.
 */
package com.cynedor.Models;

public class Model_RoundTripFlightResult {
	/**
	 * This one comma list declares all 38 fields, but its order is not the constructor's parameter
	 * order, so match arguments against the constructor signature rather than this list.
	 * Numeric-looking values such as Price, TotalFare and Stops are kept as text, so a caller must
	 * parse them before comparing or summing; as Strings, "10" sorts before "9".
	 */
	private String ArrivalAirLineName, ArrivalAirlineLogo, FromAirportName, ReturnArrivalAirLineName, ReturnArrivalAirlineLogo, ToAirportName, StartDate, ReturnDate, 
	Stops, DeparureAirLineLogo, DepartureAirLineName, StartTime, ArrivalTime, ReturnDeparureAirLineLogo, ReturnDepartureAirLineName, 
	ReturnStartTime, ReturnArrivalTime, Price, FirstFlightTime, ReturnFlightTime, ReturnStops, Origin, Destionatino, FlightClass, ID, DiscountedPrice,
	FirstFlightNumber, ReturnFlightNumber, ReturnFromAirport, ReturnToAirport, TotalFare, Adult, Child, Infant, FirstItenery, ReturnItenery, Refund, Posi;
	
	/**
	 * Posi is stored and returned exactly as given; this class gives it no meaning and never reads
	 * it itself.
	 */
	public String getPosi() {
		return Posi;
	}
	public void setPosi(String posi) {
		Posi = posi;
	}
	public String getStops() {
		return Stops;
	}
	public void setStops(String stops) {
		Stops = stops;
	}
	/**
	 * The getter and setter keep the field's own spelling, Deparure, so code that looks up
	 * accessors by property name must use that spelling.
	 */
	public String getDeparureAirLineLogo() {
		return DeparureAirLineLogo;
	}
	public void setDeparureAirLineLogo(String deparureAirLineLogo) {
		DeparureAirLineLogo = deparureAirLineLogo;
	}
	public String getDepartureAirLineName() {
		return DepartureAirLineName;
	}
	public void setDepartureAirLineName(String departureAirLineName) {
		DepartureAirLineName = departureAirLineName;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getArrivalAirlineLogo() {
		return ArrivalAirlineLogo;
	}
	public void setArrivalAirlineLogo(String arrivalAirlineLogo) {
		ArrivalAirlineLogo = arrivalAirlineLogo;
	}
	public String getArrivalAirLineName() {
		return ArrivalAirLineName;
	}
	public void setArrivalAirLineName(String arrivalAirLineName) {
		ArrivalAirLineName = arrivalAirLineName;
	}
	public String getArrivalTime() {
		return ArrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		ArrivalTime = arrivalTime;
	}
	public String getReturnDeparureAirLineLogo() {
		return ReturnDeparureAirLineLogo;
	}
	public void setReturnDeparureAirLineLogo(String returnDeparureAirLineLogo) {
		ReturnDeparureAirLineLogo = returnDeparureAirLineLogo;
	}
	public String getReturnDepartureAirLineName() {
		return ReturnDepartureAirLineName;
	}
	public void setReturnDepartureAirLineName(String returnDepartureAirLineName) {
		ReturnDepartureAirLineName = returnDepartureAirLineName;
	}
	public String getReturnStartTime() {
		return ReturnStartTime;
	}
	public void setReturnStartTime(String returnStartTime) {
		ReturnStartTime = returnStartTime;
	}
	public String getReturnArrivalAirlineLogo() {
		return ReturnArrivalAirlineLogo;
	}
	public void setReturnArrivalAirlineLogo(String returnArrivalAirlineLogo) {
		ReturnArrivalAirlineLogo = returnArrivalAirlineLogo;
	}
	public String getReturnArrivalAirLineName() {
		return ReturnArrivalAirLineName;
	}
	public void setReturnArrivalAirLineName(String returnArrivalAirLineName) {
		ReturnArrivalAirLineName = returnArrivalAirLineName;
	}
	public String getReturnArrivalTime() {
		return ReturnArrivalTime;
	}
	public void setReturnArrivalTime(String returnArrivalTime) {
		ReturnArrivalTime = returnArrivalTime;
	}
	/**
	 * Price, DiscountedPrice and TotalFare are three independent strings; nothing here keeps them
	 * consistent, so setting one leaves the other two unchanged.
	 */
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getFirstFlightTime() {
		return FirstFlightTime;
	}
	public void setFirstFlightTime(String firstFlightTime) {
		FirstFlightTime = firstFlightTime;
	}
	public String getReturnFlightTime() {
		return ReturnFlightTime;
	}
	public void setReturnFlightTime(String returnFlightTime) {
		ReturnFlightTime = returnFlightTime;
	}
	public String getFirstItenery() {
		return FirstItenery;
	}
	public void setFirstItenery(String firstItenery) {
		FirstItenery = firstItenery;
	}
	public String getReturnItenery() {
		return ReturnItenery;
	}
	public void setReturnItenery(String returnItenery) {
		ReturnItenery = returnItenery;
	}
	public String getAdult() {
		return Adult;
	}
	public void setAdult(String adult) {
		Adult = adult;
	}
	public String getChild() {
		return Child;
	}
	public void setChild(String child) {
		Child = child;
	}
	public String getInfant() {
		return Infant;
	}
	public void setInfant(String infant) {
		Infant = infant;
	}
	public String getFromAirportName() {
		return FromAirportName;
	}
	public void setFromAirportName(String fromAirportName) {
		FromAirportName = fromAirportName;
	}
	public String getToAirportName() {
		return ToAirportName;
	}
	public void setToAirportName(String toAirportName) {
		ToAirportName = toAirportName;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getReturnDate() {
		return ReturnDate;
	}
	public void setReturnDate(String returnDate) {
		ReturnDate = returnDate;
	}
	public String getFirstFlightNumber() {
		return FirstFlightNumber;
	}
	public void setFirstFlightNumber(String firstFlightNumber) {
		FirstFlightNumber = firstFlightNumber;
	}
	public String getReturnFlightNumber() {
		return ReturnFlightNumber;
	}
	public void setReturnFlightNumber(String returnFlightNumber) {
		ReturnFlightNumber = returnFlightNumber;
	}
	public String getTotalFare() {
		return TotalFare;
	}
	public void setTotalFare(String totalFare) {
		TotalFare = totalFare;
	}
	public String getReturnFromAirport() {
		return ReturnFromAirport;
	}
	public void setReturnFromAirport(String returnFromAirport) {
		ReturnFromAirport = returnFromAirport;
	}
	public String getReturnToAirport() {
		return ReturnToAirport;
	}
	public void setReturnToAirport(String returnToAirport) {
		ReturnToAirport = returnToAirport;
	}
	public String getReturnStops() {
		return ReturnStops;
	}
	public void setReturnStops(String returnStops) {
		ReturnStops = returnStops;
	}
	public String getOrigin() {
		return Origin;
	}
	public void setOrigin(String origin) {
		Origin = origin;
	}
	/**
	 * The constructor fills this field from its StrDestination parameter, the 17th argument, while
	 * the accessors keep the field's spelling Destionatino.
	 */
	public String getDestionatino() {
		return Destionatino;
	}
	public void setDestionatino(String destionatino) {
		Destionatino = destionatino;
	}
	public String getFlightClass() {
		return FlightClass;
	}
	public void setFlightClass(String flightClass) {
		FlightClass = flightClass;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getDiscountedPrice() {
		return DiscountedPrice;
	}
	public void setDiscountedPrice(String discountedPrice) {
		DiscountedPrice = discountedPrice;
	}
	/**
	 * The constructor fills this field from its Refun parameter, the 29th argument.
	 */
	public String getRefund() {
		return Refund;
	}
	public void setRefund(String refund) {
		Refund = refund;
	}
	/**
	 * All 30 parameters are Strings bound by position, so swapped arguments still compile and land
	 * in the wrong fields. For example, StrStartDate and StrReturnDate are the 13th and 14th
	 * arguments, and passing them in reverse stores the return date as StartDate. Any argument may
	 * be null and is stored as given.
	 */
	public Model_RoundTripFlightResult(String StrStops,
			String StrDeparureAirLineLogo, String StrDepartureAirLineName,
			String StrStartTime, String StrArrivalTime,
			String StrReturnDeparureAirLineLogo,
			String StrReturnDepartureAirLineName, String StrReturnStartTime,
			String StrReturnArrivalTime, String StrPrice, 
			String StrFirstFlightTime, String StrReturnFlightTime, String StrStartDate, String StrReturnDate, String returnStops, String StrOrigin, String StrDestination, String StrFlightClass, 
			String StrID, String disPrice, String FirstFlightNumber, String ReturnFlightNumber, String TotalFare, String adult, String child, String infant, String FirstItenery, String ReturnItenery, String Refun, String posi) {
		// Calls Object's no-argument constructor, which Java would insert anyway. The assignments
		// below can be reordered freely, since none of them reads another field.
		super();
		
		this.StartDate = StrStartDate;
		this.ReturnDate = StrReturnDate;
		this.Stops = StrStops;
		this.DeparureAirLineLogo = StrDeparureAirLineLogo;
		this.DepartureAirLineName = StrDepartureAirLineName;
		this.StartTime = StrStartTime;
		this.ArrivalTime = StrArrivalTime;
		this.ReturnDeparureAirLineLogo = StrReturnDeparureAirLineLogo;
		this.ReturnDepartureAirLineName = StrReturnDepartureAirLineName;
		this.ReturnStartTime = StrReturnStartTime;
		this.ReturnArrivalTime = StrReturnArrivalTime;
		this.Price = StrPrice;
		this.FirstFlightTime = StrFirstFlightTime;
		this.ReturnFlightTime = StrReturnFlightTime;
		// returnStops is the 15th argument, placed right after the two dates rather than beside
		// StrStops at the start.
		this.ReturnStops = returnStops;
		this.Origin = StrOrigin;
		this.Destionatino = StrDestination;
		this.FlightClass = StrFlightClass;
		this.ID = StrID;
		this.DiscountedPrice = disPrice;
		// This parameter has the same name as its field, as do ReturnFlightNumber, TotalFare,
		// FirstItenery and ReturnItenery below. The this. prefix is what makes the left side the
		// field; without it the value would go back into the parameter and the field would stay
		// null.
		this.FirstFlightNumber = FirstFlightNumber;
		this.ReturnFlightNumber = ReturnFlightNumber;
		this.ReturnFromAirport = ReturnFromAirport;
		this.ReturnToAirport = ReturnToAirport;
		this.TotalFare = TotalFare;
		this.Adult = adult;
		this.Child = child;
		this.Infant = infant;
		this.FirstItenery = FirstItenery;
		this.ReturnItenery = ReturnItenery;
		this.Refund = Refun;
		// posi is the last argument, the 30th.
		this.Posi = posi;
	}
	

}
