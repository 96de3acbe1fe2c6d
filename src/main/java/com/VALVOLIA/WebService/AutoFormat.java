package com.VALVOLIA.WebService;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AutoFormat {

	/** The server's creationDate, e.g. "2026-12-17 16:05:09". */
	public static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";

	/** 1500 gives "1,500.00", 0 gives "0.00". */
	public static String convertAmountWithFormat(double amount) {
		return new DecimalFormat("#,##0.00").format(amount);
	}

	/** A creationDate as "dd/MM/yyyy", the form the screens use for dates. */
	public static String changeDateFormat(String creationDate) {
		return reformat(creationDate, "dd/MM/yyyy");
	}

	/** The time of a creationDate, as "hh:mm a". */
	public static String changeTimeFormat(String creationDate) {
		return reformat(creationDate, "hh:mm a");
	}

	private static String reformat(String creationDate, String pattern) {
		try {
			Date d = new SimpleDateFormat(SERVER_DATE, Locale.US).parse(creationDate);
			return new SimpleDateFormat(pattern, Locale.US).format(d);
		} catch (ParseException e) {
			return creationDate;
		}
	}
}
