/*
 * Loads details for a set of video ids from the YouTube Data API videos endpoint and reports them
 * as a VideosPack. doInBackground refreshes the token when it has expired and builds the request
 * for contentDetails, snippet and statistics. It adds a page token when one is given. fetchVideos
 * then replaces videosPack with the parsed response. onPostExecute passes videosPack to the
 * listener, so on a failure the listener gets the empty pack created with the task.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.VideosPackRefreshListener;
import com.solnovo.items.VideosPack;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetVideosTask extends AsyncTask<String ,Void, Void>{

	VideosPackRefreshListener listener = null;

	/**
	 * Starts as an empty pack so that onPostExecute can read its size when no response was parsed.
	 */
	VideosPack videosPack = new VideosPack();	

	public GetVideosTask(VideosPackRefreshListener listener) {

		this.listener = listener;

	}

	private void fetchVideos(String targetUrl) {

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

				videosPack = YouTubeParser.parseVideos(buffer.toString());

				buffer.delete(0, buffer.length());

			} catch (Exception e) {

				Logger.logError("Error GetVideosTask parsing  msg " + e.getMessage() );

			} 

		} catch (Exception e2) {

			Logger.logError("Error GetVideosTask  msg " + e2.getMessage() );

			urlConnection.disconnect();

		} finally {

			if (urlConnection != null) {

				urlConnection.disconnect();

			}    

		} 

	}

	@Override

	protected Void doInBackground(String... params) {

		String videoIds = params[0];
		// Both parameters are required. Pass an empty string, not null, when there is no page
		// token, because its length is read below.
		String pageToken = params[1];
		String token;

		String fixedUrl;

		String youtubeVersion = "v3";

		if (AppStorage.getInstance().isTokenExpired()){

			Logger.logInfo("GetVideosTask Going to Refresh Token");

			GetNewTokenTask.refreshToken();

		} else {

			Logger.logInfo("GetVideosTask Token is ok");

		}

		token = AppStorage.getInstance().getToken();

		fixedUrl = Constants.apiHost + "/youtube/"+youtubeVersion+"/videos?access_token="+token+"&part=contentDetails,snippet,statistics&id="+videoIds+"&maxResults=50";                     

		String url = fixedUrl;

		// An empty token requests the first page. For example, pageToken "ABC" appends
		// &pageToken=ABC to the fixed URL.
		if (pageToken.length() > 0){

			url = url + "&pageToken="+pageToken;

		}

		fetchVideos(url);

		return null;

	}

	@Override
	protected void onPostExecute(Void result) {

		Logger.logInfo("onChannelVideosReady " + videosPack.videos.size());

		listener.onVideosRefreshed(videosPack);

	}

}
