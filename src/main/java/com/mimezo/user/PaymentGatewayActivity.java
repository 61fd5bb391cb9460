package com.mimezo.user;

import android.content.Context;
import android.content.Intent;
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
		String valAdvance = i.getIntExtra("advance", 0) + "";
		String valPaymentPageType = i.getStringExtra("payment_page");

		String valGcmId = i.getStringExtra("mobiletag");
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

				Toast toast = Toast.makeText(ctx, "No internet!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

		String payPageUrl = "https://paysite.example/process-payment?id="
				+ valVId;
		
		String postData = "name" + "=" + valName + "&" + "u_id" + "=" + valUId
				+ "&" + "email" + "=" + valEmail + "&" + "mobile" + "="
				+ valMobile + "&" + "pickup_time" + "=" + valPickupTime + "&"
				+ "state" + "=" + valState + "&" + "city" + "=" + valCity + "&"
				+ "area" + "=" + valArea + "&" + "address" + "=" + valAddress
				+ "&" + "request_token" + "=" + valRequestToken + "&"
				+ "access_token" + "=" + valAccessToken + "&" + "origin" + "="
				+ valOrigin + "&" + "destination" + "=" + valDestination + "&"
				+ "start" + "=" + valStart + "&" + "end" + "=" + valEnd + "&"
				+ "v_id" + "=" + valVId + "&" + "price" + "=" + valPrice + "&"
				+ "advance" + "=" + valAdvance + "&" + "payment_page" + "="
				+ valPaymentPageType + "&" + "mobile_tag" + "=" + valGcmId;

		webview.postUrl(CallGetApiAsynTask.serverUrl(payPageUrl), EncodingUtils.getBytes(postData, "BASE64"));

	}

	// This function just converts the data recieved to a string so you can see
	// the values the server sends back.
	public String convertToString(InputStream is) {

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
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}
}
