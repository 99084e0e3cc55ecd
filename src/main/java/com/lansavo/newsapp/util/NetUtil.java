package com.lansavo.newsapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP requests that return the reply body as text. A reply other than 200 throws
 * HttpResponseException, a ClientProtocolException.
 */
public class NetUtil {

	public static String postDataByGet(String url) throws IOException {
		return execute(new HttpGet(url));
	}

	/**
	 * GET with the map as its query. With no usable network this throws UnknownHostException, as
	 * a lookup would.
	 */
	public static String postDataByGet(Map<String, String> map, String uri, Context context)
			throws IOException {
		if (!checkNetIsAccess(context)) {
			throw new UnknownHostException("no network");
		}
		String query = URLEncodedUtils.format(toPairs(map), "UTF-8");
		return execute(new HttpGet(query.length() == 0 ? uri : uri + "?" + query));
	}

	/**
	 * Form POST of the map.
	 */
	public static String postData(Map<String, String> map, String uri) throws IOException {
		HttpPost post = new HttpPost(uri);
		post.setEntity(new UrlEncodedFormEntity(toPairs(map), "UTF-8"));
		return execute(post);
	}

	public static boolean checkNetIsAccess(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static List<NameValuePair> toPairs(Map<String, String> map) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}

	private static String execute(HttpUriRequest request) throws IOException {
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15 * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 15 * 1000);
		HttpResponse response = client.execute(request);
		int status = response.getStatusLine().getStatusCode();
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (status != HttpStatus.SC_OK) {
			throw new HttpResponseException(status, body);
		}
		return body;
	}
}
