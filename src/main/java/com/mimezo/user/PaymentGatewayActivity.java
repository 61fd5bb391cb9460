/*
 * Opens a payment page inside a WebView by POSTing booking and user fields passed in the starting
 * Intent. onCreate reads those extras plus the stored user id. It installs a WebViewClient that
 * hides the progress bar when a page finishes, shows a toast on load errors and handles each
 * navigation itself. It then builds a form body and posts it to the address returned by
 * CallGetApiAsynTask.serverUrl. convertToString turns a response stream into text for the log
 * written during navigation.
 */
package com.mimezo.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.webservices.CallGetApiAsynTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;

public class PaymentGatewayActivity extends DashboardActivity {

	private WebView webview;

	ProgressBar progressLoading;
	Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_webpage);

		ctx = this;
		webview = (WebView) findViewById(R.id.webView);
		progressLoading = (ProgressBar) findViewById(R.id.progressBar);
		// Stays visible until onPageFinished hides it.
		progressLoading.setVisibility(View.VISIBLE);

		// Collect Data form calling activity
		Intent i = getIntent();
		String valName = i.getStringExtra("name");
		String valEmail = i.getStringExtra("email");
		String valMobile = i.getStringExtra("mobile");
		String valPickupTime = i.getStringExtra("pickuptime");
		String valState = i.getStringExtra("state");
		String valCity = i.getStringExtra("city");
		String valArea = i.getStringExtra("area");
		String valAddress = i.getStringExtra("address");
		String valRequestToken = i.getStringExtra("request_token");
		String valAccessToken = i.getStringExtra("access_token");
		String valOrigin = i.getStringExtra("origin");
		String valDestination = i.getStringExtra("destination");
		String valStart = i.getStringExtra("start");
		String valEnd = i.getStringExtra("end");
		String valVId = i.getStringExtra("v_id");
		String valPrice = i.getStringExtra("price");
		// advance arrives as an int extra that defaults to 0 when absent, and is turned into text
		// for the body; e.g. 500 becomes "500".
		String valAdvance = i.getIntExtra("advance", 0) + "";
		String valPaymentPageType = i.getStringExtra("payment_page");

		String valGcmId = i.getStringExtra("mobiletag");
		// u_id comes from stored preferences, not from the Intent.
		String valUId = SPManager.getStringValueFromSP("userid");

		// Now create your POST request with the data collected above
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				progressLoading.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				// The same toast is shown whatever errorCode or description report.
				Toast toast = Toast.makeText(ctx, "No internet!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the new URL in this WebView, then also fetches it with a separate HttpGet
				// and logs the body only on status 200 with a non-null entity. Returning true
				// tells the WebView the navigation is already handled. Any exception from the
				// extra request is ignored.
				view.loadUrl(url);

				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse response = new DefaultHttpClient()
							.execute(httpGet);
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							InputStream instream = entity.getContent();
							Log.i("Mydata", convertToString(instream));
						}

					}
				} catch (Exception e) {

				}
				return true;
			}
		});

		// v_id goes both into this query string and into the body as a form field.
		String payPageUrl = "https://paysite.example/process-payment?id="
				+ valVId;
		
		// Each value is URL-encoded, so a space, "&" or "=" in it keeps the fields apart.
		String postData = "name" + "=" + Uri.encode(valName) + "&" + "u_id" + "=" + Uri.encode(valUId)
				+ "&" + "email" + "=" + Uri.encode(valEmail) + "&" + "mobile" + "="
				+ Uri.encode(valMobile) + "&" + "pickup_time" + "=" + Uri.encode(valPickupTime) + "&"
				+ "state" + "=" + Uri.encode(valState) + "&" + "city" + "=" + Uri.encode(valCity) + "&"
				+ "area" + "=" + Uri.encode(valArea) + "&" + "address" + "=" + Uri.encode(valAddress)
				+ "&" + "request_token" + "=" + Uri.encode(valRequestToken) + "&"
				+ "access_token" + "=" + Uri.encode(valAccessToken) + "&" + "origin" + "="
				+ Uri.encode(valOrigin) + "&" + "destination" + "=" + Uri.encode(valDestination) + "&"
				+ "start" + "=" + Uri.encode(valStart) + "&" + "end" + "=" + Uri.encode(valEnd) + "&"
				+ "v_id" + "=" + Uri.encode(valVId) + "&" + "price" + "=" + Uri.encode(valPrice) + "&"
				+ "advance" + "=" + Uri.encode(valAdvance) + "&" + "payment_page" + "="
				+ Uri.encode(valPaymentPageType) + "&" + "mobile_tag" + "=" + Uri.encode(valGcmId);

		// postUrl sends the byte form of postData as the body of a POST to the address serverUrl
		// produces.
		webview.postUrl(CallGetApiAsynTask.serverUrl(payPageUrl), EncodingUtils.getBytes(postData, "BASE64"));

	}

	// This function just converts the data recieved to a string so you can see
	// the values the server sends back.
	public String convertToString(InputStream is) {

		// Reads line by line and adds "\n" after each line, so "a\r\nb" yields "a\nb\n". On an
		// IOException it returns whatever was read so far.
		StringBuffer buffer = new StringBuffer();
		BufferedReader in = new BufferedReader(new InputStreamReader(is));

		String line = "";
		try {
			while ((line = in.readLine()) != null) {
				line = line + "\n";
				buffer.append(line);
			}
		} catch (IOException e) {
		}
		String data = buffer.toString();
		return data;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super so the slide animations replace the default closing transition.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}
}
