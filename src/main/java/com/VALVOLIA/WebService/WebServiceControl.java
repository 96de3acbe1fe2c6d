/*
 * Wraps each server endpoint of the wallet app in a static method that builds a request, posts it,
 * and copies the reply into shared static state. Most calls join their inputs with '~', encrypt
 * and checksum them through HmacSha1Signature, and send them with the session authKey. They then
 * check the reply's checksum, decrypt it, split it on '~', and treat a leading "1" as an error
 * whose text is in the second field. Results land in the single cItem object and in reused lists,
 * and cItem's error message is the main outcome signal. Several methods chain further calls, so
 * cItem often ends holding the last call's outcome.
 */
package com.VALVOLIA.WebService;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.VALVOLIA.WebService.RestClient.RequestMethod;
import com.VALVOLIA.myKyat.Home;
import com.VALVOLIA.myKyat.QRCamera;
import com.VALVOLIA.myKyat.R;
import com.VALVOLIA.myKyat.myKyatItem;
import com.VALVOLIA.myKyat.myKyatService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class holds no instance state. Everything is static, so all callers share the same cItem and
 * lists, and calls that overlap in time write into them with no locking.
 */
public class WebServiceControl {
	/**
	 * Single result object returned by every method here that returns a myKyatItem. It also
	 * carries the session authKey, customer ID and phone that later requests read, so replacing it
	 * drops the logged-in session data. getErrorMsg() is "" after a verified success. A checksum
	 * mismatch leaves it as the previous call set it.
	 */
	public static myKyatItem cItem=new myKyatItem();
	/**
	 * Shared by ViewTransaction and ViewCustomerTransaction. Each clears it before filling, so a
	 * list reference returned by one call changes contents on the next.
	 */
	public static ArrayList<myKyatItem> cItemList = new ArrayList<myKyatItem>();
	/**
	 * Filled by both BillPayment and BillPaymentforNotifi, each of which clears it first.
	 * loginCustomer and GetSVABalance can also refill it as a side effect of their own calls.
	 */
	public static ArrayList<myKyatItem> cBillItemList = new ArrayList<myKyatItem>();
	/**
	 * Each of these lookup lists belongs to one getter below. That getter clears it at the start
	 * of the call and returns the same instance, so a caller still holding it sees it emptied and
	 * refilled on the next fetch.
	 */
	public static ArrayList<myKyatItem> cMerchantCategoryList = new ArrayList<myKyatItem>();
	public static ArrayList<myKyatItem> cMerchantNameList = new ArrayList<myKyatItem>();
	public static ArrayList<myKyatItem> cProdCategoryList = new ArrayList<myKyatItem>();
	public static ArrayList<myKyatItem> cLanguageList = new ArrayList<myKyatItem>();
	public static ArrayList<myKyatItem> cCountryList = new ArrayList<myKyatItem>();
	public static ArrayList<myKyatItem> cSecurityList = new ArrayList<myKyatItem>();
	/**
	 * Unlike the plain lookup lists, this one can hold a single "- Please Select -" placeholder
	 * row when the town request fails with an exception that carries a message.
	 */
	public static ArrayList<myKyatItem> cTspList = new ArrayList<myKyatItem>();
	/**
	 * Like cTspList, it can receive a single placeholder row from GetState instead of server data
	 * when the request fails with a message.
	 */
	public static ArrayList<myKyatItem> cStateList = new ArrayList<myKyatItem>();
	public static ArrayList<myKyatItem> cKYCLevel = new ArrayList<myKyatItem>();
	/**
	 * Filled by GetAllNoti with one row per notification, numbered from 1.
	 */
	public static ArrayList<myKyatItem> cNotiList = new ArrayList<myKyatItem>();
	
	/**
	 * Sent as appId by the requests made without a session. It is also passed as the second
	 * argument to every checksum computed or checked in this class, so changing it changes every
	 * signature.
	 */
	public static String APPID="0002";
	/**
	 * Sent as appId only by getAndroidVersion, in place of APPID.
	 */
	public static String APPID_Version="Android";
	/**
	 * Sent together with APPID and ProviderID by loginCustomer, CreateCutomer and ForgotPassword,
	 * the three requests that carry app identifiers instead of an authKey.
	 */
	public static String TerminalID="0002";
	public static String ProviderID ="myKyat";
	public static String PLEASE_SELECT = "- Please Select -";
	
	
	//Network error Message
	public static String ConnectionStringLogo = "No Internet Connection";
	/**
	 * Title and body text used by showAlertDialog. Being public static and non-final, other code
	 * can change them before the dialog is built.
	 */
	public static String ConnectionString = "You don't have internet connection. Please open your mobile network or have wifi.";
	
