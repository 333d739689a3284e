/*
 * Holds one sub-rating as four strings: a name, a localized name, a value and an image URL. The
 * constructor sets all four together, and the setters change them one at a time.
 */
package com.cynedor.Models;

public class Ratings_SubRatings {
    /**
     * Each parameter shadows its field, so the this. prefixes are what store the values. value
     * stays a String and is not parsed.
     */
    public Ratings_SubRatings(String name, String rating_image_url,
			String localized_name, String value) {
		super();
		this.name = name;
		this.rating_image_url = rating_image_url;
		this.localized_name = localized_name;
		this.value = value;
	}
	private String name; 
    private String rating_image_url;
    private String localized_name;
    private String value;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRating_image_url() {
		return rating_image_url;
	}
	public void setRating_image_url(String rating_image_url) {
		this.rating_image_url = rating_image_url;
	}
	public String getLocalized_name() {
		return localized_name;
	}
	public void setLocalized_name(String localized_name) {
		this.localized_name = localized_name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
