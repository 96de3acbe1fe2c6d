/*
 * Holds a large set of string values, plus one int, in one plain object whose getter and setter
 * pairs store or return each field unchanged. A public static instance, mItem, is built when the
 * class loads, so all code that reads and writes through it shares one set of values for as long
 * as the class stays loaded. No method checks, trims, parses, copies or converts anything:
 * amounts, counts, dates, flags and identifiers all stay exactly the strings a caller passed in.
 * No call order is required, but any string getter returns null until its setter has run, and
 * getCurPos returns 0 until setCurPos has run.
 */
package com.VALVOLIA.myKyat;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field begins at
 * its Java default.
 */
public class myKyatItem {
	
	/**
	 * These private strings are reachable only through the pairs below and all start as null.
	 * Nothing links one field to another, so setting BillAmt leaves BillCur, BillDate and the rest
	 * exactly as they were.
	 */
	private String instanceID,CountryName,CountryID,LanguageName,LanguageID,MerchantPh,MerchantName,MerchantID,BillRef,BillPayID,BillCur,BillReciPh,BillCount
	,BillAmt,BillDate,BillTransID,BillIDforName,BillReciName,ViewMsg,ViewFee,ViewReciID,ViewUsecase,ViewDate,ViewReciPh,ViewReciName
	,ViewTransID,ViewCur,ViewAmt,ViewCount,TransID,PreID,Fee,OrginCurrency,Currency,ErrorMsg,SVABalance,CusPh,CusID,DisplayName,name,phoneNo,ReceiverPh
	,SecurityID,SecurityName,BalanceAlertID,SelectSecuQ,SelectSecuA,AuthKey,ChangeAdd_HNo,ChangeAdd_SAdd1,ChangeAdd_SAdd2,ChangeAdd_Tsp,ChangeAdd_State
	,ChangeAdd_Zip,ChangeAdd_Coun,ChangeAdd_Email,ChangePref_Noti,StateID,StateName,TspID,TspName,LoginType,PayeeName,PickupCode,PickupAmt,KYC_id,KYC_ph,KYC_fname
	,KYC_lname,KYC_street1,KYC_street2,KYC_country,KYC_state,KYC_tsp,KYC_zip,KYC_idType,KYC_idValue,KYC_issuer,KYC_exDate,KYC_Level,KYC_LevelID,KYC_LevelName,Noticount
	,NotiList_id,NotiList_status,NotiList_Count,NotiList_msg,BAThre,BAEmail,BAPh,BATrans,BALang,BACoun,LoginStatus,VersionName,VersionCode
	,ProdCategoryID,ProdCategoryName,MerCategoryID,MerCategoryName,couponID,couponAmt,hasCoupon;
	
	
	/**
	 * Unlike the block above, these fields are public and can be read or written directly as well
	 * as through their setters. Both routes use the same storage, so mItem.Amt = "500" followed by
	 * mItem.getAmt() returns "500".
	 */
	public String Amt,Message,SenderName,UnknownDisplayName,UnknownUserID,UnknownAddress,SenderPh,ReceiverName,SenderNRC,ReceiverNRC,SecurityQuestID,SecurityAnswer;
	
	/**
	 * A primitive int, so it starts at 0 rather than null. It is the only field in the class that
	 * is not a String.
	 */
	public int CurPos;
	
	/**
	 * Also public, so direct writes and setter calls on these fields replace one another. Fee_Cur
	 * here and Fee in the private block are separate values.
	 */
	public String Bill_cusRef, Bill_billRef,SpinnerCurrency,SenderAddress,ReceiverAddress,GuestName,GuestPh,BillMenuName,BillMenuName_ID,BillTsp,BillTsp_ID,Fee_Cur;

	/**
	 * Public fields with getter and setter pairs further down; the discount amount and its
	 * currency sit in two fields, so each must be set on its own.
	 */
	public String DirectTopup_VendorName,DirectTopup_Msg_MM,DirectTopup_Msg_En,DirectTopup_discountAmt,DirectTopup_discountAmt_Cur;

	/**
	 * Built once during class initialisation. The shown class never reassigns it, so every caller
	 * that goes through mItem sees the values any other caller last stored.
	 */
	public static myKyatItem mItem = new myKyatItem(); 

