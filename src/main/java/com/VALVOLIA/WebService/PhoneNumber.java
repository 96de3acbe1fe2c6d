/*
 * Turns a typed mobile number into its "+95" international form, after removing spaces and dashes.
 */
package com.VALVOLIA.WebService;

/** A Myanmar mobile number as typed: "09...", "959..." or "+959...". */
public class PhoneNumber {

	private final String number;

	public PhoneNumber(String number) {
		this.number = number.replace(" ", "").replace("-", "");
	}

	/** The "+959..." form. */
	public String getInternationalFormat() {
		if (number.startsWith("+"))
			return number;
		// For example, "09420000004" becomes "+959420000004", and a bare "9420..." falls through
		// to "+959420...".
		if (number.startsWith("0"))
			return "+95" + number.substring(1);
		if (number.startsWith("95"))
			return "+" + number;
		return "+95" + number;
	}
}
