/*
 * Holds one store's details as public mutable fields: number, names, contact details, address,
 * weekday and weekend hours, geocode and a distance in miles.
 */
package com.norlatia.tandy.model;

/**
* This class stores the properties of a store location.
*
*/

public class StoreLocation {

	/**
	 * The web-active flag is kept as a String, not a boolean.
	 */
	public String web_active;
	
	public int store_number;
	
	public String store_name;
	
	public String location_name;
	
	public String manager_name;
	
	public String phone_number;
	
	public String street_addr;
	
	public String city;
	
	public String state;
	
	public String zip_code;
	
	public String m_f_hours;
	
	public String fax_number;
	
	public String email_addr;
	
	public String toll_free_number;
	
	public String country;
	
	public String sat_hours;
	
	public String sun_hours;
	
	/**
	 * Held as a float in miles, unlike the String fields.
	 */
	public float distanceInMiles;
	
	public String geocode;
	
}
