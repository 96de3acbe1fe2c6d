/*
 * Shows the signed-in customer's notifications as a checkable list, lets them mark notifications
 * as deleted on the server, and opens a notification's detail screen. onCreate binds the views,
 * and then ChangeFont sets fonts and header text and, when online, starts myAsyncTask. That task
 * fetches the list into WebServiceControl.cNotiList, and CallListView then wraps it in
 * IconicAdapter. Row checkboxes and the select-all box share mChecked, indexed by row position and
 * bounded by the static count that getCount refreshes. The delete button joins the checked ids
 * into snotiID for DeleteNotiAsyncTask, and the row detail buttons store selectedPosition for
 * ChangeReadNotiAsyncTask; both tasks read those fields from the background thread after being
 * started.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity behind the notification list screen; it reuses the bill_pay layout and relabels its
 * buttons for this purpose.
 */
public class MyNoti extends Activity {

    TextView tvWel,tvWelname,tvSVABal,tvSVA,tvName;
    Button bPay,bDelete,bBack;
    ListView listView;
    ImageButton imgbMenuPopup;
    /**
     * Menu id received in the "id" extra and passed on unchanged in the "id" extra of every screen
     * started from here.
     */
    int MenuID;
    Bundle extras;
    /**
     * Page title from the "name" extra; shown in tvName and passed back when this screen or
     * SendMoneyContinue is started.
     */
    String nameforpage;
    CheckBox chkAll;
    /**
     * Message for the next createDialogBoxforNull call, which reads it when the dialog is built,
     * so it must be set first.
     */
    String msgforDialog;
    Typeface tf;
    Typeface tfLight;
    /**
     * Ids of checked notifications, each followed by "~", built by the delete button and sent by
     * DeleteNotiAsyncTask.
     */
    String snotiID;
    LinearLayout linearChk;
    
    String Code ;
    
    //For Position & Objects
    int selectedPosition=0;
    int ViewCount;
    /**
     * Static, so it is shared by every instance of this activity and keeps its last value until
     * getCount runs again; all select and delete loops stop at it.
     */
    private static int count=0;
    /**
     * Same list object the adapter displays, assigned in the IconicAdapter constructor; null until
     * the first fetch succeeds.
     */
    private ArrayList<myKyatItem> Cobjects;

    IconicAdapter iconadapter;
    ViewHolder holder;
    myKyatItem item;
    
    //Check All function
    SparseBooleanArray mChecked = new SparseBooleanArray();
    List<Integer> SelectedPos = new ArrayList<Integer>();
    
    String currency;
    