	/**
	 * Declared apart from the other private fields but handled the same way: only
	 * getCashOut_cusOTP and setCashOut_cusOTP reach it.
	 */
	private String CashOut_cusOTP;
	
	/**
	 * Returns the stored text as given. For example, after setDirectTopup_discountAmt("200") this
	 * returns "200", with no number parsing and no currency attached.
	 */
	public String getDirectTopup_discountAmt() {
		return DirectTopup_discountAmt;
	}

	public void setDirectTopup_discountAmt(String directTopup_discountAmt) {
		DirectTopup_discountAmt = directTopup_discountAmt;
	}

	public String getDirectTopup_discountAmt_Cur() {
		return DirectTopup_discountAmt_Cur;
	}

	/**
	 * Sets only the currency half of the discount; the amount field keeps whatever it held before,
	 * null included.
	 */
	public void setDirectTopup_discountAmt_Cur(String directTopup_discountAmt_Cur) {
		DirectTopup_discountAmt_Cur = directTopup_discountAmt_Cur;
	}

	/**
	 * The value is a String rather than a boolean, so callers must compare its text themselves; it
	 * returns null until setHasCoupon has run.
	 */
	public String getHasCoupon() {
		return hasCoupon;
	}

	public void setHasCoupon(String hasCoupon) {
		// The parameter shares the field's name, so the "this." prefix is what makes the
		// assignment reach the field. Without it the parameter would just be assigned to itself.
		this.hasCoupon = hasCoupon;
	}

	public String getInstanceID() {
		return instanceID;
	}

	/**
	 * Replaces any earlier value outright; passing null clears it.
	 */
	public void setInstanceID(String instanceID) {
		this.instanceID = instanceID;
	}

