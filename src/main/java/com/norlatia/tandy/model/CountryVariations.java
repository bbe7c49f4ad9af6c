/*
 * Pairs a country string with a variation string in public fields.
 */
package com.norlatia.tandy.model;

public class CountryVariations {
	public String Country;
	public String Variation;
}
