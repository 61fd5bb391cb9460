package com.mimezo.user.utility;

import android.app.Application;
import android.content.SharedPreferences;

import com.mimezo.user.webservices.CallGetApiAsynTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The application: holds the two preference stores, the last search page and the labels of the
 * filter lists, and sets up the image loader.
 */
public class MyApp extends Application {

	public static SharedPreferences preference;
	public static SharedPreferences preferenceFilter;
	// The last page of the current search.
	public static int page;
	// The labels the filter lists show, set by FilterAdapter.
	public static String[] arrayAmenities = new String[0];
	public static String[] arrayMakeModel = new String[0];
	public static String[] arraySeats = new String[0];

	@Override
	public void onCreate() {
		super.onCreate();
		preference = getSharedPreferences("user", MODE_PRIVATE);
		preferenceFilter = getSharedPreferences("filter", MODE_PRIVATE);

		// Photo urls follow the same server setting as the api calls.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
						return super.createConnection(CallGetApiAsynTask.serverUrl(url), extra);
					}
				}).build());
	}
}
