/*
 * Exchanges the authorization code held in AppStorage for OAuth tokens on a background thread and
 * writes the results back into AppStorage. doInBackground ignores its parameters and calls
 * exchangeCode. exchangeCode POSTs to the token URL built from the code, reads the whole body,
 * parses it with YouTubeParser.parseRefreshToken and stores the expiration, access token and
 * refresh token. onPostExecute then notifies the listener on the UI thread whether or not the
 * exchange succeeded, so callers must read AppStorage to learn the outcome.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.CompletionListener;
import com.solnovo.items.RefreshTokenPack;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.network.webview.OAuthUrls;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetRefreshTokenTask extends AsyncTask<String ,Void, Void> {
		
	/**
	 * Must be non-null, because onPostExecute calls it with no check.
	 */
	CompletionListener callback = null;
	
	public GetRefreshTokenTask(CompletionListener listener){
		
		this.callback = listener;
		
	}		
	public void exchangeCode() {
		
		URL link = null;
				
		HttpURLConnection urlConnection = null;
		
		String tokenUrl = OAuthUrls.getTokenUrl(AppStorage.getInstance().getCode());			
						
		try {

		      link = new URL(tokenUrl);
		      urlConnection = (HttpURLConnection) link.openConnection();
		      urlConnection.setRequestMethod("POST");	
		      
		      // A non-200 status returns before anything is written to AppStorage; the finally
		      // block still disconnects, and the listener is still called.
		      if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {		    	  
		    	  
		    	  return;
		    	  
		      }
		      
		      InputStream inputStream = urlConnection.getInputStream();
			
		      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		      
		      StringBuilder buffer = new StringBuilder();
		      		      
		      if (inputStream != null) {
		    	  
		    	  String line;
		    	  
		    	  try {
		    		  
					// readLine strips line terminators, so the body is joined without newlines
					// before it is parsed.
					while ( (line = reader.readLine()) != null) {
						
							buffer.append(line);		
						
					}
					
					RefreshTokenPack parsedValues = YouTubeParser.parseRefreshToken(buffer.toString());		
					
					// The expiration is stored as the string form of whatever getExpire returns.
					AppStorage.getInstance().setExpiration(String.valueOf(parsedValues.getExpire()));
					AppStorage.getInstance().setToken(parsedValues.getToken());	
					AppStorage.getInstance().setRefreshToken(parsedValues.getRefreshToken());	
														
				} catch (Exception e) {
					
					Logger.logError("Error GetRefreshTokenTask parsing msg " + e.getMessage() );
					
				}							 					 		       		     
		      }	
			   
		    }	  
			catch (Exception e2) {
				
				Logger.logError("Error GetRefreshTokenTask  msg " + e2.getMessage() );
				
				return;
			      
			}
		   finally {
		      
				if (urlConnection != null) {
					
			     urlConnection.disconnect();
			    	 
				}
				
			}
	}
	
	@Override
	
	protected void onPostExecute(Void result) {
		
		   
		   this.callback.onCompleted();
			     			
	}
	
	@Override
	
	protected Void doInBackground(String... params) {
	 
		   exchangeCode();
		   
		   return null;
	      
	}

}
