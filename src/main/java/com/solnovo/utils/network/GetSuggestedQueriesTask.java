/*
 * Fetches search autocomplete suggestions for one query. doInBackground refreshes the token when
 * AppStorage reports it expired. It builds the request from the device language, the URL-encoded
 * query and the current token, and hands it to fetchSuggestions. That method reads the body as a
 * JSON array and copies the strings of its second element into the suggestions list, which
 * onPostExecute passes to the listener on the UI thread. A failure leaves the list empty or partly
 * filled, and the listener is still called.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.SuggestionsListener;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class GetSuggestedQueriesTask extends AsyncTask<String,Void,Void> {

	/**
	 * Filled on the background thread and handed to the listener as is, so an empty list means
	 * either no suggestions or a failed request.
	 */
	ArrayList<String> suggestions = new ArrayList<String>();
	SuggestionsListener listener = null;

	public GetSuggestedQueriesTask(SuggestionsListener callback){

		this.listener = callback;

	}

	private void fetchSuggestions(String targetUrl) {

		URL link = null;

		HttpURLConnection urlConnection = null;

		try {

			link = new URL(targetUrl);
			urlConnection = (HttpURLConnection) link.openConnection();

			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {

				return;

			} 

			InputStream inputStream = urlConnection.getInputStream();

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

			StringBuilder buffer = new StringBuilder();

			if (inputStream == null) {

				return;
				
			}

			String line;

			try {

				while ( (line = reader.readLine()) != null) {

					buffer.append(line);    

				}   
				
				JSONArray jsonarray = new JSONArray(buffer.toString());
				
				// Suggestions are here
				
				try {
					
					JSONArray suggestionsArray;
					
					// Index 1 holds the suggestion array. For a body like ["cat",["cat
					// videos","cats"]], the list becomes cat videos, cats.
					suggestionsArray = jsonarray.getJSONArray(1);
					
					for (int i=0; i<suggestionsArray.length(); i++) {
						
						suggestions.add(suggestionsArray.get(i).toString());
						
					}
					
				} catch (JSONException e) {
					
					// Strings added before a JSONException stay in the list, and the response is
					// still logged below.
					e.printStackTrace();
					
				} 
				
				Logger.logInfo(buffer.toString());   


			} catch (Exception e) {

				Logger.logError("Error GetSuggestedQueriesTask parsing  msg " + e.getMessage() );

			} 

		} catch (Exception e2) {

			urlConnection.disconnect();

			Logger.logError("Error GetSuggestedQueriesTask  msg " + e2.getMessage() );

		} finally {

			if (urlConnection != null) {

				urlConnection.disconnect();

			}    

		} 

	}

	@Override

	protected Void doInBackground(String... params) {

		String query = params[0];
		String token;

		if (AppStorage.getInstance().isTokenExpired()){

			Logger.logInfo("GetSuggestedQueriesTask Going to Refresh Token");

			GetNewTokenTask.refreshToken();

		} else {

			Logger.logInfo("GetSuggestedQueriesTask Token is ok");

		}

		token = AppStorage.getInstance().getToken();

		fetchSuggestions(Constants.suggestHost + "/complete/search?hl="+Locale.getDefault().getLanguage()+"&ds=yt&q=" 
				+encodeParam(query)+"&output=firefox&access_token="+token);

		return null;

	}

	/**
	 * Encodes the value for use in a query string, so "cat videos" becomes cat+videos; the raw
	 * value is returned only if UTF-8 were unsupported.
	 */
	private static String encodeParam(String value) {

		try {

			return URLEncoder.encode(value, "UTF-8");

		} catch (UnsupportedEncodingException e) {

			return value;

		}

	}

	@Override
	protected void onPostExecute(Void result) {

		Logger.logInfo("onSuggestedQueries "+suggestions.size());

		listener.onSuggestions(suggestions);

	}

}
