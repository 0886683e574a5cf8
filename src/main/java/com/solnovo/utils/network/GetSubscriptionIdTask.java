/*
 * Decides between subscribing and unsubscribing for one channel. doInBackground takes the channel
 * id as its first parameter and refreshes the access token when AppStorage reports it expired. It
 * then queries the subscriptions endpoint for the signed-in account and that channel, returning
 * the parsed subscription id or an empty string. onPostExecute checks the locally saved subscribed
 * channel ids, not the server result: an unsaved channel starts a SubscribeTask, and a saved one
 * starts an UnsubscribeTask with the fetched id as its parameter. The views given to the
 * constructor are handed on to whichever follow-up task runs.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks up the signed-in account's subscription id for one channel, then starts a subscribe or
 * unsubscribe task depending on whether that channel is among the saved subscribed channel ids.
 */
public class GetSubscriptionIdTask extends AsyncTask<String ,Void, String>{
			
	public static int STATE_IDLE = 0;
	public static int STATE_ACTIVE = 1;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes background writes
	 * visible to onPostExecute.
	 */
	String channelId;
			
	ImageView button = null;

	ProgressBar progressBar = null;
	
	View subscriptionBadge = null;
	
	TextView subscriberBadgeText = null;
	TextView subscriberCount = null;
	
	public GetSubscriptionIdTask(ImageView button, TextView textViewSubscribers, ProgressBar progressBar){
		
		this.button = button;
		this.progressBar = progressBar;
		this.subscriberCount = textViewSubscribers;
		
	}
			
	private String fetchSubscriptionId(String targetUrl) {
		
		URL link = null;
		
		// The empty string is returned for a non-200 status, a null stream or any exception, and
		// UnsubscribeTask then receives it as its parameter.
		String subscriptionId = "";
		
		HttpURLConnection urlConnection = null;
						
		 try {
			
			link = new URL(targetUrl);
			urlConnection = (HttpURLConnection) link.openConnection();
				    
		    if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
		    	
		    	return subscriptionId;
		    
		    } 
		         	
		    InputStream inputStream = urlConnection.getInputStream();
					
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			
			StringBuilder buffer = new StringBuilder();
								
			if (inputStream == null) {
								
				return subscriptionId;
			            			            
			}
							
			String line;
				   			
			try {
				
				while ( (line = reader.readLine()) != null) {
					
						buffer.append(line);				
									
				}
				
				// The raw response is logged only after parsing succeeds; a parse exception skips
				// the log and keeps the empty id.
				subscriptionId = YouTubeParser.parseSubscriptionId(buffer.toString());
				Logger.logInfo(buffer.toString());
				  
			} catch (Exception e) {
				
				Logger.logError("Error GetSubscriptionIdTask parsing  msg " + e.getMessage() );
							
			} 
			 	    
		 } catch (Exception e2) {
			
			 Logger.logError("Error GetSubscriptionIdTask  msg " + e2.getMessage() );
			 
			 urlConnection.disconnect();
			 
		 } finally {
		      
			 if (urlConnection != null) {
			     urlConnection.disconnect();
			 }
		 }
		 	
		return subscriptionId;
					
	}
	
	@Override
	
	protected String doInBackground(String... params) {
	 
		   
		   channelId = params[0];
		   
		   if (AppStorage.getInstance().isTokenExpired()){
			   
			   Logger.logInfo("GetSubscriptionIdTask Going to Refresh Token");
			   
			   // getToken is called after this branch, so the URL carries whatever token
			   // AppStorage holds once refreshToken returns.
			   GetNewTokenTask.refreshToken();
			   
		   } else {
			   
			   Logger.logInfo("GetSubscriptionIdTask Token is ok");
			   
		   }
		 
		   // part=id asks only for subscription ids, and mine=true with forChannelId narrows the
		   // result to the signed-in account's subscription to this one channel, if there is one.
		   return fetchSubscriptionId(Constants.apiHost + "/youtube/v3/subscriptions?access_token="+AppStorage.getInstance().getToken()
	    		   																		   +"&part=id&mine=true" 
	    		   																		   +"&forChannelId="+channelId
	    		   																		   +"&key=YOUR_API_KEY");
	      
	}
		
	@Override
	
	protected void onPostExecute(String result) {
				
		// The choice depends on AccountPreferences, not on whether result is empty, so a saved
		// channel whose lookup failed still starts UnsubscribeTask with an empty id.
		if (!AccountPreferences.getInstance().getSubscribedChannelIds().contains(channelId)) {
			
			new SubscribeTask(button, subscriberCount, progressBar).execute(channelId);			
			
		} else {
			
			// A null button selects the container-based UnsubscribeTask; subscriptionBadge and
			// subscriberBadgeText are not set by this constructor.
			if (button != null){
							
				new UnsubscribeTask(button, subscriberCount, progressBar, channelId).execute(result);
				
			} else  {
				
				new UnsubscribeTask(subscriptionBadge, progressBar, subscriberBadgeText, channelId).execute(result);
				
			} 
			 
			
		}
		
		
	}
		
}
