/*
 * Holds one one-way flight offer as text: airline names and logos, times, date, flight number,
 * itinerary, airport names and codes, prices and fare, and the adult, child and infant values. All
 * of them are Strings, with no parsing or checks. The 26-argument constructor sets each of the 26
 * fields from its own parameter, so a freshly built instance has every field taken from an
 * argument. Getters read the fields back, and setters replace them one at a time.
 */
package com.cynedor.Models;

public class OneWayFlightResult {
	/**
	 * Declaration order differs from constructor order. For example, TotalFare is the 14th field
	 * here but the 24th constructor argument, so check argument positions against the constructor
	 * itself.
	 */
	private String Stops, DeparureAirLineLogo, DepartureAirLineName, 
	StartTime, ArrivalAirlineLogo, ArrivalAirLineName, ArrivalTime, Price, 
	FirstFlightTime, FlightNumber, Adult, Child, Infant, TotalFare, FromAirportName, ToAirportName, StartDate, FlightItenery, 
	FromAiportCode, ToAirportCode, ID, FlightClass, RowCounter, DiscountedPrice, Refund, Posi;
	
	
	
	public String getPosi() {
		return Posi;
	}
	public void setPosi(String posi) {
		Posi = posi;
	}
	public String getTotalFare() {
		return TotalFare;
	}
	public void setTotalFare(String totalFare) {
		TotalFare = totalFare;
	}
	public String getStops() {
		return Stops;
	}
	public void setStops(String stops) {
		Stops = stops;
	}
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
	public String getFlightNumber() {
		return FlightNumber;
	}
	public void setFlightNumber(String flightNumber) {
		FlightNumber = flightNumber;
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
	public String getFlightItenery() {
		return FlightItenery;
	}
	public void setFlightItenery(String flightItenery) {
		FlightItenery = flightItenery;
	}
	/**
	 * The accessor names follow the field's spelling, FromAiportCode, while the matching
	 * destination accessors use ToAirportCode.
	 */
	public String getFromAiportCode() {
		return FromAiportCode;
	}
	public void setFromAiportCode(String fromAiportCode) {
		FromAiportCode = fromAiportCode;
	}
	public String getToAirportCode() {
		return ToAirportCode;
	}
	public void setToAirportCode(String toAirportCode) {
		ToAirportCode = toAirportCode;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getFlightClass() {
		return FlightClass;
	}
	public void setFlightClass(String flightClass) {
		FlightClass = flightClass;
	}
	/**
	 * RowCounter is text like every other field, so counting or ordering rows by it needs the
	 * caller to parse it first, because a String comparison puts "10" before "9".
	 */
	public String getRowCounter() {
		return RowCounter;
	}
	public void setRowCounter(String rowCounter) {
		RowCounter = rowCounter;
	}
	public String getDiscountedPrice() {
		return DiscountedPrice;
	}
	public void setDiscountedPrice(String discountedPrice) {
		DiscountedPrice = discountedPrice;
	}
	public String getRefund() {
		return Refund;
	}
	public void setRefund(String refund) {
		Refund = refund;
	}
	/**
	 * Every argument is a String bound by position, so swapped arguments compile silently. For
	 * example, frmAirportName and toAirportName are the 14th and 15th arguments, and FrmArptCd and
	 * ToArptCd the 18th and 19th; reversing either pair flips the stored route. A null argument is
	 * stored as given.
	 */
	public OneWayFlightResult(String StrStops,
			String StrDeparureAirLineLogo, String StrDepartureAirLineName,
			String StrStartTime, String StrArrivalAirlineLogo, String StrArrivalAirLineName, String StrArrivalTime, String StrPrice, 
			String StrFirstFlightTime, String StrFlightNumber, String adult, String child, String infant, String frmAirportName, String toAirportName, String strtDt, String itnery, String FrmArptCd, String ToArptCd, 
			String id, String flightClass, String RowCounter, String discPrice, String totalfare, String refun, String posi) {
		super();
		
		this.Stops = StrStops;
		this.DeparureAirLineLogo = StrDeparureAirLineLogo;
		this.DepartureAirLineName = StrDepartureAirLineName;
		this.StartTime = StrStartTime;
		this.ArrivalAirlineLogo = StrArrivalAirlineLogo;
		this.ArrivalAirLineName = StrArrivalAirLineName;
		this.ArrivalTime = StrArrivalTime;
		this.Price = StrPrice;
		this.FirstFlightTime = StrFirstFlightTime;
		this.FlightNumber = StrFlightNumber;
		this.Adult = adult;
		this.Child = child;
		this.Infant = infant;
		// totalfare is the 24th argument even though it is assigned here among the passenger
		// values. The assignment order has no effect, because no line reads another field.
		this.TotalFare = totalfare;
		this.FromAirportName = frmAirportName;
		this.ToAirportName = toAirportName;
		this.StartDate = strtDt;
		this.FlightItenery = itnery;
		this.FromAiportCode = FrmArptCd;
		this.ToAirportCode = ToArptCd;
		this.ID = id;
		this.FlightClass = flightClass;
		// The RowCounter parameter shadows the field of the same name, so this. is needed to store
		// into the field rather than back into the parameter.
		this.RowCounter = RowCounter;
		this.DiscountedPrice = discPrice;
		// refun and posi are the 25th and 26th arguments.
		this.Refund = refun;
		this.Posi = posi;
	}
	

}