	public String getCouponID() {
		return couponID;
	}

	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}

	/**
	 * Kept as text, so "1,000" and "1000" are stored and returned exactly as passed; no arithmetic
	 * happens here.
	 */
	public String getCouponAmt() {
		return couponAmt;
	}

	public void setCouponAmt(String couponAmt) {
		this.couponAmt = couponAmt;
	}

	public String getLoginStatus() {
		return LoginStatus;
	}

	/**
	 * Stores the text as given; the class never reads it or acts on it.
	 */
	public void setLoginStatus(String loginStatus) {
		LoginStatus = loginStatus;
	}

	public String getReceiverPh() {
		return ReceiverPh;
	}

	public void setReceiverPh(String receiverPh) {
		ReceiverPh = receiverPh;
	}

	/**
	 * VersionCode and VersionName are stored independently, and neither is compared or checked
	 * against the other.
	 */
	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public String getMerCategoryID() {
		return MerCategoryID;
	}

	public void setMerCategoryID(String merCategoryID) {
		MerCategoryID = merCategoryID;
	}

	public String getMerCategoryName() {
		return MerCategoryName;
	}

	public void setMerCategoryName(String merCategoryName) {
		MerCategoryName = merCategoryName;
	}

	public String getProdCategoryID() {
		return ProdCategoryID;
	}

	public void setProdCategoryID(String prodCategoryID) {
		ProdCategoryID = prodCategoryID;
	}

	public String getProdCategoryName() {
		return ProdCategoryName;
	}

	public void setProdCategoryName(String prodCategoryName) {
		ProdCategoryName = prodCategoryName;
	}

	/**
	 * Reading does not clear the value. It stays in the field until the setter stores another
	 * value, null included.
	 */
	public String getCashOut_cusOTP() {
		return CashOut_cusOTP;
	}

	public void setCashOut_cusOTP(String cashOut_cusOTP) {
		CashOut_cusOTP = cashOut_cusOTP;
	}

	/**
	 * The six BA-prefixed fields from here down are independent strings, so a caller changing one
	 * must set each of the others it needs separately.
	 */
	public String getBAThre() {
		return BAThre;
	}

	public void setBAThre(String bAThre) {
		BAThre = bAThre;
	}

	public String getBAEmail() {
		return BAEmail;
	}

	public void setBAEmail(String bAEmail) {
		BAEmail = bAEmail;
	}

	public String getBAPh() {
		return BAPh;
	}

	public void setBAPh(String bAPh) {
		BAPh = bAPh;
	}

	public String getBATrans() {
		return BATrans;
	}

	public void setBATrans(String bATrans) {
		BATrans = bATrans;
	}

	public String getBALang() {
		return BALang;
	}

	public void setBALang(String bALang) {
		BALang = bALang;
	}

	public String getBACoun() {
		return BACoun;
	}

	public void setBACoun(String bACoun) {
		BACoun = bACoun;
	}

	/**
	 * Holds a single id and status at a time. A new call to either setter overwrites the previous
	 * entry rather than adding to a list.
	 */
	public String getNotiList_id() {
		return NotiList_id;
	}

	public void setNotiList_id(String notiList_id) {
		NotiList_id = notiList_id;
	}

	public String getNotiList_status() {
		return NotiList_status;
	}

	public void setNotiList_status(String notiList_status) {
		NotiList_status = notiList_status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// The "this." prefix is needed here for the same reason as in setHasCoupon, since the
		// parameter and field share a name.
		this.name = name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getCusID() {
		return CusID;
	}

	public void setCusID(String cusID) {
		CusID = cusID;
	}

	public String getCusPh() {
		return CusPh;
	}

	public void setCusPh(String cusPh) {
		CusPh = cusPh;
	}

	/**
	 * Kept as text with no numeric type, so any comparison or sum on the balance must be done by
	 * the caller after parsing.
	 */
	public String getSVABalance() {
		return SVABalance;
	}

	public void setSVABalance(String sVABalance) {
		SVABalance = sVABalance;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	/**
	 * Each call overwrites the earlier message, so only the latest one set can be read back.
	 */
	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}

	/**
	 * Currency and OrginCurrency are two separate fields; setting one never copies into or changes
	 * the other.
	 */
	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public String getOrginCurrency() {
		return OrginCurrency;
	}

	public void setOrginCurrency(String orginCurrency) {
		OrginCurrency = orginCurrency;
	}

	/**
	 * The fee amount only; its currency goes into the separate public Fee_Cur field.
	 */
	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		Fee = fee;
	}

	public String getPreID() {
		return PreID;
	}

	public void setPreID(String preID) {
		PreID = preID;
	}

	public String getTransID() {
		return TransID;
	}

	public void setTransID(String transID) {
		TransID = transID;
	}

	/**
	 * The View-prefixed fields from here down each hold a single value, so storing the details of
	 * a second record overwrites the first.
	 */
	public String getViewCount() {
		return ViewCount;
	}

	public void setViewCount(String viewCount) {
		ViewCount = viewCount;
	}

	public String getViewAmt() {
		return ViewAmt;
	}

	public void setViewAmt(String viewAmt) {
		ViewAmt = viewAmt;
	}

	public String getViewCur() {
		return ViewCur;
	}

	public void setViewCur(String viewCur) {
		ViewCur = viewCur;
	}

	public String getViewTransID() {
		return ViewTransID;
	}

	public void setViewTransID(String viewTransID) {
		ViewTransID = viewTransID;
	}

	public String getViewReciName() {
		return ViewReciName;
	}

	public void setViewReciName(String viewReciName) {
		ViewReciName = viewReciName;
	}

	public String getViewReciPh() {
		return ViewReciPh;
	}

	public void setViewReciPh(String viewReciPh) {
		ViewReciPh = viewReciPh;
	}

	public String getViewDate() {
		return ViewDate;
	}

	public void setViewDate(String viewDate) {
		ViewDate = viewDate;
	}

	public String getViewUsecase() {
		return ViewUsecase;
	}

	public void setViewUsecase(String viewUsecase) {
		ViewUsecase = viewUsecase;
	}

	public String getViewReciID() {
		return ViewReciID;
	}

	public void setViewReciID(String viewReciID) {
		ViewReciID = viewReciID;
	}

	public String getViewFee() {
		return ViewFee;
	}

	public void setViewFee(String viewFee) {
		ViewFee = viewFee;
	}

	public String getViewMsg() {
		return ViewMsg;
	}

	public void setViewMsg(String viewMsg) {
		ViewMsg = viewMsg;
	}

	/**
	 * The Bill-prefixed fields from here on are separate from the public Bill_billRef and
	 * Bill_cusRef fields; BillRef and Bill_billRef are two different strings.
	 */
	public String getBillReciName() {
		return BillReciName;
	}

	public void setBillReciName(String billReciName) {
		BillReciName = billReciName;
	}

	public String getBillIDforName() {
		return BillIDforName;
	}

	public void setBillIDforName(String billIDforName) {
		BillIDforName = billIDforName;
	}

	public String getBillTransID() {
		return BillTransID;
	}

	public void setBillTransID(String billTransID) {
		BillTransID = billTransID;
	}

	public String getBillDate() {
		return BillDate;
	}

	public void setBillDate(String billDate) {
		BillDate = billDate;
	}

	public String getBillAmt() {
		return BillAmt;
	}

	public void setBillAmt(String billAmt) {
		BillAmt = billAmt;
	}

	/**
	 * A count stored as text; nothing increments it, so the caller sets the full value each time.
	 */
	public String getBillCount() {
		return BillCount;
	}

	public void setBillCount(String billCount) {
		BillCount = billCount;
	}

	public String getBillReciPh() {
		return BillReciPh;
	}

	public void setBillReciPh(String billReciPh) {
		BillReciPh = billReciPh;
	}

	public String getBillCur() {
		return BillCur;
	}

	public void setBillCur(String billCur) {
		BillCur = billCur;
	}

	public String getBillPayID() {
		return BillPayID;
	}

	public void setBillPayID(String billPayID) {
		BillPayID = billPayID;
	}

	public String getBillRef() {
		return BillRef;
	}

	public void setBillRef(String billRef) {
		BillRef = billRef;
	}

	/**
	 * MerchantID, MerchantName and MerchantPh are set one by one, with nothing keeping them
	 * consistent with each other.
	 */
	public String getMerchantID() {
		return MerchantID;
	}

	public void setMerchantID(String merchantID) {
		MerchantID = merchantID;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}

	public String getMerchantPh() {
		return MerchantPh;
	}

	public void setMerchantPh(String merchantPh) {
		MerchantPh = merchantPh;
	}

	public String getLanguageID() {
		return LanguageID;
	}

	public void setLanguageID(String languageID) {
		LanguageID = languageID;
	}

	public String getLanguageName() {
		return LanguageName;
	}

	public void setLanguageName(String languageName) {
		LanguageName = languageName;
	}

	public String getCountryID() {
		return CountryID;
	}

	public void setCountryID(String countryID) {
		CountryID = countryID;
	}

	public String getCountryName() {
		return CountryName;
	}

	public void setCountryName(String countryName) {
		CountryName = countryName;
	}

	/**
	 * SecurityID and SecurityName here are separate from the public SecurityQuestID and
	 * SecurityAnswer fields, and from SelectSecuQ and SelectSecuA.
	 */
	public String getSecurityID() {
		return SecurityID;
	}

	public void setSecurityID(String securityID) {
		SecurityID = securityID;
	}

	public String getSecurityName() {
		return SecurityName;
	}

	public void setSecurityName(String securityName) {
		SecurityName = securityName;
	}

	public String getBalanceAlertID() {
		return BalanceAlertID;
	}

	public void setBalanceAlertID(String balanceAlertID) {
		BalanceAlertID = balanceAlertID;
	}

	public String getSelectSecuQ() {
		return SelectSecuQ;
	}

	public void setSelectSecuQ(String selectSecuQ) {
		SelectSecuQ = selectSecuQ;
	}

	public String getSelectSecuA() {
		return SelectSecuA;
	}

	public void setSelectSecuA(String selectSecuA) {
		SelectSecuA = selectSecuA;
	}

	/**
	 * Returns the stored string as it was passed in; the class does no encoding or checking of it.
	 */
	public String getAuthKey() {
		return AuthKey;
	}

	public void setAuthKey(String authKey) {
		AuthKey = authKey;
	}

	/**
	 * The ChangeAdd-prefixed fields hold one address split into parts, each set and read on its
	 * own; a part that was never set stays null.
	 */
	public String getChangeAdd_HNo() {
		return ChangeAdd_HNo;
	}

	public void setChangeAdd_HNo(String changeAdd_HNo) {
		ChangeAdd_HNo = changeAdd_HNo;
	}

	public String getChangeAdd_SAdd1() {
		return ChangeAdd_SAdd1;
	}

	public void setChangeAdd_SAdd1(String changeAdd_SAdd1) {
		ChangeAdd_SAdd1 = changeAdd_SAdd1;
	}

	public String getChangeAdd_SAdd2() {
		return ChangeAdd_SAdd2;
	}

	public void setChangeAdd_SAdd2(String changeAdd_SAdd2) {
		ChangeAdd_SAdd2 = changeAdd_SAdd2;
	}

	public String getChangeAdd_Tsp() {
		return ChangeAdd_Tsp;
	}

	public void setChangeAdd_Tsp(String changeAdd_Tsp) {
		ChangeAdd_Tsp = changeAdd_Tsp;
	}

	public String getChangeAdd_State() {
		return ChangeAdd_State;
	}

	public void setChangeAdd_State(String changeAdd_State) {
		ChangeAdd_State = changeAdd_State;
	}

	public String getChangeAdd_Zip() {
		return ChangeAdd_Zip;
	}

	public void setChangeAdd_Zip(String changeAdd_Zip) {
		ChangeAdd_Zip = changeAdd_Zip;
	}

	public String getChangeAdd_Coun() {
		return ChangeAdd_Coun;
	}

	public void setChangeAdd_Coun(String changeAdd_Coun) {
		ChangeAdd_Coun = changeAdd_Coun;
	}

	public String getChangeAdd_Email() {
		return ChangeAdd_Email;
	}

	public void setChangeAdd_Email(String changeAdd_Email) {
		ChangeAdd_Email = changeAdd_Email;
	}

	public String getChangePref_Noti() {
		return ChangePref_Noti;
	}

	public void setChangePref_Noti(String changePref_Noti) {
		ChangePref_Noti = changePref_Noti;
	}

	/**
	 * StateID and StateName, and TspID and TspName below, are separate pairs, and the class never
	 * looks one up from the other.
	 */
	public String getStateID() {
		return StateID;
	}

	public void setStateID(String stateID) {
		StateID = stateID;
	}

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

	public String getTspID() {
		return TspID;
	}

	public void setTspID(String tspID) {
		TspID = tspID;
	}

	public String getTspName() {
		return TspName;
	}

	public void setTspName(String tspName) {
		TspName = tspName;
	}

	public String getLoginType() {
		return LoginType;
	}

	public void setLoginType(String loginType) {
		LoginType = loginType;
	}

	public String getPayeeName() {
		return PayeeName;
	}

	public void setPayeeName(String payeeName) {
		PayeeName = payeeName;
	}

	/**
	 * PickupCode and PickupAmt are independent, so setting a new code leaves the earlier amount in
	 * place until it is set too.
	 */
	public String getPickupCode() {
		return PickupCode;
	}

	public void setPickupCode(String pickupCode) {
		PickupCode = pickupCode;
	}

	public String getPickupAmt() {
		return PickupAmt;
	}

	public void setPickupAmt(String pickupAmt) {
		PickupAmt = pickupAmt;
	}

	/**
	 * The KYC-prefixed fields from here down are separate strings; an unset one returns null
	 * rather than an empty string.
	 */
	public String getKYC_id() {
		return KYC_id;
	}

	public void setKYC_id(String kYC_id) {
		KYC_id = kYC_id;
	}

	public String getKYC_ph() {
		return KYC_ph;
	}

	public void setKYC_ph(String kYC_ph) {
		KYC_ph = kYC_ph;
	}

	public String getKYC_fname() {
		return KYC_fname;
	}

	public void setKYC_fname(String kYC_fname) {
		KYC_fname = kYC_fname;
	}

	public String getKYC_lname() {
		return KYC_lname;
	}

	public void setKYC_lname(String kYC_lname) {
		KYC_lname = kYC_lname;
	}

	public String getKYC_street1() {
		return KYC_street1;
	}

	public void setKYC_street1(String kYC_street1) {
		KYC_street1 = kYC_street1;
	}

	public String getKYC_street2() {
		return KYC_street2;
	}

	public void setKYC_street2(String kYC_street2) {
		KYC_street2 = kYC_street2;
	}

	public String getKYC_country() {
		return KYC_country;
	}

	public void setKYC_country(String kYC_country) {
		KYC_country = kYC_country;
	}

	public String getKYC_state() {
		return KYC_state;
	}

	public void setKYC_state(String kYC_state) {
		KYC_state = kYC_state;
	}

	public String getKYC_tsp() {
		return KYC_tsp;
	}

	public void setKYC_tsp(String kYC_tsp) {
		KYC_tsp = kYC_tsp;
	}

	public String getKYC_zip() {
		return KYC_zip;
	}

	public void setKYC_zip(String kYC_zip) {
		KYC_zip = kYC_zip;
	}

	public String getKYC_idType() {
		return KYC_idType;
	}

	public void setKYC_idType(String kYC_idType) {
		KYC_idType = kYC_idType;
	}

	public String getKYC_idValue() {
		return KYC_idValue;
	}

	public void setKYC_idValue(String kYC_idValue) {
		KYC_idValue = kYC_idValue;
	}

	public String getKYC_issuer() {
		return KYC_issuer;
	}

	public void setKYC_issuer(String kYC_issuer) {
		KYC_issuer = kYC_issuer;
	}

	public String getKYC_exDate() {
		return KYC_exDate;
	}

	public void setKYC_exDate(String kYC_exDate) {
		KYC_exDate = kYC_exDate;
	}

	/**
	 * KYC_Level, KYC_LevelID and KYC_LevelName are three separate fields, and setting one does not
	 * fill in the others.
	 */
	public String getKYC_Level() {
		return KYC_Level;
	}

	public void setKYC_Level(String kYC_Level) {
		KYC_Level = kYC_Level;
	}

	public String getKYC_LevelID() {
		return KYC_LevelID;
	}

	public void setKYC_LevelID(String kYC_LevelID) {
		KYC_LevelID = kYC_LevelID;
	}

	public String getKYC_LevelName() {
		return KYC_LevelName;
	}

	public void setKYC_LevelName(String kYC_LevelName) {
		KYC_LevelName = kYC_LevelName;
	}

	/**
	 * Noticount and NotiList_Count are distinct fields that can hold different values; neither is
	 * derived from the other.
	 */
	public String getNoticount() {
		return Noticount;
	}

	public void setNoticount(String noticount) {
		Noticount = noticount;
	}

	public String getNotiList_Count() {
		return NotiList_Count;
	}

	public void setNotiList_Count(String notiList_Count) {
		NotiList_Count = notiList_Count;
	}

	public String getNotiList_msg() {
		return NotiList_msg;
	}

	public void setNotiList_msg(String notiList_msg) {
		NotiList_msg = notiList_msg;
	}

	/**
	 * Backed by a public field, so a direct write to mItem.UnknownAddress gives the same result as
	 * calling this setter.
	 */
	public String getUnknownAddress() {
		return UnknownAddress;
	}

	public void setUnknownAddress(String unknownAddress) {
		UnknownAddress = unknownAddress;
	}

	public String getUnknownDisplayName() {
		return UnknownDisplayName;
	}

	public void setUnknownDisplayName(String unknownDisplayName) {
		UnknownDisplayName = unknownDisplayName;
	}

	public String getUnknownUserID() {
		return UnknownUserID;
	}

	public void setUnknownUserID(String unknownUserID) {
		UnknownUserID = unknownUserID;
	}

	public String getSecurityQuestID() {
		return SecurityQuestID;
	}

	public void setSecurityQuestID(String securityQuestID) {
		SecurityQuestID = securityQuestID;
	}

	public String getSecurityAnswer() {
		return SecurityAnswer;
	}

	public void setSecurityAnswer(String securityAnswer) {
		SecurityAnswer = securityAnswer;
	}

	/**
	 * Reads the public Amt field, so a value assigned straight to the field is returned here too.
	 */
	public String getAmt() {
		return Amt;
	}

	public void setAmt(String amt) {
		Amt = amt;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public String getSenderPh() {
		return SenderPh;
	}

	public void setSenderPh(String senderPh) {
		SenderPh = senderPh;
	}

	public String getReceiverName() {
		return ReceiverName;
	}

	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}

	/**
	 * SenderNRC and ReceiverNRC, like the sender and receiver names, phones and addresses, are
	 * separate public fields with no link between them.
	 */
	public String getSenderNRC() {
		return SenderNRC;
	}

	public void setSenderNRC(String senderNRC) {
		SenderNRC = senderNRC;
	}

	public String getReceiverNRC() {
		return ReceiverNRC;
	}

	public void setReceiverNRC(String receiverNRC) {
		ReceiverNRC = receiverNRC;
	}

	public String getSenderAddress() {
		return SenderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		SenderAddress = senderAddress;
	}

	public String getReceiverAddress() {
		return ReceiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		ReceiverAddress = receiverAddress;
	}

	/**
	 * The only getter that returns a primitive; it yields 0 when setCurPos has never been called.
	 */
	public int getCurPos() {
		return CurPos;
	}

	/**
	 * Accepts any int, negative ones included, since there is no range check.
	 */
	public void setCurPos(int curPos) {
		CurPos = curPos;
	}

	/**
	 * Separate from the private Currency and OrginCurrency fields; a value stored here is not
	 * copied into either.
	 */
	public String getSpinnerCurrency() {
		return SpinnerCurrency;
	}

	public void setSpinnerCurrency(String spinnerCurrency) {
		SpinnerCurrency = spinnerCurrency;
	}

	/**
	 * GuestName and GuestPh are public and independent, with no check that both are set together.
	 */
	public String getGuestName() {
		return GuestName;
	}

	public void setGuestName(String guestName) {
		GuestName = guestName;
	}

	public String getGuestPh() {
		return GuestPh;
	}

	public void setGuestPh(String guestPh) {
		GuestPh = guestPh;
	}

	public String getBillMenuName() {
		return BillMenuName;
	}

	public void setBillMenuName(String billMenuName) {
		BillMenuName = billMenuName;
	}

	/**
	 * BillMenuName_ID and BillMenuName, like BillTsp_ID and BillTsp below, are kept as separate
	 * fields and must each be set.
	 */
	public String getBillMenuName_ID() {
		return BillMenuName_ID;
	}

	public void setBillMenuName_ID(String billMenuName_ID) {
		BillMenuName_ID = billMenuName_ID;
	}

	public String getBillTsp() {
		return BillTsp;
	}

	public void setBillTsp(String billTsp) {
		BillTsp = billTsp;
	}

	public String getBillTsp_ID() {
		return BillTsp_ID;
	}

	public void setBillTsp_ID(String billTsp_ID) {
		BillTsp_ID = billTsp_ID;
	}

	/**
	 * Not the same storage as the private BillRef field reached through getBillRef; the two can
	 * hold different values.
	 */
	public String getBill_billRef() {
		return Bill_billRef;
	}

	public void setBill_billRef(String bill_billRef) {
		Bill_billRef = bill_billRef;
	}

	public String getBill_cusRef() {
		return Bill_cusRef;
	}

	public void setBill_cusRef(String bill_cusRef) {
		Bill_cusRef = bill_cusRef;
	}

	/**
	 * The currency for the private Fee value, held here in a separate public field.
	 */
	public String getFee_Cur() {
		return Fee_Cur;
	}

	public void setFee_Cur(String fee_Cur) {
		Fee_Cur = fee_Cur;
	}

	public String getDirectTopup_VendorName() {
		return DirectTopup_VendorName;
	}

	public void setDirectTopup_VendorName(String directTopup_VendorName) {
		DirectTopup_VendorName = directTopup_VendorName;
	}

	public String getDirectTopup_Msg_En() {
		return DirectTopup_Msg_En;
	}

	public void setDirectTopup_Msg_En(String directTopup_Msg_En) {
		DirectTopup_Msg_En = directTopup_Msg_En;
	}

	/**
	 * DirectTopup_Msg_MM and DirectTopup_Msg_En are two separate fields, and each getter returns
	 * only its own, never falling back to the other.
	 */
	public String getDirectTopup_Msg_MM() {
		return DirectTopup_Msg_MM;
	}

	public void setDirectTopup_Msg_MM(String directTopup_Msg_MM) {
		DirectTopup_Msg_MM = directTopup_Msg_MM;
	}

}