    String sTransID;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE); // No title bar
	    	setContentView(R.layout.bill_pay);
	    	
	    	extras = getIntent().getExtras();
	    	// getInt returns 0 when the "id" extra is absent.
	    	MenuID = extras.getInt("id");
	    	nameforpage=extras.getString("name");
	    	
	    	// Must run before ChangeFont and CatchEvent, which both use the views found here.
	    	RegisterID();
	    	
	    	// The rows keep their own checkbox state in mChecked, so this mode is separate from
	    	// what the checkboxes show.
	    	listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	    	ChangeFont();
	    	CatchEvent();
	    	// Starts empty; the delete button resets it again before each rebuild.
	    	snotiID="";
	 }

	 private void RegisterID(){
			tvWel=(TextView)findViewById(R.id.bill_pay_tvWelcome);
			tvWelname=(TextView)findViewById(R.id.bill_pay_tvWelName);
	    	tvSVABal=(TextView)findViewById(R.id.bill_pay_tvSVABalance);
	    	tvSVA=(TextView)findViewById(R.id.bill_pay_tvSVA);
	    	tvName=(TextView)findViewById(R.id.bill_pay_tvName);
	    	
	    	bPay=(Button)findViewById(R.id.bill_pay_bPay);
	    	bDelete=(Button)findViewById(R.id.bill_pay_bDelete);
	    	bBack=(Button)findViewById(R.id.bill_pay_bBack);
	    	listView=(ListView)findViewById(R.id.bill_pay_lvView);
	    	imgbMenuPopup=(ImageButton)findViewById(R.id.bill_pay_imgbMenuPopup);
	    	chkAll=(CheckBox)findViewById(R.id.bill_pay_chkAll);
	    	linearChk=(LinearLayout)findViewById(R.id.bill_pay_linearChk);
	    }
	 
	    /**
	     * Besides fonts, this sets the header texts, hides bDelete, turns bPay into the delete
	     * button and starts the list download when online.
	     */
	    private void ChangeFont(){
	    	if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
	    		tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
	    		tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
			} else {	
				tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
				// Both language branches use the same light font; only the main font differs.
				tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
			}
	    	tvWel.setTypeface(tfLight);
	    	tvWelname.setTypeface(tfLight);
	    	tvSVABal.setTypeface(tfLight);
	    	tvSVA.setTypeface(tfLight);
	    	tvName.setTypeface(tf);
	    	bPay.setTypeface(tf);
	    	bDelete.setTypeface(tf);
	    	bBack.setTypeface(tf);
			
			tvWel.setText("WELCOME,");
	    	tvSVA.setText("myKyat Balance");
	    	tvWelname.setText(WebServiceControl.cItem.getDisplayName());
	    	
	    	// The balance string is parsed as a double and formatted, then followed by a space and
	    	// the currency code; a non-numeric balance makes Double.valueOf throw.
	    	tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance())) + " " + WebServiceControl.cItem.getCurrency());

	    	
	    	tvName.setText(nameforpage);
	    	bDelete.setVisibility(View.GONE);
	    	bBack.setText("Home");
	    	// bPay is relabelled "Delete", and its click handler deletes the checked
	    	// notifications.
	    	bPay.setText("Delete");
	    	
	    	linearChk.setVisibility(View.VISIBLE);
	    	
	     	// Check for Internet Connection
	        if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
	            // Internet Connection is not present
	            WebServiceControl.showAlertDialog(MyNoti.this, false);
	        }else{
	        	//Calling Web Service
	        	myAsyncTask myRequest=new myAsyncTask();
	        	myRequest.execute();
	        }
	    }
	    
	    /**
	     * Downloads the notification list behind a modal, non-cancelable progress dialog.
	     */
	    private class myAsyncTask extends AsyncTask<Void, Void, ArrayList<myKyatItem>>{
	    	private final ProgressDialog pdialog=new ProgressDialog(MyNoti.this);
	    	    	
	        @Override
			protected void onPostExecute(ArrayList<myKyatItem> result) {
	    		// The result is acted on only while the progress dialog is still showing.
	    		if (pdialog.isShowing()){
	    			pdialog.dismiss();
	    			// Success is judged by the shared customer item's error message, not by the
	    			// returned list, and the list shown is WebServiceControl.cNotiList.
	    			if (WebServiceControl.cItem.getErrorMsg().equals("")){
	    				CallListView();
	    				
	    			}else{
	    				//show Error Msg
	    				msgforDialog=WebServiceControl.cItem.getErrorMsg();
	    				AlertDialog diaBox = createDialogBoxforNull();
	    				diaBox.show();	
	    				// Clearing the shared message keeps the next call's empty-string check
	    				// from seeing this stale error.
	    				WebServiceControl.cItem.setErrorMsg("");
	    			}
				}
	    		super.onPostExecute(result);
			}
			
	    	@Override
			protected void onPreExecute() {
	    		pdialog.setMessage("Loading...");
	    		pdialog.setCancelable(false);
	    		pdialog.show();
	    		super.onPreExecute();
			}
	        
	    	  @Override
	      	protected ArrayList<myKyatItem> doInBackground(Void... params) {
	      		// Queries by the signed-in customer's phone number held in
	      		// WebServiceControl.cItem.
	      		return WebServiceControl.GetAllNoti(getApplicationContext(), WebServiceControl.cItem.getCusPh());
	              }


	    }
	    
	    private void CallListView(){
	    	// The adapter constructor also shows the "no notification" toast when the list is
	    	// empty.
	    	iconadapter=new IconicAdapter(this, R.layout.bill_pay, WebServiceControl.cNotiList);  
	    	listView.setAdapter(iconadapter);
	    }
	    
	    private void CatchEvent(){	    
	    	
	    	imgbMenuPopup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Creating the instance of PopupMenu  
			        PopupMenu popup = new PopupMenu(MyNoti.this,imgbMenuPopup); 
			        //Inflating the Popup using xml file  
			        
			        popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());  
			        
			        try {
			            // Uses reflection to reach PopupMenu's internal "mPopup" helper and call
			            // its setForceShowIcon(true), so menu icons are drawn.
			            Field[] fields = popup.getClass().getDeclaredFields();
			            for (Field field : fields) {
			                if ("mPopup".equals(field.getName())) {
			                    field.setAccessible(true);
			                    Object menuPopupHelper = field.get(popup);
			                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
			                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
			                    setForceIcons.invoke(menuPopupHelper, true);
			                    break;
			                }
			            }
			        } catch (Exception e) {
			            // If the field or method is not found, the exception is printed and the
			            // menu still opens, only without icons.
			            e.printStackTrace();
			        }
			        
			        //registering popup with OnMenuItemClickListener  
			        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {  
			         public boolean onMenuItemClick(MenuItem item) {  
			        	
			        	 // Home goes to CusMenu; About and Term both open AboutUs and differ only
			        	 // in the "name" extra; Sign Out logs out through the server first.
			        	 switch (item.getItemId()) {
			        	 case R.id.popup_Home:
			        		 Intent i1 = new Intent(MyNoti.this,CusMenu.class);
			        		 i1.putExtra("id", MenuID);
			        		 startActivity(i1); 
			        		 break;
			        	 case R.id.popup_About:
							 Intent i2 = new Intent(MyNoti.this,AboutUs.class);
							 i2.putExtra("id", MenuID);
							 i2.putExtra("name", "About");
			        		 startActivity(i2); 
			        		 break;
			        	 case R.id.popup_TermsOf:
			        		 Intent i3 = new Intent(MyNoti.this,AboutUs.class);
							 i3.putExtra("id", MenuID);
							 i3.putExtra("name", "Term");
			        		 startActivity(i3); 
			        		 break;
			        	 case R.id.popup_selfcare:
							 Intent i4 = new Intent(MyNoti.this,SelfCareMenu.class);
							 i4.putExtra("id", MenuID);
							 i4.putExtra("name", "Self Care");
			        		 startActivity(i4); 
			        		 break;
			        	 case R.id.popup_SignOut:
			        		 // Check for Internet Connection
							 if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							     // Internet Connection is not present
							     WebServiceControl.showAlertDialog(MyNoti.this, false);
							 }else{
								//Calling Web Service
								 myLogOutAsyncTask myLogOut=new myLogOutAsyncTask();
								     myLogOut.execute();					     
							 }
			        		 break;
			        	 }
			        	 
			          // Returning true marks the click as handled for every item, including
			          // unmatched ids.
			          return true;  
			         }  
			        });  
			        popup.show();//showing popup menu
				}
			});
	        
	    	bPay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					snotiID = "";
					
				    // Walks positions 0 to count-1; checking ids at positions 0 and 2 whose ids
				    // are "5" and "9" gives snotiID "5~9~", with a trailing separator.
				    for(int i = 0; i < count; i++)
				    {
				        if(mChecked.get(i))
				        {
				        	snotiID +=Cobjects.get(i).getNotiList_id()+"~";
				        }
				    }
				    
				      
				    // Empty means no row was checked, so the user is asked to pick one and nothing
				    // is sent.
				    if(snotiID.equals("")){
				    			  msgforDialog="Please select one of these check boxes!";
				    			  AlertDialog diaBox = createDialogBoxforNull();
				    			  diaBox.show();
				    }else{
			    		  
			    		  
			    		  // Check for Internet Connection
	        			  if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
	        				  // Internet Connection is not present
	        				  WebServiceControl.showAlertDialog(MyNoti.this, false);
	        			  }else{
	        					
	        				  DeleteNotiAsyncTask myNoti=new DeleteNotiAsyncTask();   
	        				  myNoti.execute();
	        			  }
			    	  }
				}
			});
	    	
	    	// Labelled "Home" in ChangeFont; opens the customer menu, but only when a connection
	    	// is present.
	    	bBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Check for Internet Connection
	        		if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
	        			// Internet Connection is not present
	        			WebServiceControl.showAlertDialog(MyNoti.this, false);
	        		}else{
	        			Intent i=new Intent(MyNoti.this,CusMenu.class);
	        			i.putExtra("id", MenuID);	
	        			startActivity(i);
	        		}
				}
			});
	    	
	    	chkAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // Applies the select-all state to every loaded position; the rows show it
					 // once the adapter redraws and calls setChecked from mChecked.
					 for(int i = 0; i < count; i++){
				      				mChecked.put(i, chkAll.isChecked());	
				     }
					// no adapter when the list was never loaded (offline at start)
					if (iconadapter != null)
						iconadapter.notifyDataSetChanged();
				}
			});
	    }
	    
	 /**
	  * True when every row 0 to count-1 is checked; with count 0 the loop does not run, so it
	  * returns true.
	  */
	 protected boolean isAllValuesChecked()
	 {
	      for(int i = 0; i < count; i++)
	      {
	          if(!mChecked.get(i))
	          {
	                return false;
	          }
	      }
	      return true;
	 }
	    
	    
	    /**
	     * Single-button alert used for validation prompts and server errors, titled with
	     * Home.AlertTitle.
	     */
	    private AlertDialog createDialogBoxforNull(){
	    	
   		 	AlertDialog mySelect = new AlertDialog.Builder(this)  
   		 	.setTitle(Home.AlertTitle)    		
   			.setMessage(msgforDialog)  
   			.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
   				 
   			  public void onClick(DialogInterface dialog, int which) {  
   				  dialog.dismiss();  
   				}  
   			})
   			.create(); 
   			
   			return mySelect; 
	    }
	    
	    /**
	     * Confirms exiting; "Yes" logs out through the server when online, and "No" just closes
	     * the dialog.
	     */
	    private AlertDialog createDialogBoxforBackButton(){
	    	
    		 AlertDialog mySelect = new AlertDialog.Builder(this)  
    		 .setTitle("Exit myKyat!!!")    		
    		 .setMessage("Are you sure you want to exit?")  
    		 .setPositiveButton("Yes", new DialogInterface.OnClickListener() {  
     				 
    			 public void onClick(DialogInterface dialog, int which) {  
    				 	// Check for Internet Connection
    				 	if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
    				 		// Internet Connection is not present
    				 		WebServiceControl.showAlertDialog(MyNoti.this, false);
    				 	}else{
    				 		
    				 		//Calling Web Service
    				 		myLogOutAsyncTask myLogOut=new myLogOutAsyncTask();
    				 		myLogOut.execute();
    				 	}   
    			 	
  				}
  			})
  			.setNegativeButton("No", new DialogInterface.OnClickListener() {  
    				 
    			 public void onClick(DialogInterface dialog, int which) {  
    		
    				 			dialog.dismiss();  
    			}  
  			}).create(); 
  				
  			return mySelect; 
	    }
	    
	    /**
	     * List adapter that renders each notification row and wires its checkbox and detail button
	     * to the activity's fields.
	     */
	    public class IconicAdapter extends ArrayAdapter<myKyatItem>{

	    	Context context1;
	    	
			public IconicAdapter(Context context, int textViewResId,
					ArrayList<myKyatItem> objects) {
				super(context, textViewResId, objects);
				
				// Shares the caller's list as Cobjects; the activity's loops and tasks index it by
				// the same positions as the rows.
				Cobjects = objects;
				context1=context;
				
				if (Cobjects.isEmpty()){			
					// Only the hidden bDelete is disabled; the visible delete button stays
					// enabled.
					bDelete.setEnabled(false);
					Toast.makeText(getApplicationContext(), "There is no notification", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public int getCount() {
				// Refreshes the static count on every call, which keeps the checkbox loops in
				// range of the current list.
				count = Cobjects.size();
				return count;
			}
			
		    /**
		     * Overload that takes an item and returns it unchanged; it does not override
		     * ArrayAdapter's getItem(int).
		     */
		    public myKyatItem getItem(myKyatItem item) {
		        return item;
		    }

		    @Override
		    public long getItemId(int position) {
		        // Positions serve as ids, so ids match the mChecked keys.
		        return position;
		    }

			@Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        // A ViewHolder keeps references to children views to avoid unneccessary calls
		        // to findViewById() on each row.
		       		        
		    	holder = null;
		        // Reassigns the shared item and holder fields for each row drawn; the listeners
		        // below use the final position, not these fields.
		        item = Cobjects.get(position);
		         
		        View v = convertView;
				
			     // check to see if we need to create a new view.
		         	if (v == null) {
		         		
			       		  LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			       		  // Inflates mynoti_row, and the ViewHolder stored as its tag lets a
			       		  // recycled row skip the findViewById lookups.
			       		  v = inflater.inflate(R.layout.mynoti_row, null);
		       					 				  
		       	 		  // create ViewHolder
		         	   	  holder = new ViewHolder();
		         	   	  holder.tvNotiNo = (TextView) v.findViewById(R.id.mynoti_tvNo);
		         	   	  holder.tvNotiMsg = (TextView) v.findViewById(R.id.mynoti_tvMsg);
		         	   	  holder.bDetail = (Button) v.findViewById(R.id.mynoti_bDetail);
		         	   	  holder.chkSelect = (CheckBox) v.findViewById(R.id.mynoti_chkSelect);
		         	   	
		         	   	  // store the holder with the view
		         	   	  v.setTag(holder);
		         	   	  
		         		} else {
	         			// just use the viewHolder
		         		  holder = (ViewHolder) v.getTag();
		         		}
		         	
		         	   	// The typeface asset is reloaded for every row drawn, following the same
		         	   	// language rule as ChangeFont.
		         	   	if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
					    		tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);							    		
						} else {
							tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);						    		
						}
		         	   	
		         	   // Row text is filled in only for statuses other than "3"; status "3" rows are blank.
		         	   if (!item.getNotiList_status().equals("3")) {
		         	   
			         	   if (item != null) {
			         		  
			        		if (holder.tvNotiNo != null) {
			        			holder.tvNotiNo.setTypeface(tf);
			        			holder.tvNotiNo.setText(item.getNotiList_Count());
			           		}
			        		
			        		if (holder.tvNotiMsg != null) {
			        			holder.tvNotiMsg.setTypeface(tf);
			        			holder.tvNotiMsg.setText(item.getNotiList_msg());
			           		}
			        	
			         	   }
		         	   } else {
		         		   // a recycled row must not keep the text of the row it showed before
		         		   holder.tvNotiNo.setText("");
		         		   // Status "3" matches the value DeleteNotiAsyncTask sends, so rows with
		         		   // that status are drawn without text.
		         		   holder.tvNotiMsg.setText("");
		         	   }
		         	   
		         	   
		         	   // Status "2" is the value ChangeReadNotiAsyncTask sends; such rows get a
		         	   // white background and all others gray.
		         	   if (item.getNotiList_status().equals("2")) {
			        		v.setBackgroundColor(Color.WHITE);
			        	} else {
			        		v.setBackgroundColor(getResources().getColor(R.color.Gray));
			        	}

		         	
		         	  // The listener is replaced before setChecked below, so the setChecked
		         	  // callback writes this row's own position, not that of the row the recycled
		         	  // view showed before.
		         	  holder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				                @Override
				                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				                    // Unchecking any row clears select-all; checking one sets it
				                    // only when isAllValuesChecked finds every row checked, and
				                    // setChecked does not fire chkAll's click listener.
				                    mChecked.put(position, isChecked);
				                    
				                    if (isChecked) {
										if (isAllValuesChecked()) {
											chkAll.setChecked(isChecked);			
										} 
									} else {
										chkAll.setChecked(isChecked);
									}
				                    
				                }
				            });
				            
				            // Restores this position's saved state to the recycled checkbox; the
				            // new listener stores the same value back.
				            holder.chkSelect.setChecked(mChecked.get(position));
		         	  
				             
				         //Button Function 
				            holder.bDetail.setOnClickListener(new View.OnClickListener() {
							
								public void onClick(View view) {
				                	// Saved in the activity field because ChangeReadNotiAsyncTask
				                	// has no parameters and reads the position from there.
				                	selectedPosition=position;
			                        
				                	iconadapter.notifyDataSetChanged();
			                        
			          				// A status "2" notification opens the detail screen directly;
			          				// any other status is first updated to "2" on the server.
			          				if(Cobjects.get(selectedPosition).getNotiList_status().equals("2")){
			          					Intent i = new Intent(MyNoti.this,SendMoneyContinue.class);
			                  	    	i.putExtra("id", MenuID);
			                  	    	i.putExtra("name", nameforpage);
			                  	    	i.putExtra("notiMsg", Cobjects.get(selectedPosition).getNotiList_msg());
			                  	    	i.putExtra("notiID", Cobjects.get(selectedPosition).getNotiList_id());
			                  	    	startActivity(i);
			          					
			          				}else{
			          					ChangeReadNotiAsyncTask myNoti=new ChangeReadNotiAsyncTask();   
			          					myNoti.execute();
			          				}
						       		       
							}
							
							
			                    
							});
		        return v;
		    }

		}

	    /**
	     * Row view cache stored as the row's tag, one per inflated row.
	     */
	    class ViewHolder {
	    	TextView tvNotiNo;
	    	TextView tvNotiMsg;
	    	Button bDetail;
	    	CheckBox chkSelect;
	    }
	    
	    /**
	     * Sets the selected notification's status to "2" on the server and, on success, opens
	     * SendMoneyContinue with its message and id.
	     */
	    private class ChangeReadNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
	    	private final ProgressDialog pdialog=new ProgressDialog(MyNoti.this);
	    	    	
	        @Override
			protected void onPostExecute(myKyatItem result) {
	    		if (pdialog.isShowing()){
	    			pdialog.dismiss();
	    			// result is dereferenced directly, so UpdateNotification has to return an item
	    			// here.
	    			if (result.getErrorMsg().equals("")){
	    				
	    				Intent i = new Intent(MyNoti.this,SendMoneyContinue.class);
	    	        	i.putExtra("id", MenuID);
	    	        	i.putExtra("name", nameforpage);
	    	        	i.putExtra("notiMsg", Cobjects.get(selectedPosition).getNotiList_msg());
	    	        	i.putExtra("notiID", Cobjects.get(selectedPosition).getNotiList_id());
	    	        	startActivity(i);
	    	        				
	    			}else{
	    				//show Error Msg
	    				msgforDialog=result.getErrorMsg();
	    				AlertDialog diaBox = createDialogBoxforNull();
	    				diaBox.show();	    		
	    			}
				}
	    		super.onPostExecute(result);
			}
			
	    	@Override
			protected void onPreExecute() {
	    		pdialog.setMessage("Loading...");
	    		pdialog.setCancelable(false);
	    		pdialog.show();
	    		super.onPreExecute();
			}
	        
	    	  @Override
	      	protected myKyatItem doInBackground(Void... params) {
					
		    		// Reads selectedPosition on the background thread, so that position must stay
		    		// valid until this call returns.
		    		return WebServiceControl.UpdateNotification(getApplicationContext(),"2", Cobjects.get(selectedPosition).getNotiList_id());
	              }
	    }
	    
	    /**
	     * Sends status "3" for every id in snotiID; on success it starts a new MyNoti with the
	     * same extras so that a fresh list is fetched.
	     */
	    private class DeleteNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
	    	private final ProgressDialog pdialog=new ProgressDialog(MyNoti.this);
	    	    	
	        @Override
			protected void onPostExecute(myKyatItem result) {
	    		if (pdialog.isShowing()){
	    			pdialog.dismiss();
	    			if (result.getErrorMsg().equals("")){
	    				
	    				Intent i = new Intent(MyNoti.this, MyNoti.class);
			        	i.putExtra("id", MenuID);
			        	i.putExtra("name", nameforpage);
			        	startActivity(i);
				        				
	    			}else{
	    				//show Error Msg
	    				msgforDialog=result.getErrorMsg();
	    				AlertDialog diaBox = createDialogBoxforNull();
	    				diaBox.show();	    		
	    			}
				}
	    		super.onPostExecute(result);
			}
			
	    	@Override
			protected void onPreExecute() {
	    		pdialog.setMessage("Loading...");
	    		pdialog.setCancelable(false);
	    		pdialog.show();
	    		super.onPreExecute();
			}
	        
	    	  @Override
	      	protected myKyatItem doInBackground(Void... params) {
	      		// snotiID is the "~"-joined string built by the delete button, sent as a single
	      		// value.
	      		return WebServiceControl.UpdateNotification(getApplicationContext(),"3", snotiID);
	              }


	    }
	    
		  @Override
		  public void onBackPressed() {
		    
			  // Back never closes the screen directly; it asks to exit, and "Yes" means logging
			  // out.
			  AlertDialog diaBoxBack = createDialogBoxforBackButton();
	  		  diaBoxBack.show();
		  }
	    
	  //For LogOut
	    private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
	    	/**
	    	 * Logs out on the server and, on success, returns to the Home screen; failures show
	    	 * the server's message.
	    	 */
	    	private final ProgressDialog pdialog=new ProgressDialog(MyNoti.this);
	    	    	
	        @Override
			protected void onPostExecute(myKyatItem result) {
	    		if (pdialog.isShowing()){
	    			pdialog.dismiss();
	    			if (result.getErrorMsg().equals("")){
	    				Intent i = new Intent(MyNoti.this, Home.class);			        	
			        	startActivity(i);
	    				
	    			}else{
	    				//show Error Msg
	    				msgforDialog=result.getErrorMsg();
	    				AlertDialog diaBox = createDialogBoxforNull();
	    				diaBox.show();	    		
	    			}
				}
	    		super.onPostExecute(result);
			}
			
	    	@Override
			protected void onPreExecute() {
	    		pdialog.setMessage("Logging out...");
	    		pdialog.setCancelable(false);
	    		pdialog.show();
	    		super.onPreExecute();
			}
	        
	    	  @Override
	      	protected myKyatItem doInBackground(Void... params) {
	      		// Unlike the other tasks it sends no customer field itself, only the application
	      		// context.
	      		return WebServiceControl.LogOut(getApplicationContext());
	              }


	    }  
}
