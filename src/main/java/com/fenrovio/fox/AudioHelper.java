/*
 * Connects the game to Android services: opening store pages and URLs, network and device checks,
 * an in-game upsell overlay, and Amazon GameCircle leaderboards, achievements and Whispersync
 * cloud saves. getInstance lazily creates one shared instance, and setContext stores the owning
 * activity. Nearly every method reads that activity's fields (m_mgView, m_foxState, root layout),
 * so setContext must come first. The upsell overlay is built on the UI thread into the activity's
 * m_mgView and is driven both by touches and by a key handler registered with foxJniLib;
 * myExitEp1Upsell removes both. GameCircle calls return early until GameCircleInit has run and the
 * client reports ready, and downloaded or reverted save blobs are copied into a static buffer on
 * foxJniLib.
 */
package com.fenrovio.fox;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.whispersync.RevertBlobCallback;
import com.amazon.ags.api.whispersync.SynchronizeBlobCallback;
import com.amazon.ags.api.whispersync.SynchronizeBlobProgressRequest;
import com.amazon.ags.api.whispersync.SynchronizeBlobRequest;
import com.amazon.ags.constants.whispersync.ConflictStrategy;
import com.applifier.android.discovery.ApplifierView;
import com.sega.sdk.agent.SGAgent;

import java.io.File;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public final class AudioHelper
{
	private static final String TAG = "AudioHelper";
   /**
    * Stays null until the first getInstance call.
    */
   private static AudioHelper instance = null;
   
   /**
    * Key handler registered with foxJniLib for the upsell overlay; created at most once in
    * CallEp1UpShell and cleared, after unregistering, in myExitEp1Upsell.
    */
   foxJniLib.foxEventHandler m_exfoxEvtHandler;
   
   private static ApplifierView applifierView = null;
   
   
   // Owning activity
   private  FoxActivity_Core    context     = null;

   public void Initialise(){
	}
   
   // Constructor
   public AudioHelper(){
   }
   
   // Finalise
   @Override
   public void finalize() 
   {
   }
   
   // Set context method
   public void setContext( final FoxActivity_Core context)
   {
      this.context      = context;
   }
   
   // Get AudioHelper singleton method
   public static AudioHelper getInstance() {
		// Creates the instance on first use and returns the same object afterwards; it still needs
		// setContext before any method that touches the activity.
		if (instance == null) {
			instance = new AudioHelper();
		}
		return instance;
	}
   
   // Set Video variables for use
   public int VideoSetDataSource(String url)
	{
	   // Playback is handed to the activity, and the result is 1 whatever that request does.
	   context.requestMovie(url);
	   
	   return 1;
	}
	public int VideoIsPlaying()
	{
		// Returns 1 only while the activity's state field equals 3, and 0 for every other value.
		return context.m_foxState == 3 ? 1:0;
	}

	//////////////////////////////////////////////////////////////////////////////
	public void openUnlockWeb()
	{
		Uri uri;
		// Branch order matters: the IsFujisModel check wins over any market target, and market
		// targets other than 1 and 2 fall through to the final store branch.
		if ( foxJniLib.IsFujisModel() )
		{
			// F series models open the redirect page
			uri = Uri.parse("http://sp.publisher.example/appli/sonic4_ep2/redirect_exp.jsp");
		}
		else if(foxJniLib.GetMarketTarget() == 1) //SAMSUNG 
		{
			if( foxJniLib.IsJpBuild() )
			{
				// In every store branch the package suffix is picked by IsTegra3Version and the
				// regional prefix by IsJpBuild, so each store has four possible targets.
				uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=jp.com.sega." 
						+ (foxJniLib.IsTegra3Version() ? ("sonic4ep2thd") : ("sonic4ep2")) );
			}
			else
			{
				uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=com.sega." 
						+ (foxJniLib.IsTegra3Version() ? ("sonic4ep2thd") : ("sonic4ep2")) );
			}

		}
		else if(foxJniLib.GetMarketTarget() == 2)  //Amazon
		{
			if( foxJniLib.IsJpBuild() )
			{
				uri = Uri.parse("amzn://apps/android?p=jp.com.sega." 
						+ (foxJniLib.IsTegra3Version() ? ("sonic4ep2thd") : ("sonic4ep2")) );
			}
			else
			{
				uri = Uri.parse("amzn://apps/android?p=com.sega." 
						+ (foxJniLib.IsTegra3Version() ? ("sonic4ep2thd") : ("sonic4ep2")) );
			}
		}
		else	// Google Play
		{
			if ( foxJniLib.IsJpBuild() )
			{
				uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.com.sega." 
						+ (foxJniLib.IsTegra3Version() ? ("sonic4ep2thd") : ("sonic4ep2")) );
			}
			else
			{
				uri = Uri.parse("https://play.google.com/store/apps/details?id=com.sega." 
						+ (foxJniLib.IsTegra3Version() ? ("sonic4ep2thd") : ("sonic4ep2")) );
			}

		}
		// If no installed app can handle the view intent, the failure is only logged and the
		// method returns normally.
		try 
		{
			// Open the store page
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		}
		catch( ActivityNotFoundException anfe )
		{
			Log.w( TAG, "fail to open market");
		}
	}
	
	public void openUnlockWebEp1()
	{
		Uri uri;
		// Uses the same market-target order as openUnlockWeb but skips the model check; market 2
		// links by a fixed store id rather than a package name.
		if(foxJniLib.GetMarketTarget() == 1) //SAMSUNG 
		{
			uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + (foxJniLib.IsJpBuild()? "jp.com.sega.sonic4ep1" : "com.sega.sonic4epi"));

		}
		else if(foxJniLib.GetMarketTarget() == 2)  //Amazon
		{
			uri = Uri.parse("amzn://apps/android?asin=B008K8U13K");
		}
		else
		{
			uri = Uri.parse("https://play.google.com/store/apps/details?id=" + (foxJniLib.IsJpBuild()? "jp.com.sega.sonic4ep1" : "com.sega.sonic4epi"));
		}

		try 
		{
			// Open the store page
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		}
		catch( ActivityNotFoundException anfe )
		{
			Log.w( TAG, "fail to open market EP1");
		}
	}
	
   public void CallOpenURL(final String strUrl){

      // Uri.parse does not validate the string; one that no activity can open ends in the logged
      // ActivityNotFoundException below, and the caller gets no error.
      final Uri uri = Uri.parse(strUrl);
      try 
      {
         Intent it = new Intent(Intent.ACTION_VIEW, uri);
         context.startActivity(it);
      }
      catch( ActivityNotFoundException anfe )
      {
         Log.w( TAG, "fail to open url"+strUrl);
      }

   }
   public void SetAdsShow(boolean bShow){
	   context.SetAdsShow(bShow);
   }
   public boolean EP1HasInstalled()
   {
	   boolean rc = false;
	   // Scans every installed package and stops at the first match; endsWith lets either regional
	   // prefix match the two suffixes.
	   final List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
	   for (final PackageInfo packageInfo : packages)
	   {
		   if (packageInfo.packageName.endsWith("com.sega.sonic4epi") || packageInfo.packageName.endsWith("com.sega.sonic4ep1"))
		   {
			   rc = true;
			   break;
		   }
	   }
	   return rc;
   }
   public boolean IsFujisModel()
   {
	   return foxJniLib.IsFujisModel();
   }
   public void OpenContinueMsg(){
	   context.openContinueMsg();
   }
   /**
    * True only when a connectivity service exists and its active network is CONNECTED; with no
    * active network the result is false.
    */
   public boolean IsInternetEnabled(){
	   boolean bEn = false;
	   ConnectivityManager conMan = 
			   (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	   if(conMan != null){
		   NetworkInfo ni = conMan.getActiveNetworkInfo();
		   if(ni != null && ni.getState() == NetworkInfo.State.CONNECTED){
			   bEn =  true;
		   }
	   }
	   return bEn;
   }
   public boolean IsBluetoothEnabled(){	   
	   // True whenever the bluetoothservice singleton holds an adapter; whether that adapter is
	   // switched on is not checked.
	   return bluetoothservice.getInstance().mAdapter != null ? true : false;
   }
   public boolean IsUpShellShow(){
	   // A non-null m_mgView is the open-overlay flag shared with CallEp1UpShell, myExitEp1Upsell
	   // and CallCloseMoreGames.
	   return context.m_mgView != null;
   }
   
   /**
    * Undoes CallEp1UpShell. It detaches the overlay and clears m_mgView so a later call can
    * rebuild it, and it unregisters the key handler so closed-overlay views stop receiving keys.
    * It dereferences m_mgView without checking, so its callers test it first.
    */
   private void myExitEp1Upsell()
   {
       // Remove the views      
	   context.m_mgView.removeAllViews();
	   context.GetRootFrameLayout().removeView(context.m_mgView);
	   //Sound
	   foxJniLib.PlaySE("Cancel");
       //Release m_mgView
       context.m_mgView = null;
       //Remove event handler
       
       if(m_exfoxEvtHandler != null)
       {
    	   // Unregistering before nulling the field lets the next CallEp1UpShell register a fresh
    	   // handler instead of reusing a removed one.
    	   foxJniLib.RemovefoxEventHandler(m_exfoxEvtHandler);
    	   m_exfoxEvtHandler = null;
       }
   }

   /**
    * Offers the overlay only when neither package matched by EP1HasInstalled is present, and then
    * only on every tenth call, counted in the activity preferences.
    */
   public void CallEp1UpShell(){
	   
	   //如果没有安装EP1
	   if(!EP1HasInstalled())
	   {	 
			 // Counter trace: the stored 0 (the default) is shown and becomes 1; values 1 through
			 // 9 are skipped and advance, with 9 wrapping to 0, so the following call shows again.
			 // Opting out stores -1, which is neither advanced nor equal to 0, so the overlay
			 // never returns.
			 int ShellSav = context.getPreferences(Context.MODE_PRIVATE).getInt("Ep1ShellSav",0);
			 
			 if(ShellSav >= 0)
				 context.getPreferences(Context.MODE_PRIVATE).edit().putInt("Ep1ShellSav", (ShellSav+1) % 10).commit();
			 
			 if(ShellSav == 0)
			 {
					 // Creating the handler only while the field is null keeps repeated calls from
					 // stacking several registered handlers.
					 if(m_exfoxEvtHandler == null)
					 {
						 m_exfoxEvtHandler = new foxJniLib.foxEventHandler()
					       {
					          @Override
					          public boolean OnKeyEvent(int actId,int btnId) 
					          {
					        	  // When no overlay is open, the event is not consumed and falls
					        	  // through to return false.
					        	  if(context.m_mgView != null)
					        	  {
					        		  ImageView XbtnEft = context.m_mgView.findViewWithTag("XbtnEft");
					        		  ImageView OptOutEft = context.m_mgView.findViewWithTag("OptOutEft");
					        		  ImageView StoreBtnEft = context.m_mgView.findViewWithTag("StoreBtnEft");
					        		  
					        		  // Ids 7 and 14 close the overlay on action 1 and are
					        		  // consumed for any action, even before the highlight views
					        		  // are looked up.
					        		  if( (btnId == 7 || btnId == 14) )
					        		  {
					        			  if(actId == 1)
					        			      myExitEp1Upsell();
							        	  return true;
					        		  }						        	  
					        		  
					        		  // All three highlight images come from the overlay built
					        		  // below; if any tag lookup fails, the event passes through
					        		  // unhandled.
					        		  if(XbtnEft == null || OptOutEft == null || StoreBtnEft == null)
					        			  return false;
						        	  else
						        	  {
						        		  // Ids 5 and 15 on action 1 activate whichever highlight
						        		  // is visible, testing close, then opt-out, then store.
						        		  // Opt-out also stores -1, so the counter never offers
						        		  // the overlay again.
						        		  if((btnId == 5 || btnId == 15))
						        		  {
						        			  if(actId == 1)
						        			  {
						        				  if(XbtnEft.getVisibility() == View.VISIBLE)
						        				  {
						        					  myExitEp1Upsell();
						        				  }	
						        				  else if(OptOutEft.getVisibility() == View.VISIBLE)
						        				  {
						        					  context.getPreferences(Context.MODE_PRIVATE).edit().putInt("Ep1ShellSav", -1).commit();
						        					  myExitEp1Upsell();
						        				  }
						        				  else if(StoreBtnEft.getVisibility() == View.VISIBLE)
						        				  {
						        					  // The store page opens while the overlay stays up,
						        					  // unlike the close and opt-out choices.
						        					  openUnlockWebEp1();
						        					  foxJniLib.PlaySE("Ok");
						        				  }
						        			  }
						        			  return true;
						        		  }
						        		  else
						        		  {
						        			  // Any other id moves the single visible highlight on
						        			  // action 1, and every such event is consumed
						        			  // whatever its action.
						        			  if(actId == 1)
						        			  {
							        			  // Id 1 moves from close to store, and from store or
							        			  // opt-out to opt-out.
							        			  if(btnId == 1)
							        			  {
							        				  if(XbtnEft.getVisibility() == View.VISIBLE)
							        				  {
							        					  XbtnEft.setVisibility(View.INVISIBLE);
							        					  StoreBtnEft.setVisibility(View.VISIBLE);
							        					  OptOutEft.setVisibility(View.INVISIBLE);
							        				  }	
							        				  else
							        				  {
							        					  XbtnEft.setVisibility(View.INVISIBLE);
							        					  StoreBtnEft.setVisibility(View.INVISIBLE);
							        					  OptOutEft.setVisibility(View.VISIBLE);
							        				  }
							
							        			  }
								        		  else if(btnId == 0)
							        			  {
							        				  // Id 0 moves from opt-out to store and otherwise to
							        				  // close, so two presses from opt-out reach close.
							        				  if(OptOutEft.getVisibility() == View.VISIBLE)
							        				  {
							        					  XbtnEft.setVisibility(View.INVISIBLE);
							        					  StoreBtnEft.setVisibility(View.VISIBLE);
							        					  OptOutEft.setVisibility(View.INVISIBLE);
							        				  }	
							        				  else
							        				  {
							        					  XbtnEft.setVisibility(View.VISIBLE);
							        					  StoreBtnEft.setVisibility(View.INVISIBLE);
							        					  OptOutEft.setVisibility(View.INVISIBLE);
							        				  }							
							        			  }
								        		  else if(btnId == 3)
								        		  {
								        			  // Ids 3 and 2 jump straight to close and to store.
								        			  XbtnEft.setVisibility(View.VISIBLE);
						        					  StoreBtnEft.setVisibility(View.INVISIBLE);
						        					  OptOutEft.setVisibility(View.INVISIBLE);	
								        		  }
								        		  else if(btnId == 2)
								        		  {
								        			  XbtnEft.setVisibility(View.INVISIBLE);
						        					  StoreBtnEft.setVisibility(View.VISIBLE);
						        					  OptOutEft.setVisibility(View.INVISIBLE);
								        		  }
						        			  }
							        		  return true;
						        		  }
						        	  }
					        	  }
					        	  return false;
					          }
					       };
		                   // The handler is registered before the overlay exists, so events that
		                   // arrive first meet a null m_mgView and pass through.
		                   foxJniLib.RegistfoxEventHandler(m_exfoxEvtHandler);
					 }
								 
		            // Views are built on the UI thread, and the null check inside stops a second
		            // queued call from adding a second overlay.
		            context.runOnUiThread(new Runnable(){
		
		            public void run(){
	           	            		            	
		            	if(context.m_mgView == null){
		            		// rootX and rootY centre the ScreenWidth by ScreenHeight game area in
		            		// the root layout; for example, a 1280 by 800 root with a 1200 by 675
		            		// area gives 40 and 62.
		            		int rootX =(context.GetRootFrameLayout().getWidth()-FoxActivity_Core.ScreenWidth)/2;
		            		int rootY =(context.GetRootFrameLayout().getHeight()-FoxActivity_Core.ScreenHeight)/2;
		            		// Layout numbers are in a design space 540 units high. A 1080-pixel
		            		// screen gives scaleRat 2.0, so the 276 by 56 store button becomes 552
		            		// by 112 pixels and its 342,320 origin becomes 684,640 before the
		            		// offsets are added.
		            		float scaleRat = FoxActivity_Core.ScreenHeight/540.0f;
		            		

		            		
		            		ImageView mgview = new ImageView(context);
		            		// The background fills the game area, is centred horizontally and
		            		// pushed down by rootY, and is also the view that receives touches.
		            		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FoxActivity_Core.ScreenWidth,FoxActivity_Core.ScreenHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		            		layoutParam.setMargins(0, rootY, 0, 0);
		            		mgview.setLayoutParams( layoutParam );
		            		mgview.setImageResource(R.drawable.upsell_bg);
		            		
		            		ImageView mgFontview = new ImageView(context);
		            		FrameLayout.LayoutParams layoutParam1 = new FrameLayout.LayoutParams((int)(634*scaleRat),(int)(112*scaleRat), Gravity.LEFT | Gravity.TOP);
		            		layoutParam1.setMargins((int)(326*scaleRat) +rootX, (int)(382*scaleRat) +rootY, 0, 0);
		            		mgFontview.setLayoutParams( layoutParam1 );
		            		mgFontview.setImageResource(R.drawable.upsell_callout);

		            		ImageView mgOptOutview0 = new ImageView(context);
		            		// Both opt-out images share these parameters, so the highlight lies
		            		// exactly over the base image; the bottom and right margins keep them
		            		// inside the game area.
		            		FrameLayout.LayoutParams layoutParam2 = new FrameLayout.LayoutParams(
		            				(int)(144*scaleRat),(int)(56*scaleRat), Gravity.RIGHT | Gravity.BOTTOM);
		            		
		            		layoutParam2.setMargins(0,0, rootX, rootY);
		            		mgOptOutview0.setLayoutParams( layoutParam2 );
		            		mgOptOutview0.setImageResource(R.drawable.upsell_opt_out);
		            		
		            		ImageView mgOptOutview1 = new ImageView(context);
		            		mgOptOutview1.setLayoutParams( layoutParam2 );
		            		mgOptOutview1.setImageResource(R.drawable.upsell_opt_out_eft);
		            		mgOptOutview1.setVisibility(View.INVISIBLE);
		            		// These tags are the keys both the key handler and the touch listener
		            		// pass to findViewWithTag, so renaming one breaks both lookups.
		            		mgOptOutview1.setTag("OptOutEft");
		            		
		            		ImageView mgXbtn1 = new ImageView(context);
		            		FrameLayout.LayoutParams layoutParam3 = new FrameLayout.LayoutParams((int)(66*scaleRat),(int)(66*scaleRat),Gravity.RIGHT | Gravity.TOP);
		            		layoutParam3.setMargins(0, rootY, rootX, 0);		            		
		            		mgXbtn1.setLayoutParams( layoutParam3 );
		            		mgXbtn1.setImageResource(R.drawable.upsell_close_eft);
		            		// The close control has no base image, only this highlight, which
		            		// stays hidden until selected or touched.
		            		mgXbtn1.setVisibility(View.INVISIBLE);
		            		mgXbtn1.setTag("XbtnEft");
		            		
		            		ImageView mgStoreBtn0 = new ImageView(context);
		            		FrameLayout.LayoutParams lpStoreBtn = new FrameLayout.LayoutParams((int)(276*scaleRat),(int)(56*scaleRat), Gravity.LEFT | Gravity.TOP);		            		
		            		lpStoreBtn.setMargins((int)(342*scaleRat) +rootX, (int)(320*scaleRat) +rootY, 0, 0);
		            		mgStoreBtn0.setLayoutParams( lpStoreBtn );
		            		mgStoreBtn0.setImageResource(R.drawable.upsell_store);	
		            		
		            		ImageView mgStoreBtn1 = new ImageView(context);
		            		mgStoreBtn1.setLayoutParams( lpStoreBtn );
		            		mgStoreBtn1.setImageResource(R.drawable.upsell_store_eft);	
		            		// The store highlight starts visible, which makes store the initial
		            		// selection for the key handler.
		            		mgStoreBtn1.setVisibility(View.VISIBLE);
		            		mgStoreBtn1.setTag("StoreBtnEft");
		            		
		            		mgview.setOnTouchListener(new View.OnTouchListener() {
								@Override 
								public boolean onTouch(View v, MotionEvent event) {
									if(context.m_mgView == null)return false;
									
									ImageView selView = context.m_mgView.findViewWithTag("XbtnEft");
									if(selView == null) return false;
							           							         
									// Touch coordinates are relative to the background and divided
									// back into design units, so the hit areas below match the
									// layout numbers; for example, 1400,100 at scaleRat 2.0
									// becomes 700,50.
									int posX = (int)(event.getX()/scaleRat);
									int posY = (int)(event.getY()/scaleRat);
									
									// In the top-right close area, any action other than up shows
									// the close highlight and an up closes the overlay; the event
									// is consumed either way.
									if(posX > 890 && posY < 70)
									{
										if(event.getAction() == MotionEvent.ACTION_UP)
										{
											if(context.m_mgView != null)
											     myExitEp1Upsell();
										}
								        else
								        {
								        	
								        	if(selView != null)
								        	{
								        		selView.setVisibility(View.VISIBLE);
								        	}
								        }
										return true;
									}
									else 
									{
										// Outside an area its highlight is hidden before the next
										// area is tested, so only the area under the finger stays
										// lit.
										if(selView != null)
						        		{
						        			selView.setVisibility(View.INVISIBLE);
						        		}
										
										
										selView = context.m_mgView.findViewWithTag("OptOutEft");
										
										 // In the bottom-right opt-out area, lifting the finger
										 // stores -1 in the counter before closing, so the overlay
										 // is not offered again.
										 if(posX > 815 && posY > 480)
										 {
											 if(event.getAction() == MotionEvent.ACTION_UP)
												{
												 context.getPreferences(Context.MODE_PRIVATE).edit().putInt("Ep1ShellSav", -1).commit();
													if(context.m_mgView != null)
													   myExitEp1Upsell();
												}
										        else
										        {
										        	
										        	if(selView != null)
										        	{
										        		selView.setVisibility(View.VISIBLE);
										        	}
										        }
												return true;
										 }
										 else 
										 {
											 if(selView != null)
							        		 {
							        			selView.setVisibility(View.INVISIBLE);
							        		 }
											 
										     selView = context.m_mgView.findViewWithTag("StoreBtnEft");
										     
										     // The store rectangle, 342 to 618 by 320 to 376, is
										     // lpStoreBtn's origin plus its 276 by 56 size in
										     // design units.
										     if(posX > 342 && (posX < 618) && posY > 320 && posY < 376)
											 {
												 if(event.getAction() == MotionEvent.ACTION_UP)
					        					  {
					        						  // On release the store page opens and the highlight
					        						  // is hidden, while the overlay stays in place.
					        						  openUnlockWebEp1();
					        						  foxJniLib.PlaySE("Ok");
					        						  
					        						  selView.setVisibility(View.INVISIBLE);
					        					  }
					        					  else 
					        					  {
					        						  if(selView != null)
							   					  	 { selView.setVisibility(View.VISIBLE);}
					        					  }
												
												 return true;
											 }
											 else 
											 {
												 if(selView != null)
												   { selView.setVisibility(View.INVISIBLE);}
											 }
											 
										 }
									}
									
									// Touches anywhere else on the overlay are still consumed, so
									// nothing underneath receives them.
									return true;
								}				
							});		
		            		
		            		// Child order sets drawing order: the background comes first and each
		            		// highlight follows its base image, so highlights draw on top.
		            		context.m_mgView = new FrameLayout(context);
		            		context.m_mgView.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT)); 
		            		context.m_mgView.addView(mgview);
		            		context.m_mgView.addView(mgFontview);
		            		context.m_mgView.addView(mgOptOutview0);		
		            		context.m_mgView.addView(mgOptOutview1);
		            		context.m_mgView.addView(mgXbtn1);
		            		context.m_mgView.addView(mgStoreBtn0);
		            		context.m_mgView.addView(mgStoreBtn1);
		            		// Attaching to the root layout shows the overlay, and the now non-null
		            		// m_mgView makes IsUpShellShow report true.
		            		context.GetRootFrameLayout().addView(context.m_mgView);	
		            	}
		            }
		            });
		    }
	     }
   }
   /**
    * Removes the overlay if present and frees the static applifierView if set. The key handler
    * stays registered, passes events through while m_mgView is null, and is reused by the next
    * CallEp1UpShell.
    */
   public void CallCloseMoreGames(){
	   context.runOnUiThread(new Runnable(){
               public void run(){
		 		if(context.m_mgView != null)
		 		{
		 			context.m_mgView.removeAllViews();
		 			context.GetRootFrameLayout().removeView(context.m_mgView);
		 			//Release m_mgView
		 			context.m_mgView = null;
		 		}
		 		if(applifierView != null)
		 		{
		 			applifierView.freeMemory();
		 			applifierView = null;
		 		}
          }
      });
   }
   public void CallMoreGames(){
	   context.runOnUiThread(new Runnable(){
		   
           public void run(){
           	// SGAgent receives the activity and runs on the UI thread.
           	SGAgent.showMoreGames(context);
           }
	   });
    }
   //------------------
   public void CallSegaIdLogin(final int dir){
   
       context.runOnUiThread(new Runnable(){
   	   
               public void run(){
            	   
            	   // The id screen check also runs on the UI thread, with the flag passed as true.
            	   SGAgent.checkAndShowSegaIdScreen(context, true);
              }
          });
       }
   
