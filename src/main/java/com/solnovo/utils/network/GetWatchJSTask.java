/*
 * Downloads the text at one URL and passes it to a MessageListener on the UI thread.
 * doInBackground fetches only when exactly one parameter is given; otherwise, or on any error, the
 * listener receives an empty string.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.MessageListener;
import com.solnovo.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetWatchJSTask extends AsyncTask<String ,Void, String>{

	MessageListener listener = null;

	public GetWatchJSTask(MessageListener listener) {

		this.listener = listener;

	}

	private String fetchWatchJs(String targetUrl) {

		String result = "";

		URL link = null;

		HttpURLConnection urlConnection = null;

		try {

			link = new URL(targetUrl);

			urlConnection = (HttpURLConnection) link.openConnection();

			// No status check is made here. For an error status getInputStream throws, and the
			// outer catch leaves the result empty.
			InputStream inputStream = urlConnection.getInputStream();

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

			StringBuilder buffer = new StringBuilder();

			if (inputStream == null) {

				return result;

			}

			String line;

			try {

				while ( (line = reader.readLine()) != null) {

					// readLine drops line terminators, so a body of "a", a newline and "b" is
					// returned as ab.
					buffer.append(line );    

				}   

				result = buffer.toString();

				Logger.logInfo(buffer.toString());

			} catch (Exception e) {

				Logger.logError("Error GetWatchJSTask  " + targetUrl + " msg " + e.getMessage() );

			} 

		} catch (Exception e2) {

			Logger.logError("Error GetWatchJSTask parsing  " + targetUrl + " msg " + e2.getMessage() );

		} finally {

			if (urlConnection != null) {

				urlConnection.disconnect();

			}

		}

		return result;

	}

	@Override

	protected String doInBackground(String... params) {
		
		String result = "";

		if (params.length == 1){

			result = fetchWatchJs(params[0]);

		}

		return result;


	}

	@Override
	protected void onPostExecute(String result) {

		listener.onMessage(result);

	}


}
