/*
 * Static helpers for the stored language choice, a carrier lookup by mobile-number prefix, and
 * digit conversion.
 */
package com.VALVOLIA.myKyat;

import android.content.Context;

public class Utility {
	public static String getLanguageOption(Context c) {
		// The result is only ever "English" or "Myanmar". A missing key or any other stored value
		// yields "Myanmar".
		String s = c.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE).getString("PREFS_LANG",
				"Myanmar");
		if (s == null)
			s = "Myanmar";
		else {
			if (s.equals("English")) {
				s = "English";
			} else {
				s = "Myanmar";
			}
		}
		return s;
	}
	
	public static String getTelcoByMobileNumber(String source) {
		String telcoName = "";
		// Prefixes are tested in order, and a number matching none falls to the last name. The
		// source must be non-null.
		if (source.startsWith("+9593")) {
			telcoName = "MEC";
		} else if (source.startsWith("+95979")
				|| source.startsWith("+95978") || source.startsWith("+95977")) {
			telcoName = "Telenor";
		} else if (source.startsWith("+95997") || source.startsWith("+95996")) {
			telcoName = "Ooredoo";
		} else
			telcoName = "MPT";
		return telcoName;
	}
	public static String getMyanmarNumber(int mainNum) {
		String sNum = "" + mainNum;
		// Each pass swaps one ASCII digit for its Myanmar constant. For example, 205 becomes
		// "205", then each of its three digits is replaced, and a minus sign is kept as is.
		return sNum.replace("0", myConstants.zero_mm)
				.replace("1", myConstants.one_mm)
				.replace("2", myConstants.two_mm)
				.replace("3", myConstants.three_mm)
				.replace("4", myConstants.four_mm)
				.replace("5", myConstants.five_mm)
				.replace("6", myConstants.six_mm)
				.replace("7", myConstants.seven_mm)
				.replace("8", myConstants.eight_mm)
				.replace("9", myConstants.nine_mm);
	}

}