// //////////////////////////////////////////////////////////////////////////
// GameCircle
// //////////////////////////////////////////////////////////////////////////
	private final String[] SCORE_BOARDS_ID = {
			"SCORE_Z11",
			"SCORE_Z12",
			"SCORE_Z13",	
			"SCORE_Z1B",
			"SCORE_Z21",
			"SCORE_Z22",	
			"SCORE_Z23",
			"SCORE_Z2B",
			"SCORE_Z31",
			"SCORE_Z32",	
			"Score_Z33",
			"SCORE_Z3B",
			"SCORE_Z41",	
			"SCORE_Z42",
			"SCORE_Z43",
			"SCORE_Z4B",
			"SCORE_ZF1",
			"SCORE_ZF2",
			"SCORE_SS1",
			"SCORE_SS2",
			"SCORE_SS3",
			"SCORE_SS4",
			"SCORE_SS5",
			"SCORE_SS6",
			"SCORE_SS7"
	};
	
	/**
	 * Indexed by CallSubmitAchievement with ids 0 to 11.
	 */
	private final String[] ACHIEVEMENT_ID = {
			"STAGE11_CLEAR",
			"FIRST_USE_SUPER_SPIN",
			"KILL_METALSONIC_4_1",
			"SSONIC_ALL_BOSS_KILL",
			"REACH_END",
			"UPLOAD_COOP_RECORD",
			"ONLINE_50_PLAY_TAILS",
			"SPSTAGE_GET_ALL_RINGS",
			"CONTINUE_CLEAR_ALL",
			"ALL_CHAOS_EMERALDS",
			"STAGE11_CLEAR_IN_1MIN",
			"GET_ALL_RED_RING"			
	};
	
	/**
	 * Resource ids of the nine descriptions CallCommitSaveData attaches to a cloud save, indexed
	 * by tagId 0 to 8.
	 */
	private final int[] GCSAVETAG = {
			R.string.gc_SaveTag0,
			R.string.gc_SaveTag1,
			R.string.gc_SaveTag2,
			R.string.gc_SaveTag3,
			R.string.gc_SaveTag4,
			R.string.gc_SaveTag5,
			R.string.gc_SaveTag6,
			R.string.gc_SaveTag7,
			R.string.gc_SaveTag8
	};
	/**
	 * Set in GameCircleInit before the service starts and read once it is ready, so the first sync
	 * knows whether a local save existed.
	 */
	private boolean m_gc_bFirstRun;
	/**
	 * Guards every GameCircle call and stays false on builds that skip initialisation.
	 */
	private boolean m_gc_bInitted = false;
	public void GameCircleInit(){
	   // Only non-lite builds with market target 2 initialise; every other build keeps
	   // m_gc_bInitted false, so all GameCircle calls return early.
	   if( !(foxJniLib.IsLiteVersion()) && foxJniLib.GetMarketTarget() == 2)
		{
	    EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(
	    		AmazonGamesFeature.Achievements,
	    		AmazonGamesFeature.Whispersync,
	    		AmazonGamesFeature.Leaderboards);

	    		// A missing foxsave_0.dat in the app files directory, as on a fresh install, marks
	    		// a first run, which later makes the sync prefer cloud data.
	    		m_gc_bFirstRun = !(new File(context.getFilesDir().getAbsolutePath()+"/foxsave_0.dat")).isFile();
	    		AmazonGamesCallback callback = new AmazonGamesCallback() {
	    			@Override
	    			public void onServiceReady() {
	    				Log.e( "foxAGS", "onServiceReady" );
	    				// Readiness triggers the download sync, so cloud data is requested each
	    				// time the service reports ready, without any game call.
	    				CallUpdateGameData();
	    			}
	    			@Override
	    			public void onServiceNotReady(AmazonGamesStatus reason) {
	    				Log.e( "foxAGS", "onServiceNotReady" + reason.toString() );
		   
	    				// Every reason, listed or not, is only logged; the client stays not ready
	    				// and IsAgsReady keeps returning false.
	    				switch (reason)
	    				{
	    				case CANNOT_BIND:
	    				case CANNOT_AUTHORIZE:
	    				case NOT_AUTHORIZED:
	    				case NOT_AUTHENTICATED:
	    					break;
	   		  
	    				default:
	    					break;         
	    				}
	    			}
	    		};

	    		// The flag is set as soon as initialize returns, before the service is ready;
	    		// readiness itself is checked through isReady.
	    		AmazonGamesClient.initialize(context.getApplication(), callback, myGameFeatures);
	    		m_gc_bInitted = true;
		}
	 }

	public boolean IsAgsReady(){
		// The short-circuit order means AmazonGamesClient.getInstance is never queried before
		// initialize has been called.
		return ( !m_gc_bInitted || AmazonGamesClient.getInstance().isReady() == false ) ? false : true;
	}

	// AGS - LeaderBoards
	public void CallSubmitScore(final int ScoreBoardId, final int Score) {
		
		if(IsAgsReady() == false) return;
		
		// ScoreBoardId indexes the 25 board names, 0 to 24; any other value throws
		// ArrayIndexOutOfBoundsException.
		AmazonGamesClient.getInstance()
			.getLeaderboardsClient()
			.submitScore(SCORE_BOARDS_ID[ScoreBoardId], Score);
	}

	public void CallShowScoreBoards() {
		
		if(IsAgsReady() == false) return;
		
		AmazonGamesClient.getInstance()
			.getLeaderboardsClient()
			.showLeaderboardsOverlay();
	}

	// AGS - Achievements
	public void CallSubmitAchievement(final int AchievementId, final int progress) {
		
		if(IsAgsReady() == false) return;
		
		// AchievementId indexes the 12 achievement names, 0 to 11; progress is passed through
		// unchanged.
		AmazonGamesClient.getInstance()
			.getAchievementsClient()
			.updateProgress(ACHIEVEMENT_ID[AchievementId], progress);
	}

	public void CallShowAchievements() {
		
		if(IsAgsReady() == false) return;
		
		AmazonGamesClient.getInstance()
			.getAchievementsClient()
			.showAchievementsOverlay();
	}

	// AGS - Whispersync
	private void CallUpdateGameData() {
		// Downloaded data is copied into foxJniLib's static buffer, detached from the array the
		// callback received; the other outcomes are ignored.
		SynchronizeBlobCallback DownBlobCallback = new SynchronizeBlobCallback() {
			@Override
			public boolean onNewGameData(byte[] data) {
				foxJniLib.s_gc_tmpSavBuf = Arrays.copyOf(data,data.length);
				return true;
			}

			@Override
			public void onSynchronizeFailure(ErrorCode errorCode) {

			}

			@Override
			public void onAlreadySynchronized() {

			}

			@Override
			public void onGameUploadSuccess() {

			}

			@Override
			public void onConflictDeferral(){
			  
			} 
		};

		SynchronizeBlobRequest syncBlobRequest = new SynchronizeBlobRequest(
				DownBlobCallback);
		// Only on a first run is a conflict resolved to the cloud copy; otherwise the request
		// keeps its default strategy.
		if (m_gc_bFirstRun == true) {
			// takes the cloud data if there is a conflict  
			syncBlobRequest
					.setConflictStrategy(ConflictStrategy.AUTO_RESOLVE_TO_CLOUD);
		}

		AmazonGamesClient.getInstance().getWhisperSyncClient().synchronize(syncBlobRequest);
	}

	public void CallCommitSaveData(final Object dataobj, final int tagId) {
		// The cast throws ClassCastException for anything but a byte array; null data returns
		// before readiness is checked.
		final byte[] data = (byte[])dataobj;

		if (data != null) {
			if(IsAgsReady() == false) return;
			
			SynchronizeBlobCallback CommitBlobCallback = new SynchronizeBlobCallback() {
				public boolean onNewGameData(final byte[] data) {
					return true;
				}

				public void onSynchronizeFailure(final ErrorCode error) {
					Log.w( "foxAGS", "CommitBlobCallback.onSynchronizeFailure" + error.toString() );
				}
				
				public void onAlreadySynchronized() {
					Log.i( "foxAGS", "CommitBlobCallback.onAlreadySynchronized" );
				}
				public void onGameUploadSuccess() {
				}
				public void onConflictDeferral() {
					Log.i( "foxAGS", "CommitBlobCallback.onConflictDeferral" );

				}
			};
			final SynchronizeBlobProgressRequest syncBlobRequest = new SynchronizeBlobProgressRequest(CommitBlobCallback);
			syncBlobRequest.setData(data);
			// tagId picks one of the nine description strings, and values outside 0 to 8 throw
			// before anything is sent.
			syncBlobRequest.setDescription(context.getString(GCSAVETAG[tagId]));
			// Sent as a progress sync; failures and deferrals are only logged, and game data
			// offered back through the callback is not applied.
			AmazonGamesClient.getInstance().getWhisperSyncClient()
					.synchronizeProgress(syncBlobRequest);
		}
	}

	public void CallRevertSaveData() {
		
		if(IsAgsReady() == false) return;
		
		AmazonGamesClient.getInstance().getWhisperSyncClient()
				.requestRevert(new RevertBlobCallback() {
					
					// Reverted data replaces the same static buffer the download sync fills; a
					// failure or a player cancel leaves it untouched.
					public boolean onRevertedGameData(final byte[] data) {
						foxJniLib.s_gc_tmpSavBuf = Arrays.copyOf(data,data.length);
						return true;
					}
					
					public void onRevertFailure(final ErrorCode errorCode) {}
					
					public void onPlayerCancelled() {}
					
				});
	}
   
}
