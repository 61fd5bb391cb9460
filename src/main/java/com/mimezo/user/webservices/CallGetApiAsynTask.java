package com.mimezo.user.webservices;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Makes one server call. The first list holds the "url" pair. With three lists the second and
 * third are sent as the query of a GET, with two the second is posted as a form, with one the url
 * is fetched as it is. Returns the response body, or the exception's text when the call fails.
 */
public class CallGetApiAsynTask extends AsyncTask<List<NameValuePair>, Void, String> {

	/**
	 * When the system property "api.server" is set (e.g. http://127.0.0.1:8765), it replaces the
	 * scheme and host of the url; path and query are kept.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("api.server");
		return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		String url = "";
		for (NameValuePair pair : params[0]) {
			if (pair.getName().equals("url"))
				url = serverUrl(pair.getValue());
		}
		try {
			HttpUriRequest request;
			if (params.length == 2) {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(params[1], "UTF-8"));
				request = post;
			} else if (params.length == 3) {
				List<NameValuePair> query = new ArrayList<NameValuePair>(params[1]);
				query.addAll(params[2]);
				request = new HttpGet(url + "?" + URLEncodedUtils.format(query, "UTF-8"));
			} else {
				request = new HttpGet(url);
			}
			return EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
		} catch (Exception e) {
			return e.toString();
		}
	}
}
