/*
 * Sends JSON requests to a backend over HTTP POST and turns each reply into an integer status.
 * Every public method runs the same steps: relax StrictMode, build a new client and a POST with a
 * UTF-8 JSON body, read the whole reply into a string, shut the client down, then parse that
 * string. The constructor opens the "akgnews" preferences and an editor, which CreateNewUser uses
 * to save the returned user token. The client, post and response fields are replaced by each call
 * rather than kept between calls.
 */
package cybevia.akgpr.net.ServerConnection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionMethods {

	Context Activity;
	/**
	 * The base URL is built once per instance from the "cybevia.server" system property, or a
	 * fixed default host when it is unset, always on port 3001; the feedback call builds its own
	 * URL on port 10001.
	 */
	private final String ip = "http://" + System.getProperty("cybevia.server", "203.0.113.10") + ":3001";
	HttpResponse response;
	HttpClient httpclient;
	HttpPost httppost;
	public SharedPreferences pref;
	public SharedPreferences.Editor editor;


	/**
	 * permitAll turns off StrictMode's checks, so network I/O done on the calling thread,
	 * including the main thread, does not throw NetworkOnMainThreadException.
	 */
	StrictMode.ThreadPolicy policy =
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
	JSONArray contacts = null;


	/**
	 * Must run before any request method, because install_sharedp creates the editor that
	 * CreateNewUser writes to.
	 */
	public ConnectionMethods(Context activity) {

		this.Activity = activity;
		install_sharedp();
	}

	/**
	 * Returns 1 only when the reply parses as a JSON object with a "usertoken" string, which is
	 * then saved; for example {"usertoken":"abc"} stores "abc" and returns 1, while a missing key
	 * returns 0.
	 */
	public int CreateNewUser(JSONObject post)

	{


		Log.e("connection_1 : ", "connection start");

		StrictMode.setThreadPolicy(policy);
		String result = "";

		InputStream is = null;


		httpclient = new DefaultHttpClient();


		httppost = new HttpPost(ip + "/creatuser");

		try {

			String ss = post.toString();
			httppost.setEntity(new StringEntity(ss, "UTF8"));
			httppost.setHeader("Content-type", "application/json");
			Log.e("con_4", "con");
		} catch (Exception e) {
			Log.e("con_5", "con : " + e);
		}

		try {
			Log.e("con_6", "con");
			try {
				response = httpclient.execute(httppost);
			} catch (Exception es) {
				Log.e("connnn", "exception : " + es);
			}
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

		} catch (Exception e) {
			Log.e("con_7", "con : " + e);
		}


		//convert response to string
		try {
			Log.e("con_8", "con");
			// Reads line by line and adds "\n" after each line, so a body of "a\nb" becomes
			// "a\nb\n". The buffer size of 8 only controls how much is read at a time.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF8"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();

			result = sb.toString();
			result.trim();

			Log.e("con_9", "con");

		} catch (Exception e) {
			Log.e("con_10", "con : " + e);
		}
		// Releases this client's connections; the next call builds a new client, so this object is
		// never reused.
		httpclient.getConnectionManager().shutdown();


		// Stays 0 unless parsing succeeds. The earlier steps only log their exceptions, and an
		// empty result string makes the JSONObject constructor throw JSONException, which also
		// gives 0.
		int result2 = 0;
		//parsing data
		try {
			JSONObject json_data = new JSONObject(result);

			String usertoken_ = json_data.getString("usertoken");
			//save the user token in shared preferences
			editor.putString("usertoken", usertoken_);
			// commit writes the token synchronously before the method returns 1.
			editor.commit();
			result2 = 1;

		} catch (JSONException e1) {
			Log.e("con_13", "con : " + e1);
		}

		return result2;

	}


	/**
	 * Expects the reply to be a JSON array whose first element has an integer "result". For
	 * example, [{"result":1}] gives 1, while [{"result":0}] or a bare {"result":1} gives 0.
	 */
	public int UpdateUser(JSONObject post)

	{


		Log.e("connection_1 : ", "connection start");

		StrictMode.setThreadPolicy(policy);
		String result = "";

		InputStream is = null;


		httpclient = new DefaultHttpClient();


		httppost = new HttpPost(ip + "/api/main/updateuser");

		try {

			String ss = post.toString();
			httppost.setEntity(new StringEntity(ss, "UTF8"));
			httppost.setHeader("Content-type", "application/json");
			Log.e("con_4", "con");
		} catch (Exception e) {
			Log.e("con_5", "con : " + e);
		}

		try {
			Log.e("con_6", "con");
			try {
				response = httpclient.execute(httppost);
			} catch (Exception es) {
				Log.e("connnn", "exception : " + es);
			}
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

		} catch (Exception e) {
			Log.e("con_7", "con : " + e);
		}


		//convert response to string
		try {
			Log.e("con_8", "con");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF8"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();

			result = sb.toString();
			result.trim();

			Log.e("con_9", "con");

		} catch (Exception e) {
			Log.e("con_10", "con : " + e);
		}
		httpclient.getConnectionManager().shutdown();


		int result2 = 0;
		//parsing data
		try {
			JSONArray json_array = new JSONArray(result);

			JSONObject json_data = json_array.getJSONObject(0);

			if(json_data.getInt("result") == 1)
				result2 = 1;
			else
				result2 = 0;

		} catch (JSONException e1) {
			Log.e("con_13", "con : " + e1);
		}

		return result2;

	}


	/**
	 * Uses the same array-based reply check as UpdateUser, but posts to the updateusergcm
	 * endpoint.
	 */
	public int UpdateUserGcm(JSONObject post)

	{


		Log.e("connection_1 : ", "connection start");

		StrictMode.setThreadPolicy(policy);
		String result = "";

		InputStream is = null;


		httpclient = new DefaultHttpClient();


		httppost = new HttpPost(ip + "/api/main/updateusergcm");

		try {

			String ss = post.toString();
			httppost.setEntity(new StringEntity(ss, "UTF8"));
			httppost.setHeader("Content-type", "application/json");
			Log.e("con_4", "con");
		} catch (Exception e) {
			Log.e("con_5", "con : " + e);
		}

		try {
			Log.e("con_6", "con");
			try {
				response = httpclient.execute(httppost);
			} catch (Exception es) {
				Log.e("connnn", "exception : " + es);
			}
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

		} catch (Exception e) {
			Log.e("con_7", "con : " + e);
		}


		//convert response to string
		try {
			Log.e("con_8", "con");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF8"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();

			result = sb.toString();
			result.trim();

			Log.e("con_9", "con");

		} catch (Exception e) {
			Log.e("con_10", "con : " + e);
		}
		httpclient.getConnectionManager().shutdown();


		int result2 = 0;
		//parsing data
		try {
			JSONArray json_array = new JSONArray(result);

			JSONObject json_data = json_array.getJSONObject(0);

			if(json_data.getInt("result") == 1)
				result2 = 1;
			else
				result2 = 0;

		} catch (JSONException e1) {
			Log.e("con_13", "con : " + e1);
		}

		return result2;

	}


	//for feedback
	public int AddFeedbackContent(String cat , String boddycontent , String packageName) {

		// Builds its own body with the keys pname, cat and body_content. The "" + prefix turns a
		// null argument into the text "null" instead of leaving the key out.
		Log.e("connection_1 : ", "connection start");

		StrictMode.setThreadPolicy(policy);
		String result = "";

		InputStream is = null;


		httpclient = new DefaultHttpClient();

		// Uses the same host property and default as the ip field, but on port 10001 and without
		// the ip prefix.
		String url_feedback = "http://" + System.getProperty("cybevia.server", "203.0.113.10") + ":10001/add_feedback";

		httppost = new HttpPost(url_feedback);

		try {

			JSONObject json = new JSONObject();
			try {
				json.put("pname", "" + packageName);
				json.put("cat", "" + cat);
				json.put("body_content", "" + boddycontent);
			} catch (Exception e) {
				Log.e("con_2", "con : " + e);
			}



			String ss = json.toString();
			httppost.setEntity(new StringEntity(ss, "UTF8"));
			httppost.setHeader("Content-type", "application/json");
			Log.e("con_4", "con");
		} catch (Exception e) {
			Log.e("con_5", "con : " + e);
		}

		try {
			Log.e("con_6", "con");
			try {
				response = httpclient.execute(httppost);
			} catch (Exception es) {
				Log.e("connnn", "exception : " + es);
			}
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

		} catch (Exception e) {
			Log.e("con_7", "con : " + e);
		}


		//convert response to string
		try {
			Log.e("con_8", "con");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF8"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();

			result = sb.toString();
			result.trim();

			Log.e("con_9", "con");

		} catch (Exception e) {
			Log.e("con_10", "con : " + e);
		}
		httpclient.getConnectionManager().shutdown();


		int result2 = 0;
		//parsing data
		try {
			Log.e("json result", ""+result);
			JSONObject json_data = new JSONObject(result);
			// A reply of 1 or 2 is passed straight through and any other value gives 0, so
			// {"result":2} returns 2 and {"result":5} returns 0.
			int res = json_data.getInt("result");
			if (res == 1)
				result2 = 1;
			else if (res == 2)
				result2 = 2;
			//any other result means a server error

		} catch (JSONException e1) {
			Log.e("con_13", "con : " + e1);
		}

		return result2;

	}


	/**
	 * Opens the private "akgnews" preferences file and keeps a single editor, which later commits
	 * reuse.
	 */
	public void install_sharedp() {
		pref = Activity.getSharedPreferences("akgnews", Context.MODE_PRIVATE);
		editor = pref.edit();

	}

}