	/**
	 * Authenticates a user with a password joined as "user~password". On success it fills cItem
	 * with the session: arr[1] authKey, arr[2] customer ID, arr[3] display name, arr[4] phone,
	 * arr[5] currency, arr[6] balance, arr[7] login type. For example, a decrypted reply
	 * "0~K9~C7~Shop~0912~MMK~5000~2" stores authKey K9 and sets the display currency to Ks.
	 * Because the type is "2", it also loads the bill list before returning.
	 */
	public static myKyatItem loginCustomer(Context con,String user,String Password)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/authenticateByPassword");
		JSONObject json = new JSONObject();
		// Fields are separated only by '~' with no escaping, so a '~' inside the user name or
		// password adds an extra field boundary in the joined text.
		String temp=user+"~"+Password;
		try
		{
			// Encryption runs before the checksum, so the checksum covers the ciphertext actually
			// sent, not the plaintext. The reply is verified the same way further down, with the
			// same function and the same APPID argument.
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				// No authKey exists before login, so the request identifies itself with the app,
				// terminal and provider IDs instead. A failure inside put is swallowed by the
				// empty catch and the request is still sent.
				json.put("appId", APPID);
				json.put("terminalId", TerminalID);
				json.put("providerId", ProviderID);
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			// The whole JSON object travels as one form parameter named "request"; every endpoint
			// in this class is called this way.
			rwa.addParam("request", json.toString());
		try
		{
			    // A body that is not JSON makes the JSONObject constructor throw. The catch below
			    // then turns that into the error message instead of letting it propagate to the
			    // caller.
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				// String.valueOf turns whatever the reply holds under "data" into text, so a JSON
				// null becomes "null". A missing key throws from get and is caught below.
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				// Only a reply whose checksum matches the one recomputed over its data is
				// decrypted. On a mismatch nothing in cItem is touched, so the error message keeps
				// whatever an earlier call left in it.
				if (generatedSum.equals(ChkSum)) {
					temp=HmacSha1Signature.decryptData(con, responseData);
					// split drops trailing empty fields. A reply such as "0~K~C~N~P~MMK~5000~"
					// yields only seven entries, so reading arr[7] throws after the earlier fields
					// were already stored. The catch records that as the error message.
					String[] arr = temp.split("~");
					// A first field of "1" marks a server-side refusal with its text in arr[1];
					// any other first field is taken as success.
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						// The status code itself is stored as login status.
						cItem.setLoginStatus(arr[0]);
						cItem.setCusID(arr[2]);
						cItem.setDisplayName(arr[3]);
						cItem.setCusPh(arr[4]);
						temp=arr[5];
						cItem.setOrginCurrency(temp);
						// Only MMK is mapped to the display symbol "Ks". For any other currency
						// the original code is still stored, but the display currency keeps its
						// previous value.
						if(temp.equalsIgnoreCase("MMK"))
							cItem.setCurrency("Ks");
						cItem.setSVABalance(arr[6]);
						cItem.setAuthKey(arr[1]);
						cItem.setLoginType(arr[7]);
						// The message is cleared before the bill fetch. If BillPayment then fails,
						// its message replaces this empty one, and the returned cItem carries that
						// message even though the session fields above were set.
						cItem.setErrorMsg("");
						// getLoginType is compared with equals, so the stored text must be exactly
						// "2". The empty second argument means BillPayment appends no QR row.
						if(cItem.getLoginType().equals("2"))
							BillPayment(con, "");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			// Exceptions without a message fall back to the app-wide Home.WebserviceError text.
			// Most catch blocks in this class repeat this pattern, so callers check only
			// getErrorMsg().
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			// The outer catch covers failures before the request is sent, such as in encryption or
			// checksum calculation.
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }

	/**
	 * Verifies a phone and password pair within the current session, sending the authKey. It
	 * reports the result only through cItem's error message and changes no other field.
	 */
	public static myKyatItem CheckPassword(Context con,String ph,String Password)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/checkConsumerPassword");
		JSONObject json = new JSONObject();
		String temp=ph+"~"+Password;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					temp=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = temp.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Ends the session on the server by sending only the authKey. The inner block returns cItem
	 * itself, so the final return is reached only when building the request throws. Session fields
	 * in cItem, including the authKey, are not cleared here.
	 */
	public static  myKyatItem LogOut(Context con)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL +"/logoutUser");
		JSONObject json = new JSONObject();
		
		try
		{
			try {
				
				json.put("authKey", cItem.getAuthKey());

			} catch (Exception e) {
				
				
			}
			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				// The reply is verified and decrypted exactly like the calls that send encrypted
				// data, even though this request sends none.
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String temp=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = temp.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        

		
		
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
    }
	
	/**
	 * Refreshes the currency from arr[1] and the balance from arr[2], identifying the customer by
	 * the session authKey. Most confirmation methods call it after success so cItem shows the new
	 * balance.
	 */
	public static myKyatItem GetSVABalance(Context con,String cusph)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getSVABalance");
		JSONObject json = new JSONObject();
		
		try
		{
			try {
				
				json.put("authKey", cItem.getAuthKey());

			} catch (Exception e) {
				
				
			}
			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String temp=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = temp.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						temp=arr[1];
						cItem.setOrginCurrency(temp);
						if(temp.equalsIgnoreCase("MMK"))
							cItem.setCurrency("Ks");
						cItem.setSVABalance(arr[2]);
						// Uses the int Home.sLoginType, where loginCustomer uses the stored text
						// type. For type 2 it reloads the bill list before clearing the message,
						// so any bill-fetch error is overwritten with an empty one.
						if(Home.sLoginType==2)
							BillPayment(con, "");
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
    }
	
	/**
	 * Looks up a receiver by phone and, if found, immediately pre-authorises a send to
	 * myKyatItem.mItem's receiver phone, amount and message in cItem's original currency. Reply
	 * code "4" is stored as the error message "4" itself rather than as a text. After a success,
	 * cItem holds the lookup fields plus the PreID, fee and error message of the chained
	 * SendMoneyPreauthorisation.
	 */
	public static myKyatItem CheckCustomerByPh(Context con,String ph)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getCustomerDataByMobileNumber");
		JSONObject json = new JSONObject();
		
		try
		{
			String temp=ph;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else if(arr[0].equalsIgnoreCase("4"))
					{
							cItem.setErrorMsg(arr[0]);
					}
					else
					{
						// Fields arr[1] to arr[4] go to the unknown-user and security slots. The
						// reply needs at least five entries, or the read throws and is recorded as
						// the error.
						cItem.setUnknownUserID(arr[1]);
						cItem.setUnknownDisplayName(arr[2]);
						cItem.setSecurityQuestID(arr[3]);
						cItem.setSecurityAnswer(arr[4]);
						cItem.setErrorMsg("");
						
						// Makes a second network call before returning. The receiver phone comes
						// from mItem, not from the ph argument of this method.
						SendMoneyPreauthorisation(con, myKyatItem.mItem.getReceiverPh(),myKyatItem.mItem.getAmt(),cItem.getOrginCurrency(),myKyatItem.mItem.getMessage());
					}
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Registers receiver details joined as phone~name~identity~address. On success it chains the
	 * same SendMoneyPreauthorisation as CheckCustomerByPh, so the final error message and PreID
	 * come from that second call.
	 */
	public static myKyatItem UpdateUnknownCustomer(Context con,String ph,String displayname,String identityvalue,String address)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL + "/updateUnknownReceiver");
		JSONObject json = new JSONObject();
		String temp=ph+"~"+displayname+"~"+identityvalue+"~"+address;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
						
						SendMoneyPreauthorisation(con, myKyatItem.mItem.getReceiverPh(),myKyatItem.mItem.getAmt(),cItem.getOrginCurrency(),myKyatItem.mItem.getMessage());
					}
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Attaches sender details to an existing transaction ID, joined as
	 * transaction~phone~name~identity~address. Only the error message reports the result.
	 * SendMoneyPreauthorisationContinue calls it after a completed send.
	 */
	public static myKyatItem UpdateUnknownSender(Context con,String TransID,String ph,String displayname,String identityvalue,String address)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL + "/updateUnknownSender");
		JSONObject json = new JSONObject();
		String temp=TransID+"~"+ph+"~"+displayname+"~"+identityvalue+"~"+address;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					temp=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = temp.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						
						cItem.setErrorMsg("");
					}
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * First of the two send steps; the matching confirmation is SendMoneyPreauthorisationContinue.
	 * A successful reply yields the pre-authorisation ID in arr[1] and the fee in arr[4], so it
	 * needs at least five entries.
	 */
	public static myKyatItem SendMoneyPreauthorisation(Context con,String ph,String amt,String cur,String msg)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/sendMoneyPreauthorisation");
		JSONObject json = new JSONObject();
		// Joined as phone~currency~amount~message, not in parameter order. For example, arguments
		// ("0912", "1000", "MMK", "hi") become "0912~MMK~1000~hi".
		String temp=ph+"~"+cur+"~"+amt+"~"+msg;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());	
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setPreID(arr[1]);
						// arr[2] and arr[3] are present but not read; the fee must sit in the
						// fifth position.
						cItem.setFee(arr[4]);
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Same payload order and reply layout as SendMoneyPreauthorisation, posted to the
	 * request-money endpoint. It overwrites the same PreID and fee slots in cItem.
	 */
	public static myKyatItem RequestPreauthorisation(Context con,String cusph,String ph,String amt,String cur,String msg)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/requestMoneyPreauthorisation");
		JSONObject json = new JSONObject();
		String temp=ph+"~"+cur+"~"+amt+"~"+msg;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());	
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setPreID(arr[1]);
						cItem.setFee(arr[4]);
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Pre-authorises a merchant purchase, joined as merchant~currency~amount~reference~product
	 * category. A successful reply needs nine fields: PreID, receiver phone, currency, fee, coupon
	 * flag, instance ID, coupon ID and coupon amount. PurchasePreauthorisationContinue takes the
	 * same coupon values as separate arguments.
	 */
	public static myKyatItem PurchasePreauthorisation(Context con,String merchantId,String amt,String cur,String prodRef,String prodCateID)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/purchasePreauthorisation");
		JSONObject json = new JSONObject();
		
		String temp=merchantId+"~"+cur+"~"+amt+"~"+prodRef+"~"+prodCateID;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setPreID(arr[1]);
						cItem.setReceiverPh(arr[2]);
						// temp is reused for the currency, so the MMK check below sees the reply
						// value and not the earlier ciphertext.
						temp=arr[3];
						cItem.setOrginCurrency(temp);
						if(temp.equalsIgnoreCase("MMK"))
							cItem.setCurrency("Ks");
						cItem.setFee(arr[4]);
						cItem.setHasCoupon(arr[5]);
						cItem.setInstanceID(arr[6]);
						cItem.setCouponID(arr[7]);
						cItem.setCouponAmt(arr[8]);
						
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Pre-authorises a cash-in with the same phone~currency~amount~message payload. The reply
	 * positions differ from the send step: payee name is arr[4] and fee is arr[6], so the reply
	 * needs at least seven entries.
	 */
	public static myKyatItem CashInPreauthorisation(Context con,String cusph,String ph,String amt,String cur,String msg)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/cashInPreauthorisation");
		JSONObject json = new JSONObject();
		
		String temp=ph+"~"+cur+"~"+amt+"~"+msg;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setPreID(arr[1]);
						cItem.setPayeeName(arr[4]);
						cItem.setFee(arr[6]);
						
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Pre-authorises a cash-out. It reads the payee name from arr[3], the fee from arr[6] and the
	 * customer OTP from arr[7], so a successful reply needs at least eight entries.
	 */
	public static myKyatItem CashOutPreauthorisation(Context con,String cusph,String ph,String amt,String cur,String msg)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/cashOutPreauthorisation");
		JSONObject json = new JSONObject();
		
		String temp=ph+"~"+cur+"~"+amt+"~"+msg;
		
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setPreID(arr[1]);
						cItem.setPayeeName(arr[3]);
						cItem.setFee(arr[6]);
						cItem.setCashOut_cusOTP(arr[7]);
						
						cItem.setErrorMsg("");
						
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Pre-authorises a pickup, joined as phone~amount~currency. This is the one preauthorisation
	 * here that puts amount before currency. The reply gives PreID, pickup code, pickup amount and
	 * fee at positions 1, 2, 4 and 5.
	 */
	public static myKyatItem PickupPreauthorisation(Context con,String cusph,String ph,String amt,String cur)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/pickupPreauthorise");
		JSONObject json = new JSONObject();
		
		String temp=ph+"~"+amt+"~"+cur;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setPreID(arr[1]);
						cItem.setPickupCode(arr[2]);
						cItem.setPickupAmt(arr[4]);
						cItem.setFee(arr[5]);
						
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Pre-authorises a bill payment from category, township, customer and bill references,
	 * currency and amount, in that order. Here the MMK-to-Ks mapping applies to the fee currency,
	 * so getFee_Cur holds either "Ks" or the code as received.
	 */
	public static myKyatItem PayBillYangonPreauthorisation(Context con,String CategoryId,String Tsp,String CusRefNo,String BillRefNo,String Cur,String Amt)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/payYangonBillPreauthorisation");
		JSONObject json = new JSONObject();
		String temp=CategoryId+"~"+Tsp+"~"+CusRefNo+"~"+BillRefNo+"~"+Cur+"~"+Amt;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());	
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setPreID(arr[1]);
						temp=arr[2];
						// The raw code is stored first and replaced by "Ks" only when it is MMK,
						// in any letter case.
						cItem.setFee_Cur(temp);
						if(temp.equalsIgnoreCase("MMK"))
							cItem.setFee_Cur("Ks");
						cItem.setBillAmt(arr[3]);
						cItem.setFee(arr[4]);
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Confirms a send with the transaction ID followed by phone~currency~amount~message. On
	 * success it stores the new transaction ID, then runs GetSVABalance and UpdateUnknownSender
	 * with mItem's sender details. The error message returned is whatever the last of these calls
	 * left.
	 */
	public static myKyatItem SendMoneyPreauthorisationContinue(Context con,String TransID,String ph,String cur,String amt,String msg)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/sendMoneyContinue");
		JSONObject json = new JSONObject();
		String temp=TransID+"~"+ph+"~"+cur+"~"+amt+"~"+msg;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setTransID(arr[1]);
						
						cItem.setErrorMsg("");
						// The balance refresh may itself reload the bill list when Home.sLoginType
						// is 2. One confirmation can therefore trigger several requests, including
						// one lookup per bill.
						GetSVABalance(con, cItem.getCusPh());
						
						// Reads the transaction ID just stored from arr[1], so this must stay
						// after setTransID.
						UpdateUnknownSender(con, cItem.getTransID(), myKyatItem.mItem.getSenderPh(), myKyatItem.mItem.getSenderName(), myKyatItem.mItem.getSenderNRC(), myKyatItem.mItem.getSenderAddress());
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Confirms a request-money transfer. On success it stores the transaction ID and refreshes the
	 * balance, and that refresh's outcome becomes the returned error message.
	 */
	public static myKyatItem RequestPreauthorisationContinue(Context con,String TransID,String cusph,String ph,String cur,String amt,String msg)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/requestMoneyContinue");
		JSONObject json = new JSONObject();
		String temp=TransID+"~"+ph+"~"+cur+"~"+amt+"~"+msg;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setTransID(arr[1]);
						
						cItem.setErrorMsg("");
						GetSVABalance(con, cItem.getCusPh());
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Confirms a purchase. The payload begins with the transaction ID and then the merchant ID,
	 * although the parameters list the merchant first. The coupon flag, instance ID, coupon ID and
	 * coupon amount follow the product category name.
	 */
	public static myKyatItem PurchasePreauthorisationContinue(Context con,String mID,String TransID,String cur,String amt,String prodRef,String prodCateName,String useCoupon,String instanceID,String couponID,String couponAmt)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/purchaseContinue");
		JSONObject json = new JSONObject();
		// Ten fields, for example "T1~M1~MMK~500~R1~Food~1~I1~C1~50". An empty value still keeps
		// its slot because every separator is written.
		String temp=TransID+"~"+mID+"~"+cur+"~"+amt+"~"+prodRef+"~"+prodCateName+"~"+useCoupon+"~"+instanceID+"~"+couponID+"~"+couponAmt;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setTransID(arr[1]);
						
						cItem.setErrorMsg("");
						GetSVABalance(con, cItem.getCusPh());
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Confirms a cash-in. On success it stores arr[1] as the transaction ID, clears the message
	 * and refreshes the balance.
	 */
	public static myKyatItem CashInPreauthorisationContinue(Context con,String TransID,String cusph,String ph,String cur,String amt,String msg)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/cashInContinue");
		JSONObject json = new JSONObject();
		
		String temp=TransID+"~"+ph+"~"+cur+"~"+amt+"~"+msg;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setTransID(arr[1]);
						
						
						cItem.setErrorMsg("");
						GetSVABalance(con, cItem.getCusPh());
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Confirms a cash-out. Unlike the other confirmations, it also sends the fee, between amount
	 * and message.
	 */
	public static myKyatItem CashOutPreauthorisationContinue(Context con,String TransID,String cusph,String ph,String cur,String amt,String fee,String msg)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/cashOutContinue");
		JSONObject json = new JSONObject();
		
		String temp=TransID+"~"+ph+"~"+cur+"~"+amt+"~"+fee+"~"+msg;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setTransID(arr[1]);
						
						
						cItem.setErrorMsg("");
						GetSVABalance(con, cItem.getCusPh());
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Confirms a pickup with only the transaction ID and pickup code, for example "T9~4821".
	 */
	public static myKyatItem PickupPreauthorisationContinue(Context con,String TransID,String PickupCode)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/pickupContinue");
		JSONObject json = new JSONObject();
		
		String temp=TransID+"~"+PickupCode;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setTransID(arr[1]);
						
						
						cItem.setErrorMsg("");
						GetSVABalance(con, cItem.getCusPh());
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Confirms a bill payment, repeating every preauthorisation field after the transaction ID and
	 * appending the fee, eight fields in all.
	 */
	public static myKyatItem PayBillYangonPreauthorisationContinue(Context con,String TransID,String CategoryId,String Tsp,String CusRefNo,String BillRefNo,String Cur,String Amt,String Fee)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/payYangonBillContinue");
		JSONObject json = new JSONObject();
		String temp=TransID+"~"+CategoryId+"~"+Tsp+"~"+CusRefNo+"~"+BillRefNo+"~"+Cur+"~"+Amt+"~"+Fee;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());	
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setTransID(arr[1]);
						
						
						cItem.setErrorMsg("");
						GetSVABalance(con, cItem.getCusPh());
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Fetches merchant categories. List endpoints reply with plain JSON: statusCode "0" carries an
	 * array, "1" carries a message, and there is no checksum to verify. Any other status code
	 * leaves the list empty without touching the error message.
	 */
	public static ArrayList<myKyatItem> GetMerchantCategoryList()
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/getAllCategoryList");
		JSONObject json = new JSONObject();
		
		// Cleared before the request, so a failed call returns an empty list rather than stale
		// entries.
		cMerchantCategoryList.clear();
		try
		{
			
			try {
				
				json.put("authKey", cItem.getAuthKey());
				

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("categoryList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						// A fresh item per row, so list entries never share the cItem session
						// object.
						myKyatItem c=new myKyatItem();
						
						c.setMerCategoryID(obj.getString("id"));
						c.setMerCategoryName(obj.getString("name"));
						cMerchantCategoryList.add(c);
						
					}
				}
				else if(responseSCode.equals("1"))
				{
					// Only this error path touches cItem. A successful list fetch does not clear
					// an earlier error message.
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cMerchantCategoryList;
        
    }
	
	/**
	 * Fetches the merchants of one category. The request data is the encrypted category ID, and
	 * the reply array is read from the key "categoryList", as in the category call.
	 */
	public static ArrayList<myKyatItem> GetMerchantNameList(Context con, String id)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getAllMerchantListByCategory");
		JSONObject json = new JSONObject();
		
		cMerchantNameList.clear();
		try
		{
			String temp=id;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("categoryList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						myKyatItem c=new myKyatItem();
						
						c.setMerchantID(obj.getString("id"));
						c.setMerchantName(obj.getString("name"));
						cMerchantNameList.add(c);
						
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cMerchantNameList;
        
    }
	
	/**
	 * Fetches products for a category and merchant, sent as "category~merchant". Entries land in
	 * cProdCategoryList as product category ID and name.
	 */
	public static ArrayList<myKyatItem> GetProductCategoryList(Context con,String CateId,String MId)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getAllProductList");
		JSONObject json = new JSONObject();
		
		cProdCategoryList.clear();
		String temp=CateId+"~"+MId;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("categoryList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						myKyatItem c=new myKyatItem();
						
						c.setProdCategoryID(obj.getString("id"));
						c.setProdCategoryName(obj.getString("name"));
						cProdCategoryList.add(c);
						
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cProdCategoryList;
        
    }
	
	/**
	 * Lists recent transactions, sending maxRecord as the only data. Each entry is mapped from the
	 * viewpoint of the logged-in customer in cItem.
	 */
	public static ArrayList<myKyatItem> ViewTransaction(Context con,String cusId,String maxRecord)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/getTransactionList");
		JSONObject json = new JSONObject();
		String temp=maxRecord;
		cItemList.clear();
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("transactionList");
                    JSONObject obj = new JSONObject();
                   
                    int Count = array.length();
                    for(int i = 0;i<Count;i++)
                    {
                     obj = array.getJSONObject(i);
                     myKyatItem c=new myKyatItem();
                     // Numbered from 1, so the third entry gets "3".
                     c.setViewCount(String.valueOf((i+1)));
                     c.setViewDate(obj.getString("creationDate"));
                     c.setViewUsecase(obj.getString("useCaseId"));
                     // If the customer paid, the counterpart is the payee; if the customer was
                     // paid, it is the payer. When neither ID matches cItem's customer ID, the
                     // counterpart fields on that row stay unset.
                     if(obj.getString("payerId").equals(cItem.getCusID()))
                     {
                    	 c.setViewReciName(obj.getString("payeeDisplayName"));
                    	 c.setViewReciID(obj.getString("payeeId"));
                     }
                     else if(obj.getString("payeeId").equals(cItem.getCusID()))
                     {
                    	 c.setViewReciName(obj.getString("payerDisplayName"));
                    	 c.setViewReciID(obj.getString("payerId"));
                     }
                     c.setViewTransID(obj.getString("txnId"));
                     c.setViewAmt(obj.getString("amount"));
                     c.setViewCur(obj.getString("currency"));
                     c.setViewFee(obj.getString("fee"));
                     c.setViewMsg(obj.getString("message")==null?"":obj.getString("message"));
                     cItemList.add(c);
                     
                     // Reset inside the loop, so an empty list leaves any earlier error message in
                     // place.
                     cItem.setErrorMsg("");
                     
                    }
				}
					else if(responseSCode.equals("1"))
					{
						cItem.setErrorMsg(jsonObj.getString("message"));
					}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItemList;
        
    }
	
	/**
	 * Same endpoint and parsing as ViewTransaction, but it sends "maxRecord~phone". The payer and
	 * payee comparison still uses the logged-in customer ID from cItem, not the phone sent.
	 */
	public static ArrayList<myKyatItem> ViewCustomerTransaction(Context con,String cusId,String maxRecord,String CusPh)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getTransactionList");
		JSONObject json = new JSONObject();
		String temp=maxRecord+"~"+CusPh;
		
		cItemList.clear();
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("transactionList");
                    JSONObject obj = new JSONObject();
                   
                    int Count = array.length();
                    for(int i = 0;i<Count;i++)
                    {
                     obj = array.getJSONObject(i);
                     myKyatItem c=new myKyatItem();
                     c.setViewCount(String.valueOf((i+1)));
                     c.setViewDate(obj.getString("creationDate"));
                     c.setViewUsecase(obj.getString("useCaseId"));
                     if(obj.getString("payerId").equals(cItem.getCusID()))
                     {
                    	 c.setViewReciName(obj.getString("payeeDisplayName"));
                    	 c.setViewReciID(obj.getString("payeeId"));
                     }
                     else if(obj.getString("payeeId").equals(cItem.getCusID()))
                     {
                    	 c.setViewReciName(obj.getString("payerDisplayName"));
                    	 c.setViewReciID(obj.getString("payerId"));
                     }
                     c.setViewTransID(obj.getString("txnId"));
                     c.setViewAmt(obj.getString("amount"));
                     c.setViewCur(obj.getString("currency"));
                     c.setViewFee(obj.getString("fee"));
                     c.setViewMsg(obj.getString("message")==null?"":obj.getString("message"));
                     cItemList.add(c);
                     
                     cItem.setErrorMsg("");
                     
                    }
				}
					else if(responseSCode.equals("1"))
					{
						cItem.setErrorMsg(jsonObj.getString("message"));
					}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItemList;
        
    }
	
	/**
	 * Resolves a customer ID to a mobile number, stored in cItem's view-receiver phone slot from
	 * arr[1].
	 */
	public static myKyatItem GetPhByID(Context con,String id)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/getMobileNumberByCustomerId");
		JSONObject json = new JSONObject();
		
		try
		{
			String temp=id;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setViewReciPh(arr[1]);
						cItem.setErrorMsg("");
					}
				}
				
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Loads the customer's KYC record into cItem from fifteen reply fields, arr[1] to arr[15]. A
	 * shorter reply, including one whose trailing empty fields split dropped, throws at the first
	 * missing index. The fields set before that point remain.
	 */
	public static myKyatItem GetKYCInformation(Context con,String ph)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getCustomerInfo");
		JSONObject json = new JSONObject();
		
		try
		{
			String temp=ph;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					// Decrypts and splits in one expression, the same processing the other methods
					// do in two steps.
					String[] arr = HmacSha1Signature.decryptData(con, responseData).split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setKYC_id(arr[1]);
						cItem.setKYC_ph(arr[2]);
						cItem.setKYC_fname(arr[3]);
						cItem.setKYC_lname(arr[4]);
						cItem.setKYC_street1(arr[5]);
						cItem.setKYC_street2(arr[6]);
						cItem.setKYC_country(arr[7]);
						cItem.setKYC_state(arr[8]);
						cItem.setKYC_tsp(arr[9]);
						cItem.setKYC_zip(arr[10]);
						cItem.setKYC_idType(arr[11]);
						cItem.setKYC_idValue(arr[12]);
						cItem.setKYC_issuer(arr[13]);
						cItem.setKYC_exDate(arr[14]);
						cItem.setKYC_Level(arr[15]);
						
						cItem.setErrorMsg("");
						
						
					}
				}
				
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Loads pending bills into cBillItemList and makes a further GetNameByInvoiceID request for
	 * each one to fill the receiver phone, name and merchant ID, so n bills cost n+1 requests.
	 * Passing "QR", in any case, appends one extra row built from the values QRCamera last stored.
	 */
	public static ArrayList<myKyatItem> BillPayment(Context con,String QR)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getBillPaymentList");
		JSONObject json = new JSONObject();
		
		cBillItemList.clear();
		try
		{
			
			try {
				
				json.put("authKey", cItem.getAuthKey());
				

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				// Uses statusCode like the lookup lists, but each row is then enriched by an
				// encrypted, checksummed lookup.
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("billPaymentList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						myKyatItem c=new myKyatItem();
						JSONObject obj = array.getJSONObject(i);
						
						c.setBillCount(String.valueOf((i+1)));
						c.setBillDate(obj.getString("date"));
						c.setBillIDforName(obj.getString("invoiceConfigurationId"));
						c.setBillAmt(obj.getString("amount"));
						c.setBillTransID(obj.getString("id"));
						c.setBillCur(obj.getString("currency"));
						c.setBillRef(obj.getString("reference"));
						// Runs before add and writes into the row object c. Its failures go to
						// cItem's error message, which this method does not reset.
						GetNameByInvoiceID(con,c);
						cBillItemList.add(c);
						
					}
					// With two bills from the server, the extra row gets count "3", merchant ID
					// "Unknown" and an empty transaction ID. A null QR argument throws here, and
					// the catch records it.
					if(QR.equalsIgnoreCase("QR"))
					{
						myKyatItem c=new myKyatItem();
						c.setBillCount(String.valueOf((Count+1)));
						c.setBillDate("");
						c.setBillIDforName("Unknown");
						c.setBillAmt(QRCamera.sAmt_bill);
						c.setBillTransID("");
						c.setBillCur(QRCamera.sCur_bill);
						c.setBillRef("");
						c.setBillReciPh("");
						c.setBillReciName(QRCamera.sMName_bill);
						c.setMerchantID("Unknown");
						cBillItemList.add(c);
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cBillItemList;
        
    }
	
	/**
	 * Same bill fetch without the QR row, but the base URL comes from myKyatService.SERVER_URL.
	 * The per-bill GetNameByInvoiceID lookups still use Home.SERVER_URL.
	 */
	public static ArrayList<myKyatItem> BillPaymentforNotifi(Context con)
    {
		RestClient rwa = new RestClient(myKyatService.SERVER_URL + "/getBillPaymentList");
		JSONObject json = new JSONObject();
		
		cBillItemList.clear();
		try
		{
			
			try {
				
				json.put("authKey", cItem.getAuthKey());
				

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("billPaymentList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						myKyatItem c=new myKyatItem();
						JSONObject obj = array.getJSONObject(i);
						
						c.setBillCount(String.valueOf((i+1)));
						c.setBillDate(obj.getString("date"));
						c.setBillIDforName(obj.getString("invoiceConfigurationId"));
						c.setBillAmt(obj.getString("amount"));
						c.setBillTransID(obj.getString("id"));
						c.setBillCur(obj.getString("currency"));
						c.setBillRef(obj.getString("reference"));
						GetNameByInvoiceID(con,c);
						cBillItemList.add(c);
						
					}
					
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cBillItemList;
        
    }
	
	/**
	 * Fills the given bill row c from the invoice configuration ID it already holds. It returns
	 * cItem rather than c, so the caller keeps its own reference to the updated row. Errors are
	 * written to cItem, not to the row.
	 */
	public static myKyatItem GetNameByInvoiceID(Context con , myKyatItem c)
	{
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getCustomerDataByInvoiceConfigId");
		JSONObject json = new JSONObject();
		
		String temp=c.getBillIDforName();
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						c.setBillReciPh(arr[1]);
						c.setBillReciName(arr[2]);
						c.setMerchantID(arr[3]);
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
		
	}
	
	/**
	 * Pre-authorises paying a listed bill, joined as merchant~bill
	 * transaction~reference~currency~amount. The reply's ID goes to BillPayID rather than PreID,
	 * with the receiver phone in arr[2] and the fee in arr[4].
	 */
	public static myKyatItem CheckPayInvoice(Context con,String MerchantID,String BillTransId,String MerRef,String Cur,String Amt)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/payBillPreauthorisation");
		JSONObject json = new JSONObject();
		String temp=MerchantID+"~"+BillTransId+"~"+MerRef+"~"+Cur+"~"+Amt;
		
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setBillPayID(arr[1]);
						cItem.setReceiverPh(arr[2]);
						cItem.setFee(arr[4]);
						
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Confirms a bill payment as "transaction~phone~currency~amount" and refreshes the balance
	 * after success.
	 */
	public static myKyatItem ContinuePayInvoice(Context con, String TransID,String cusph,String ph,String amt,String cur)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/payBillContinue");
		JSONObject json = new JSONObject();
		String temp=TransID+"~"+ph+"~"+cur+"~"+amt;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setTransID(arr[1]);
						
						cItem.setErrorMsg("");
						GetSVABalance(con, cItem.getCusPh());
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Cancels a bill by its transaction ID; the outcome is reported only through the error
	 * message.
	 */
	public static myKyatItem CancelPayInvoice(Context con,String cusph,String BillTransId)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/cancelPayInvoice");
		JSONObject json = new JSONObject();
		
		
		try
		{
			String temp=BillTransId;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Lists languages as ID and name pairs, parsed like the other statusCode lists.
	 */
	public static ArrayList<myKyatItem> GetLanguage()
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/getAllLanguages");
		JSONObject json = new JSONObject();
		
		cLanguageList.clear();
		try
		{
			
			try {
				
				json.put("authKey", cItem.getAuthKey());
				

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("languageList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						myKyatItem c=new myKyatItem();
						c.setLanguageID(obj.getString("id"));
						c.setLanguageName(obj.getString("name"));
						cLanguageList.add(c);
						
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cLanguageList;
        
    }
	
	/**
	 * Lists countries as ID and name pairs, parsed like the other statusCode lists.
	 */
	public static ArrayList<myKyatItem> GetCountry()
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/getAllCountries");
		JSONObject json = new JSONObject();
		
		cCountryList.clear();
		try
		{
			
			try {
				
				json.put("authKey", cItem.getAuthKey());
				

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("countryList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						myKyatItem c=new myKyatItem();
						c.setCountryID(obj.getString("id"));
						c.setCountryName(obj.getString("name"));
						cCountryList.add(c);
						
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cCountryList;
        
    }
	
	/**
	 * Fetches towns for one state, identified as "state_country". An exact "KYC Upgrade" name uses
	 * the KYC state and country; anything else uses the change-address ones. A null or literal
	 * "null" state falls back to "Yangon_MM". Otherwise, state "Mandalay" with country "MM" sends
	 * "Mandalay_MM".
	 */
	public static ArrayList<myKyatItem> GetTsp(Context con,String name)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/getAllCitiesByState");
		JSONObject json = new JSONObject();
		
		cTspList.clear();
		try
		{
			String id;
			if(name.equals("KYC Upgrade"))
			{
				if(cItem.getKYC_state()==null || cItem.getKYC_state().equals("null"))
				{
					id="Yangon_MM";
				}
				else
				{
			      id=cItem.getKYC_state()+"_"+cItem.getKYC_country();
				}
			}
			else
			{
				if(cItem.getChangeAdd_State()==null || cItem.getChangeAdd_State().equals("null"))
				{
					id="Yangon_MM";
				}
				else
				{
					id=cItem.getChangeAdd_State()+"_"+cItem.getChangeAdd_Coun();
				}
			}
			String temp= id;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("cityList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						myKyatItem c=new myKyatItem();
						// ID and name both take the reply's "name" value; no separate ID is kept.
						c.setTspID(obj.getString("name"));
						c.setTspName(obj.getString("name"));
						cTspList.add(c);
						
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
					
			
		}
		catch(Exception ex)
		{
			
			// Failure handling differs here. Without a message, the usual error text is set; with
			// one, the list gets a single "- Please Select -" row and cItem's error message is
			// left alone.
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
			{
				myKyatItem c=new myKyatItem();
				c.setTspID(PLEASE_SELECT);
				c.setTspName(PLEASE_SELECT);
				cTspList.add(c);
			}
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cTspList;
        
    }
	
	/**
	 * Fetches states for the change-address country, sending "MM" when that country is null or the
	 * text "null". SelectAddressData is what fills that country.
	 */
	public static ArrayList<myKyatItem> GetState(Context con)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/getAllStatesByCountry");
		JSONObject json = new JSONObject();
		
		cStateList.clear();
		try
		{
			String id;
			if(cItem.getChangeAdd_Coun()==null || cItem.getChangeAdd_Coun().equals("null"))
			{
				id="MM";
			}
			else
			{
				id=cItem.getChangeAdd_Coun();
			}
			String temp= id;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("stateList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						myKyatItem c=new myKyatItem();
						c.setStateID(obj.getString("name"));
						c.setStateName(obj.getString("name"));
						cStateList.add(c);
						
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
			{
				// Same placeholder fallback as GetTsp when the failure carries a message.
				myKyatItem c=new myKyatItem();
				c.setStateID(PLEASE_SELECT);
				c.setStateName(PLEASE_SELECT);
				cStateList.add(c);
			}
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cStateList;
        
    }
	
	/**
	 * Lists security questions as ID and name pairs.
	 */
	public static ArrayList<myKyatItem> GetSecurity()
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/getAllSecurityQuestions");
		JSONObject json = new JSONObject();
		
		cSecurityList.clear();
		try
		{
			
			try {
				
				json.put("authKey", cItem.getAuthKey());
				

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("securityList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						myKyatItem c=new myKyatItem();
						c.setSecurityID(obj.getString("id"));
						c.setSecurityName(obj.getString("name"));
						cSecurityList.add(c);
						
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cSecurityList;
        
    }
	
	/**
	 * Lists KYC levels from the risk category endpoint as ID and name pairs.
	 */
	public static ArrayList<myKyatItem> GetKYCLevel()
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL +"/getAllRiskCategoryList");
		JSONObject json = new JSONObject();
		
		cKYCLevel.clear();
		try
		{
			
			try {
				
				json.put("authKey", cItem.getAuthKey());
				

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("riskCategoryList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						myKyatItem c=new myKyatItem();
						c.setKYC_LevelID(obj.getString("id"));
						c.setKYC_LevelName(obj.getString("name"));
						cKYCLevel.add(c);
						
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cKYCLevel;
        
    }
	
	/**
	 * Sends the old and new password as "old~new", with the customer identified by the authKey.
	 * Only the error message reports the result.
	 */
	public static myKyatItem ChangePassword(Context con,String cusId,String Password,String newPassword)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL + "/changePassword");
		JSONObject json = new JSONObject();
		String temp=Password+"~"+newPassword;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Payload order is house~street1~street2~city~state~zip~country~email, which differs from the
	 * parameter order, where country comes before state and city.
	 */
	public static myKyatItem ChangeAddress(Context con,String cusId,String houseNo,String Street1,String Street2,String country,String state,String city,String zip,String email)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL + "/changeAddress");
		JSONObject json = new JSONObject();
		String temp=houseNo+"~"+Street1+"~"+Street2+"~"+city+"~"+state+"~"+zip+"~"+country+"~"+email;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Sends the question and answer as "question~answer".
	 */
	public static myKyatItem ChangeSecurity(Context con,String cusId,String SQuestion,String SAnswer)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL + "/changeSecurity");
		JSONObject json = new JSONObject();
		String temp=SQuestion+"~"+SAnswer;
		
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Sends the notification mode as the only data.
	 */
	public static myKyatItem ChangePref(Context con,String cusId,String notiMode)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL + "/changePreference");
		JSONObject json = new JSONObject();
		
		try
		{
			String temp=notiMode;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
					}
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Creates a balance alert from six joined fields and stores the server's alert ID from arr[1].
	 */
	public static myKyatItem BalanceAlert(Context con,String cusId,String threshold,String mobile,String email,String transaction,String lang,String country)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/createBalanceAlert");
		JSONObject json = new JSONObject();
		String temp=threshold+"~"+mobile+"~"+email+"~"+transaction+"~"+lang+"~"+country;
		
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setBalanceAlertID(arr[1]);
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Reuses the customer-by-phone endpoint of CheckCustomerByPh but keeps only the security
	 * question and answer from arr[3] and arr[4], with no chained pre-authorisation.
	 */
	public static myKyatItem SelectSecurityData(Context con,String cusph)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getCustomerDataByMobileNumber");
		JSONObject json = new JSONObject();
		
		try
		{
			String temp=cusph;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setSelectSecuQ(arr[3]);
						cItem.setSelectSecuA(arr[4]);
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Reads the saved address. arr[1] is skipped and arr[2] to arr[9] fill the change-address
	 * fields, which GetState and GetTsp later read to choose their country and state.
	 */
	public static myKyatItem SelectAddressData(Context con,String cusId)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getAddressByCustomer");
		JSONObject json = new JSONObject();
		
		try
		{
				try {
					
					json.put("authKey", cItem.getAuthKey());
					

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					String responseData = String.valueOf(jsonObj.get("data"));
					String ChkSum = jsonObj.getString("checkSum");
					String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
					if (generatedSum.equals(ChkSum)) {
						String decrypted=HmacSha1Signature.decryptData(con, responseData);
						String[] arr = decrypted.split("~");
						if(arr[0].equalsIgnoreCase("1"))
						{
							cItem.setErrorMsg(arr[1]);
						}
						else
						{
							cItem.setChangeAdd_HNo(arr[2]);
							cItem.setChangeAdd_SAdd1(arr[3]);
							cItem.setChangeAdd_SAdd2(arr[4]);
							cItem.setChangeAdd_Tsp(arr[5]);
							cItem.setChangeAdd_State(arr[6]);
							cItem.setChangeAdd_Zip(arr[7]);
							cItem.setChangeAdd_Coun(arr[8]);
							cItem.setChangeAdd_Email(arr[9]);
							cItem.setErrorMsg("");
							
						}
					}
				
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
        
    }
	
	/**
	 * Reads the notification preference from arr[1] into ChangePref_Noti.
	 */
	public static myKyatItem SelectPrefData(Context con,String cusId)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getPreference");
		JSONObject json = new JSONObject();
		
		try
		{
				try {
					
					json.put("authKey", cItem.getAuthKey());
					

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					String responseData = String.valueOf(jsonObj.get("data"));
					String ChkSum = jsonObj.getString("checkSum");
					String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
					if (generatedSum.equals(ChkSum)) {
						String decrypted=HmacSha1Signature.decryptData(con, responseData);
						String[] arr = decrypted.split("~");
						if(arr[0].equalsIgnoreCase("1"))
						{
							cItem.setErrorMsg(arr[1]);
						}
						else
						{
							cItem.setChangePref_Noti(arr[1]);
							cItem.setErrorMsg("");
						}
					}
				
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
        
    }
	
	/**
	 * Submits fourteen KYC fields, starting with the customer ID, in the same order as the
	 * parameters.
	 */
	public static myKyatItem UpgradeKYC(Context con,String cusId,String fname,String lname,String street1,String street2,String coun,String state,
			String tsp,String zip,String idType,String idValue,String issuer,String exDate,String KYClevel)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL + "/upgradeKYCLevel");
		JSONObject json = new JSONObject();
		String temp=cusId+"~"+fname+"~"+lname+"~"+street1+"~"+street2+"~"+coun+"~"+state+"~"+tsp+"~"+zip+"~"+idType+"~"+idValue+"~"+issuer+"~"+exDate+"~"+KYClevel;
		try
		{
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Reads the notification count as text from arr[1].
	 */
	public static myKyatItem GetCountNotifi(Context con,String ph)
    {
		RestClient rwa = new RestClient(Home.SERVER_URL + "/countNotification");
		JSONObject json = new JSONObject();
		
		try
		{
			try {
				
				json.put("authKey", cItem.getAuthKey());
				

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setNoticount(arr[1]);
						
						cItem.setErrorMsg("");
					}
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Lists notifications with a count numbered from 1, plus message, status and ID. As in
	 * ViewTransaction, the error message is cleared only per entry.
	 */
	public static ArrayList<myKyatItem> GetAllNoti(Context con,String ph)
    {
	    
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getAllNotificationList");
		JSONObject json = new JSONObject();
		
		cNotiList.clear();
		try
		{
			
			try {
				
				json.put("authKey", cItem.getAuthKey());
				

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseSCode = jsonObj.getString("statusCode");
				if(responseSCode.equals("0"))
				{
					JSONArray array = jsonObj.getJSONArray("notificationList");
					int Count = array.length();
					for(int i = 0;i<Count;i++)
					{
						JSONObject obj = array.getJSONObject(i);
						myKyatItem c=new myKyatItem();
						c.setNotiList_Count(String.valueOf((i+1)));
						c.setNotiList_msg(obj.getString("message")==null?"":obj.getString("message"));
						c.setNotiList_status(obj.getString("status"));
						c.setNotiList_id(obj.getString("id"));
						cNotiList.add(c);
						
						cItem.setErrorMsg("");
					}
				}
				else if(responseSCode.equals("1"))
				{
					cItem.setErrorMsg(jsonObj.getString("message"));
				}
					
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cNotiList;
        
    }
	
	/**
	 * Sends the status and notification ID joined as "status~id".
	 */
	public static myKyatItem UpdateNotification(Context con,String notiStatus,String notiID)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/updateNotification");
		JSONObject json = new JSONObject();
		String temp=notiStatus+"~"+notiID;
		try
		{
			// this request is only signed, the data is sent unencrypted
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					// The reply still goes through the checksum and decrypt steps like every other
					// encrypted call.
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	/**
	 * Posts the encrypted customer ID to the same address endpoint as SelectAddressData and fills
	 * the same change-address fields from arr[2] to arr[9]. No balance-alert field of cItem is
	 * set.
	 */
	public static myKyatItem SelectBalanceAlert(Context con,String cusId)
    {
		
		RestClient rwa = new RestClient(Home.SERVER_URL + "/getAddressByCustomer");
		JSONObject json = new JSONObject();
		
		try
		{
			String temp=cusId;
			temp=HmacSha1Signature.encryptData(con, temp);
			String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);			
			try {

				json.put("authKey", cItem.getAuthKey());
				json.put("data", temp);
				json.put("checkSum", checkSum);

			} catch (Exception e) {
				
				
			}

			rwa.addParam("request", json.toString());
		try
		{
			    rwa.Execute(RequestMethod.POST);
			    JSONObject jsonObj=new JSONObject(rwa.getResponse());
				
				
				String responseData = String.valueOf(jsonObj.get("data"));
				String ChkSum = jsonObj.getString("checkSum");
				String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
				if (generatedSum.equals(ChkSum)) {
					String decrypted=HmacSha1Signature.decryptData(con, responseData);
					String[] arr = decrypted.split("~");
					if(arr[0].equalsIgnoreCase("1"))
					{
						cItem.setErrorMsg(arr[1]);
					}
					else
					{
						cItem.setChangeAdd_HNo(arr[2]);
						cItem.setChangeAdd_SAdd1(arr[3]);
						cItem.setChangeAdd_SAdd2(arr[4]);
						cItem.setChangeAdd_Tsp(arr[5]);
						cItem.setChangeAdd_State(arr[6]);
						cItem.setChangeAdd_Zip(arr[7]);
						cItem.setChangeAdd_Coun(arr[8]);
						cItem.setChangeAdd_Email(arr[9]);
						cItem.setErrorMsg("");
					}
				}
			
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		}
		catch(Exception ex)
		{
			
			if(ex.getMessage()==null)
				cItem.setErrorMsg(Home.WebserviceError);
			else
				cItem.setErrorMsg(ex.getMessage()); 
		}
		return cItem;
        
    }
	
	 /**
	  * Registers a new customer from eight joined fields. Like loginCustomer, it sends the app,
	  * terminal and provider IDs instead of an authKey, and on success it stores the new customer
	  * ID from arr[1].
	  */
	 public static myKyatItem  CreateCutomer(Context con,String ph,String username,String password,String name,String email,String identityType,String identityValue,String pin)
	    {
		 	RestClient rwa = new RestClient(Home.SERVER_URL + "/createCustomer");
			JSONObject json = new JSONObject();
			String temp=ph+"~"+username+"~"+password+"~"+name+"~"+email+"~"+identityType+"~"+identityValue+"~"+pin;
			try
			{
				temp=HmacSha1Signature.encryptData(con, temp);
				String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
				try {

					json.put("appId", APPID);
					json.put("terminalId", TerminalID);
					json.put("providerId", ProviderID);
					json.put("data", temp);
					json.put("checkSum", checkSum);

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					String responseData = String.valueOf(jsonObj.get("data"));
					String ChkSum = jsonObj.getString("checkSum");
					String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
					if (generatedSum.equals(ChkSum)) {
							
						temp=HmacSha1Signature.decryptData(con, responseData);
						String[] arr = temp.split("~");
						if(arr[0].equalsIgnoreCase("1"))
						{
							cItem.setErrorMsg(arr[1]);
						}
						else
						{
							cItem.setCusID(arr[1]);
							cItem.setErrorMsg("");
						}
					
					}
				
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
	    }
	 
	 /**
	  * Starts password recovery for a phone and email without a session; success shows only as an
	  * empty error message.
	  */
	 public static myKyatItem ForgotPassword(Context con,String ph,String email)
	    {
		 	RestClient rwa = new RestClient(Home.SERVER_URL + "/forgotPassword");
			JSONObject json = new JSONObject();
			String temp=ph+"~"+email;
			try
			{
				temp=HmacSha1Signature.encryptData(con, temp);
				String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
				
				try {

					json.put("appId", APPID);
					json.put("terminalId", TerminalID);
					json.put("providerId", ProviderID);
					json.put("data", temp);
					json.put("checkSum", checkSum);

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					String responseData = String.valueOf(jsonObj.get("data"));
					String ChkSum = jsonObj.getString("checkSum");
					String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
					if (generatedSum.equals(ChkSum)) {
							
						temp=HmacSha1Signature.decryptData(con, responseData);
						String[] arr = temp.split("~");
						if(arr[0].equalsIgnoreCase("1"))
						{
							cItem.setErrorMsg(arr[1]);
						}
						else
						{
							
							cItem.setErrorMsg("");
						}
					
					}
				
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
	    }
	 
	 /**
	  * Reads the server's published version code and name. This reply has no checksum or
	  * encryption: both values come straight from the JSON, and a missing key throws and is
	  * recorded as the error.
	  */
	 public static myKyatItem getAndroidVersion(Context con)
	    {
		 	RestClient rwa = new RestClient(myKyatService.SERVER_URL + "/getVersion");
			JSONObject json = new JSONObject();
			
			try
			{
				
				try {

					json.put("appId", APPID_Version);
					

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					
					// String.valueOf keeps the values as text even when the JSON holds numbers, so
					// 12 becomes "12".
					cItem.setVersionCode(String.valueOf(jsonObj.get("versionCode")));
					cItem.setVersionName(String.valueOf(jsonObj.get("versionName")));
					cItem.setErrorMsg("");
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
	    }
	 
	 /**
	  * Sends a single password value under the current authKey.
	  */
	 public static myKyatItem SetPassword(Context con,String Password)
	    {
		 	RestClient rwa = new RestClient(Home.SERVER_URL + "/setCredential");
			JSONObject json = new JSONObject();
			String temp=Password;
			try
			{
				temp=HmacSha1Signature.encryptData(con, temp);
				String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
				
				try {

					json.put("authKey", cItem.getAuthKey());
					json.put("data", temp);
					json.put("checkSum", checkSum);

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					String responseData = String.valueOf(jsonObj.get("data"));
					String ChkSum = jsonObj.getString("checkSum");
					String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
					if (generatedSum.equals(ChkSum)) {
							
						temp=HmacSha1Signature.decryptData(con, responseData);
						String[] arr = temp.split("~");
						if(arr[0].equalsIgnoreCase("1"))
						{
							cItem.setErrorMsg(arr[1]);
						}
						else
						{
							cItem.setErrorMsg("");
						}
					
					}
				
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
	    }
	 
	 /**
	  * Upgrades the current session's guest account to a customer with nine joined fields. First
	  * and last name are separate here, unlike CreateCutomer's single name.
	  */
	 public static myKyatItem  UpdateGuest(Context con,String ph,String username,String password,String firstname,String lastname,String email,String identitytype,String identityvalue,String pin)
	    {
		 	RestClient rwa = new RestClient(Home.SERVER_URL + "/upgradeGuesttoCustomer");
			JSONObject json = new JSONObject();
			String temp=ph+"~"+username+"~"+password+"~"+firstname+"~"+lastname+"~"+email+"~"+identitytype+"~"+identityvalue+"~"+pin;
			try
			{
				temp=HmacSha1Signature.encryptData(con, temp);
				String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
				try {

					json.put("authKey", cItem.getAuthKey());
					json.put("data", temp);
					json.put("checkSum", checkSum);

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					String responseData = String.valueOf(jsonObj.get("data"));
					String ChkSum = jsonObj.getString("checkSum");
					String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
					if (generatedSum.equals(ChkSum)) {
							
						temp=HmacSha1Signature.decryptData(con, responseData);
						String[] arr = temp.split("~");
						if(arr[0].equalsIgnoreCase("1"))
						{
							cItem.setErrorMsg(arr[1]);
						}
						else
						{
							
							cItem.setErrorMsg("");
						}
					
					}
				
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
	    }
	 
	 /**
	  * Shows the no-connection dialog. status only picks the success or fail icon; the title and
	  * text are the same either way.
	  */
	 public static void showAlertDialog(Context context, Boolean status) {
	        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	        alertDialog.setTitle(ConnectionStringLogo);
	        alertDialog.setMessage(ConnectionString);
	        alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
	        // The listener is empty, so clicking OK only dismisses the dialog.
	        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });
	        alertDialog.show();
	    }
	 /**
	  * Requests the discount for a top-up of a vendor and amount. It stores the discount currency,
	  * the amount and the En and MM message fields from arr[1] to arr[4].
	  */
	 public static myKyatItem GetDiscountAmt_Topup(Context con,String VendorName,String Amt)
	    {
		 	RestClient rwa = new RestClient(Home.SERVER_URL + "/getDiscountAmount");
			JSONObject json = new JSONObject();
			String temp=VendorName+"~"+Amt;
			try
			{
				temp=HmacSha1Signature.encryptData(con, temp);
				String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
				try {

					json.put("authKey", cItem.getAuthKey());
					json.put("data", temp);
					json.put("checkSum", checkSum);

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					String responseData = String.valueOf(jsonObj.get("data"));
					String ChkSum = jsonObj.getString("checkSum");
					String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
					if (generatedSum.equals(ChkSum)) {
							
						temp=HmacSha1Signature.decryptData(con, responseData);
						String[] arr = temp.split("~");
						if(arr[0].equalsIgnoreCase("1"))
						{
							cItem.setErrorMsg(arr[1]);
						}
						else
						{
							cItem.setDirectTopup_discountAmt_Cur(arr[1]);
							cItem.setDirectTopup_discountAmt(arr[2]);
							cItem.setDirectTopup_Msg_En(arr[3]);
							cItem.setDirectTopup_Msg_MM(arr[4]);
							cItem.setErrorMsg("");
						}
					
					}
				
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
	    }
	 
	  /**
	   * Performs a top-up joined as phone~currency~amount~discount and stores the resulting
	   * transaction ID. Unlike most confirmation methods, it does not refresh the balance.
	   */
	  public static myKyatItem DirectTopup(Context con,String Ph,String Amt,String Cur,String Discount_Amt)
	    {
		  RestClient rwa = new RestClient(Home.SERVER_URL + "/directTopup");
			JSONObject json = new JSONObject();
			String temp=Ph+"~"+Cur+"~"+Amt+"~"+Discount_Amt;
			System.out.println("MecTel topup : "+temp);
			try
			{
				temp=HmacSha1Signature.encryptData(con, temp);
				String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
				try {

					json.put("authKey", cItem.getAuthKey());
					json.put("data", temp);
					json.put("checkSum", checkSum);

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					String responseData = String.valueOf(jsonObj.get("data"));
					String ChkSum = jsonObj.getString("checkSum");
					String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
					if (generatedSum.equals(ChkSum)) {
							
						temp=HmacSha1Signature.decryptData(con, responseData);
						String[] arr = temp.split("~");
						if(arr[0].equalsIgnoreCase("1"))
						{
							cItem.setErrorMsg(arr[1]);
						}
						else
						{
							cItem.setTransID(arr[1]);
							cItem.setErrorMsg("");
						}
					
					}
				
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
	    }
	  
	  /**
	   * Same flow as DirectTopup against the airtime endpoint, with the provider appended as a
	   * fifth field.
	   */
	  public static myKyatItem MyanPayTopup(Context con,String provider,String Ph,String Amt,String Cur,String DisCount_Amt)
	    {
		  RestClient rwa = new RestClient(Home.SERVER_URL + "/airtimeTopup");
			JSONObject json = new JSONObject();
			String temp=Ph+"~"+Cur+"~"+Amt+"~"+DisCount_Amt+"~"+provider;
			System.out.println("MyanPay topup : "+temp);
			try
			{
				temp=HmacSha1Signature.encryptData(con, temp);
				String checkSum = HmacSha1Signature.calculateCheckSum(temp,APPID);
				try {

					json.put("authKey", cItem.getAuthKey());
					json.put("data", temp);
					json.put("checkSum", checkSum);

				} catch (Exception e) {
					
					
				}

				rwa.addParam("request", json.toString());
			try
			{
				    rwa.Execute(RequestMethod.POST);
				    JSONObject jsonObj=new JSONObject(rwa.getResponse());
					
					
					String responseData = String.valueOf(jsonObj.get("data"));
					String ChkSum = jsonObj.getString("checkSum");
					String generatedSum = HmacSha1Signature.calculateCheckSum(responseData,APPID);
					if (generatedSum.equals(ChkSum)) {
							
						temp=HmacSha1Signature.decryptData(con, responseData);
						String[] arr = temp.split("~");
						if(arr[0].equalsIgnoreCase("1"))
						{
							cItem.setErrorMsg(arr[1]);
						}
						else
						{
							cItem.setTransID(arr[1]);
							cItem.setErrorMsg("");
						}
					
					}
				
			}
			catch(Exception ex)
			{
				
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			}
			catch(Exception ex)
			{
				if(ex.getMessage()==null)
					cItem.setErrorMsg(Home.WebserviceError);
				else
					cItem.setErrorMsg(ex.getMessage()); 
			}
			return cItem;
	    } 
	
	
}
