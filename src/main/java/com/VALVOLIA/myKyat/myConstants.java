/*
 * Holds the app's shared string constants: server base addresses, preference names, language and
 * login option values, font paths, currency, bank, contact and terms-page values, plus mutable
 * static QR fields and per-digit strings. Many values come in pairs, where a name ending in _MM or
 * _mm goes with the same name without the suffix, so a screen can pick one of each pair by the
 * chosen language. Nothing here is computed. Other classes read these fields directly, and the QR
 * fields are plain static state that any code in the process can set and read.
 */
package com.VALVOLIA.myKyat;

public class myConstants {
	/**
	 * Base address for the REST calls. myKyatService keeps its own static copy of the same text
	 * and may replace that copy from preferences, so changing one of them does not change the
	 * other.
	 */
	public static final String SERVER_URL = "https://service.wallet.example/MobiliserHubPrd/rest";
	public static final String SERVER_URL_Purchase = "https://service.wallet.example/MerchantProductSystem/";
	public static final String WebserviceError="Unexpected error";
	
	public static final String PREFS = "PREFS";
	public static final String PREFS_LOGIN = "PREFS_LOGIN";
	public static final String PREFS_LANG = "PREFS_LANG";
	/**
	 * DEFAULT_LOGIN_OPTION holds the same text as MobileAndPin, and DEFAULT_LANGUAGE the same text
	 * as MYANMAR, so equals() against either constant of a pair gives the same result.
	 */
	public static final String DEFAULT_LOGIN_OPTION = "MobileAndPin";
	public static final String DEFAULT_LANGUAGE = "Myanmar";
	public static final String MobileAndPin = "MobileAndPin";
	public static final String LoginNameAndPassword = "LoginNameAndPassword";	
	/**
	 * myKyat_LanguageSetting assigns these two values to its static MyLanguage and compares
	 * against ENGLISH to choose which radio button is checked.
	 */
	public static final String ENGLISH = "English";
	public static final String MYANMAR = "Myanmar";
	public static final String ENGLISH_FONT = "fonts/helvetica.otf";
	public static final String MYANMAR_FONT = "fonts/SmartZawgyi.ttf";

	public static final String CURRENCY_SYMBOL = "Ks";
	public static final String CURRENCY_SYMBOL_MM = "\u1000\u103a\u1015\u1039";
	public static final String ACCOUNT_HOLDER = "Example Holder";
	public static final String ACCOUNT_HOLDER_MM="Example Holder";
	
	public static final String MYKYAT_BANK1="Ayeyarwady Bank Ltd (AYA)";
	public static final String MYKYAT_BANK2="Co-operation Bank Ltd (CB)";
	public static final String MYKYAT_BANK3="Kanbawza Bank Ltd (KBZ)";
	public static final String MYKYAT_BANK1_MM="\u1027\u101b\u102c\u101d\u1010\u102e\u1018\u100f\u1039 \u101c\u102e\u1019\u102d\u1010\u1000\u1039 (\u1027\u101b\u102c)";
	public static final String MYKYAT_BANK2_MM="\u101e\u1019\u101d\u102b\u101a\u1019\u1018\u100f\u1039 \u101c\u102e\u1019\u102d\u1010\u1000\u1039 (\u1005\u102e\u1018\u102e)";
	public static final String MYKYAT_BANK3_MM="\u1000\u1031\u1019\u102c\u107b\u1007\u1018\u100f\u1039 \u101c\u102e\u1019\u102d\u1010\u1000\u1039 (\u1031\u1000\u1018\u102e\u1007\u1000\u1039)";
	
	/**
	 * Account numbers are kept as strings so their leading zeros survive, which a numeric type
	 * would drop.
	 */
	public static final String MYKYAT_BANK1_ACCOUNT="0000000000000001";
	public static final String MYKYAT_BANK2_ACCOUNT="0000000000000002";
	public static final String MYKYAT_BANK3_ACCOUNT="00000000000000003";
	public static final String MYKYAT_BANK1_ACCOUNT_MM="\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1041";
	public static final String MYKYAT_BANK2_ACCOUNT_MM="\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1042";
	public static final String MYKYAT_BANK3_ACCOUNT_MM="\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1043";
	
	public static final String myKyat_address="Building 1, Example Road, Example City";
	public static final String myKyat_address_mm="Building 1, Example Road, Example City";
	
	public static final String myKyat_phone_all="09000000004, 09000000005, 09000000006";
	public static final String myKyat_phone_all_mm="\u1040\u1049\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1044\u104a \u1040\u1049\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1045\u104a \u1040\u1049\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1046";
	
	public static final String myKyat_phone="+959000000001  +959000000002  +959000000003  +959000000004  +959000000005  +959000000006";
	public static final String myKyat_phone_mm=
			"+\u1049\u1045\u1049\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1041 +\u1049\u1045\u1049\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1042 +\u1049\u1045\u1049\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1043 +\u1049\u1045\u1049\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1044 +\u1049\u1045\u1049\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1045 +\u1049\u1045\u1049\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1040\u1046";
	
	public static final String myKyat_url="http://www.wallet.example/en";
	public static final String myKyat_url_mm="http://www.wallet.example/my";
	public static final String myKyat_email="support@wallet.example";
	
	public static final String REGISTRY_TERMS_EN_URL="file:///android_asset/Register.html";
	public static final String REGISTRY_TERMS_MM_URL="file:///android_asset/Register_MM.html";
	
	/**
	 * These are mutable shared fields, not constants. Only the first pair is set to null
	 * explicitly, but every static String field here starts as null until some code assigns it, so
	 * readers must handle null.
	 */
	public static String QRCategory = null,QRCategory_sub=null;
	public static String QRMerchantCode,QRMerchantCode_sub;
	public static String QRMerchantName,QRMerchantName_sub;
	public static String QRProductCategory,QRProductCategory_sub;
    public static String QRProductReference,QRProductReference_sub;
    public static String QRCurrency,QRCurrency_sub,QRCurrency_sub_change;
    public static String QRAmount,QRAmount_sub,QRAmount_sub_without;

    public static String zero_mm = "\u1040",one_mm = "\u1041",two_mm = "\u1042",three_mm = "\u1043";
    public static String four_mm = "\u1044",five_mm = "\u1045", six_mm = "\u1046", seven_mm = "\u1047";
    public static String eight_mm = "\u1048",nine_mm = "\u1049";
}
