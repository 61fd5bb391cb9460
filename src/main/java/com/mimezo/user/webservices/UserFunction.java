/*
 * Each backend endpoint gets a static method that puts the endpoint address and its parameters
 * into lists of name-value pairs, starts a CallGetApiAsynTask with them and waits for its result,
 * so each method hands the raw response text back synchronously. Two tokens held through SPManager
 * link the calls. getRequestToken stores request_token, which the states, cities, register, login
 * and password methods read. loginUser and userRefresh store access_token, which the details,
 * make-model, booking-details, rating and cancel methods read. getRequestToken must therefore run
 * before the request-token calls, and a successful login or refresh must come before the
 * access-token calls. When the task is interrupted or fails, some methods return the exception's
 * text and the others return null.
 */
package com.mimezo.user.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.sharedpreferences.SPManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserFunction {

	/**
	 * Fetches a request token and stores it, but returns the whole response text rather than the
	 * token, so callers that need the token read it back from SPManager.
	 */
	public static String getRequestToken() {

		String responseString = "";
		// The task gets a single list holding only the endpoint address, with no get marker and no
		// parameter list, unlike the GET-style calls below.
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url",
				"https://api.cabs.example/mauth"));

		// A new task instance is created per call because an AsyncTask instance can be executed
		// only once.
		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask().execute(urlParameters);

		try {
			// get() blocks the calling thread until the task finishes. An interrupt, or an
			// exception thrown inside the task, arrives here as one of the two checked exceptions
			// caught below.
			responseString = mytask.get();

			String request_token = "";

			boolean isSucess = MyJsonParser.isSuccess(responseString);

			// The token is nested: the response's data member is pulled out as a JSON string, and
			// request_token is then read from that string.
			if (isSucess) {
				String dataJsonString = MyJsonParser.getString(responseString,
						"data");
				request_token = MyJsonParser.getString(dataJsonString,
						"request_token");
			}

			// This runs whether or not the response reported success. A failed response therefore
			// replaces any earlier stored token with an empty string, and later calls send that
			// value. An exception skips this line and leaves the old token in place.
			SPManager.putStringValueSP("request_token", request_token);

			return responseString;
		} catch (InterruptedException e) {
			e.printStackTrace();
			// The exception's text is returned in place of a response body, so this method never
			// returns null.
			return e.toString();
		} catch (ExecutionException e) {
			e.printStackTrace();
			return e.toString();

		}

	}

	/**
	 * Requests the states using the stored request token. Returns the raw response, or null if the
	 * task is interrupted or fails.
	 */
	public static String getStates() {

		String responseString = "";
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/term/states"));
		List<NameValuePair> loadParameters = new ArrayList<NameValuePair>();
		// The get marker joins the address list. loadParameters gets no entries and is passed only
		// as the third argument.
		urlParameters.add(new BasicNameValuePair("get", "get"));
		List<NameValuePair> getparams = new ArrayList<NameValuePair>();
		// The value is whatever getRequestToken last stored, so this call depends on
		// getRequestToken having run first.
		getparams.add(new BasicNameValuePair("request_token", SPManager.getStringValueFromSP("request_token")));
		// Three lists go to the task in a fixed order: address plus marker, then query parameters,
		// then the empty list.
		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask().execute(urlParameters, getparams, loadParameters);

		try {
			responseString = mytask.get();
			return responseString;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same request shape as getStates, with the state argument sent alongside the stored request
	 * token. Returns null on an interrupted or failed task.
	 */
	public static String getCities(String state) {

		String responseString = "";
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/term/cities"));
		List<NameValuePair> loadParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("get", "get"));
		List<NameValuePair> getparams = new ArrayList<NameValuePair>();
		getparams.add(new BasicNameValuePair("request_token", 
				SPManager.getStringValueFromSP("request_token")));
		getparams.add(new BasicNameValuePair("state", state));
		
		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask().execute(urlParameters, getparams, loadParameters);

		try {
			responseString = mytask.get();
			return responseString;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	
	/**
	 * The caller supplies the endpoint. This call sends no token. Returns null on an exception.
	 */
	public static String getCity(String url, String city) {

		String responseString = "";
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", url));
		List<NameValuePair> getparams = new ArrayList<NameValuePair>();
		getparams.add(new BasicNameValuePair("city", city));
		List<NameValuePair> loadParameters = new ArrayList<NameValuePair>();
		// Here the get marker goes into the parameter list next to city, not into the address list
		// as in getStates, so the first list holds only the address.
		getparams.add(new BasicNameValuePair("get", "get"));
		
		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask().execute(urlParameters, getparams, loadParameters);

		try {
			responseString = mytask.get();
			return responseString;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * The caller supplies the endpoint and the access token. Returns null on an exception.
	 */
	public static String getFromCity(String url, String accessToken) {

		String responseString = "";
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", url));
		List<NameValuePair> getparams = new ArrayList<NameValuePair>();
		getparams.add(new BasicNameValuePair("access_token", accessToken));
		List<NameValuePair> loadParameters = new ArrayList<NameValuePair>();
		// As in getCity, the marker sits in the parameter list. The access token is the one passed
		// in, not the one in SPManager.
		getparams.add(new BasicNameValuePair("get", "get"));
		
		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask().execute(urlParameters, getparams, loadParameters);

		try {
			responseString = mytask.get();
			return responseString;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	
	/**
	 * Sends the sign-up fields with the stored request token. Unlike loginUser it stores nothing
	 * from the response, so registering alone leaves no access token in SPManager.
	 */
	public static String registerUser(String name, String email,
			String mobile, String password) {

		String request_token = SPManager
				.getStringValueFromSP("request_token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/user/register"));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("request_token", request_token));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("password", password));

		// Only two lists are passed and neither holds a get marker. The login, refresh, rating,
		// password and cancel calls use the same shape.
		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask().execute(urlParameters, params);

		try {
			String responseString = mytask.get();
			return responseString;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return e.toString();
		} catch (ExecutionException e) {
			e.printStackTrace();
			return e.toString();
		}

	}

	/**
	 * On success, saves the new access token and then fetches the profile. If that second call
	 * also succeeds, the user's name, email, mobile and id are stored by the time this returns.
	 */
	public static String loginUser(String email, String password) {

		String request_token = SPManager.getStringValueFromSP("request_token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/user/login"));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("request_token", request_token));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask().execute(urlParameters, params);

		try {
			String responseString = mytask.get();

			boolean isSucess = MyJsonParser.isSuccess(responseString);

			if (isSucess) {
				// The access token is nested inside data and is read the same way getRequestToken
				// reads its token.
				String dataJsonString = MyJsonParser.getString(responseString,"data");
				String access_token = MyJsonParser.getString(dataJsonString,"access_token");
				// This must be stored before getUserDetails runs, because that method reads
				// access_token from SPManager rather than taking it as an argument.
				SPManager.putStringValueSP("access_token", access_token);
				// The return value is ignored. If this call fails, loginUser still returns the
				// login response unchanged.
				getUserDetails();
			}

			// Returned for both success and failure responses, so callers must check the success
			// flag themselves.
			return responseString;
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			return e.toString();
		} catch (ExecutionException e) {
			e.printStackTrace();
			return e.toString();
		}
		
		

	}

	/**
	 * Fetches the profile for the stored access token. On success, copies name, email, mobile and
	 * id from the data member into SPManager under username, useremail, usermobile and userid.
	 */
	public static String getUserDetails() {

		String access_token = SPManager.getStringValueFromSP("access_token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/user/details"));
		List<NameValuePair> loadParameters = new ArrayList<NameValuePair>();
		// As in getStates, the marker joins the address list, and the empty loadParameters list is
		// passed third.
		urlParameters.add(new BasicNameValuePair("get", "get"));
		List<NameValuePair> getParams = new ArrayList<NameValuePair>();
		getParams.add(new BasicNameValuePair("access_token", access_token));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask()
				.execute(urlParameters, getParams, loadParameters);

		try {
			String responseString = mytask.get();
			// On an unsuccessful response nothing is written, so earlier profile values remain,
			// and the response is still returned.
			boolean issuccess = MyJsonParser.isSuccess(responseString);

			if (issuccess) {
				String data = MyJsonParser.getString(responseString, "data");
				String name = MyJsonParser.getString(data, "name");
				String email = MyJsonParser.getString(data, "email");
				String mobile = MyJsonParser.getString(data, "mobile");
				String uid = MyJsonParser.getString(data, "id");
				SPManager.putStringValueSP("username", name);
				SPManager.putStringValueSP("useremail", email);
				SPManager.putStringValueSP("usermobile", mobile);
				SPManager.putStringValueSP("userid", uid);
			}

			return responseString;
		} catch (InterruptedException e) {
			e.printStackTrace();

		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sends the stored access token to an endpoint chosen by the caller. The get marker sits in
	 * the parameter list, as in getCity. Returns null on an interrupted or failed task.
	 */
	public static String getMakeModel(String url) {

		String access_token = SPManager.getStringValueFromSP("access_token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", url));
		List<NameValuePair> getParam = new ArrayList<NameValuePair>();
		getParam.add(new BasicNameValuePair("access_token", access_token));
		List<NameValuePair> loadParameters = new ArrayList<NameValuePair>();
		getParam.add(new BasicNameValuePair("get", "get"));

		AsyncTask<List<NameValuePair>, Void, String> task = new CallGetApiAsynTask()
				.execute(urlParameters, getParam, loadParameters);
		try {
			String responseString = task.get();
			return responseString;

		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * The caller's list is passed through unchanged as the second list, so it must already hold
	 * every search parameter, including any token; this method adds none. For example, a list
	 * holding access_token and city gives the task the lists [url, get], [access_token, city] and
	 * an empty third list.
	 */
	public static String searchCabs(List<NameValuePair> searchParams) {

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/search"));
		List<NameValuePair> loadParams = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("get", "get"));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask()
				.execute(urlParameters, searchParams, loadParams);

		try {
			String responseString = mytask.get();
			return responseString;
		} catch (InterruptedException e) {
			e.printStackTrace();

		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * from and to go as origin and destination. Only two lists reach the task. Returns the
	 * exception's text on failure.
	 */
	public static String book(String name, String email, String mobile,
			String pickupTime, String state, String city, String area,
			String address, String requestToken, String accessToken, String from, String to,
			String startDate, String endDate, String carId, String price,
			String advance, String paymentPage, String mobileTag) {

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		// The car id is appended to the address as its id query value and is also sent again below
		// as v_id.
		urlParameters.add(new BasicNameValuePair("url", "https://payments.example/process-payment?id=" + carId));

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("pickup_time", pickupTime));
		params.add(new BasicNameValuePair("state", state));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("area", area));
		params.add(new BasicNameValuePair("address", address));
		// Both tokens come from the caller rather than from SPManager, so the caller must read
		// them first.
		params.add(new BasicNameValuePair("request_token", requestToken));
		params.add(new BasicNameValuePair("access_token", accessToken));
		params.add(new BasicNameValuePair("origin", from));
		params.add(new BasicNameValuePair("destination", to));
		params.add(new BasicNameValuePair("start", startDate));
		params.add(new BasicNameValuePair("end", endDate));
		params.add(new BasicNameValuePair("v_id", carId));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("advance", advance));
		params.add(new BasicNameValuePair("payment_page", paymentPage));
		params.add(new BasicNameValuePair("mobile_tag", mobileTag));

		// The marker is added after the parameters are built and joins the address list, the same
		// placement as in getStates.
		urlParameters.add(new BasicNameValuePair("get", "get"));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask().execute(urlParameters, params);

		try {
			String responseString = mytask.get();
			return responseString;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return e.toString();
		} catch (ExecutionException e) {
			e.printStackTrace();
			return e.toString();
		}

	}

	/**
	 * Posts the stored access token to the register endpoint. On success, overwrites access_token
	 * with the token in the response's data member; on an unsuccessful response the old token
	 * stays.
	 */
	public static String userRefresh() {

		String access_token = SPManager.getStringValueFromSP("access_token");
		
		// Logs only a fixed message, not the token value.
		Log.i("Mydata", "Sending old token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/user/register"));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", access_token));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask().execute(urlParameters, params);

		try {
			// Any exception skips the token update below, so the previously stored access token
			// stays in use.
			String responseString = mytask.get();
			
			boolean isSucess = MyJsonParser.isSuccess(responseString);

			if (isSucess) {
				String dataJsonString = MyJsonParser.getString(responseString,"data");
				String access_token1 = MyJsonParser.getString(dataJsonString,"access_token");
				SPManager.putStringValueSP("access_token", access_token1);
			}

			return responseString;
		
		} catch (InterruptedException e) {
			e.printStackTrace();
			return e.toString();
		} catch (ExecutionException e) {
			e.printStackTrace();
			return e.toString();
		}

	}

	
	/**
	 * Unlike the other GET-style calls, the marker here gets its own third list, and the stored
	 * access token is the only entry in the second list.
	 */
	public static String getBookingDetails(String url) {

		String access_token = SPManager.getStringValueFromSP("access_token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", url));
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("access_token", access_token));
		List<NameValuePair> getParams = new ArrayList<NameValuePair>();
		getParams.add(new BasicNameValuePair("get", "get"));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask()
				.execute(urlParameters, postParams, getParams);

		try {
			// The response is returned directly with no success check or storage. An interrupt or
			// task failure falls through to the null below.
			return mytask.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sends the rating fields with the stored access token. It stores nothing, and returns null
	 * rather than exception text if the task fails.
	 */
	public static String ratingSubmit(String driver, String vehicle,
			String agency, String message) {

		String access_token = SPManager.getStringValueFromSP("access_token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/rating"));
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("message", message));
		params.add(new BasicNameValuePair("driver", driver));
		params.add(new BasicNameValuePair("vehicle", vehicle));
		params.add(new BasicNameValuePair("agency", agency));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask()
				.execute(urlParameters, params);

		try {
			return mytask.get();
		} catch (InterruptedException e) {
			e.printStackTrace();

		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sends the email with the stored request token and returns the raw response, or null on an
	 * interrupted or failed task.
	 */
	public static String forgotPassword(String email) {

		String request_token = SPManager.getStringValueFromSP("request_token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/user/forgetpassword"));
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("request_token", request_token));
		postParams.add(new BasicNameValuePair("email", email));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask()
				.execute(urlParameters, postParams);

		try {
			return mytask.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sends the new password, the code argument and the email with the stored request token, so
	 * getRequestToken must have stored a token first.
	 */
	public static String resetPassword(String email, String password, String code) {
		String request_token = SPManager.getStringValueFromSP("request_token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url",
				"https://api.cabs.example/user/resetpassword"));
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("request_token", request_token));
		postParams.add(new BasicNameValuePair("email", email));
		postParams.add(new BasicNameValuePair("password", password));
		postParams.add(new BasicNameValuePair("code", code));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask()
				.execute(urlParameters, postParams);

		try {
			return mytask.get();
		} catch (InterruptedException e) {
			e.printStackTrace();

		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Sends the booking id as id, not v_id as in book, together with the stored access token.
	 * Returns the raw response, or null on an interrupted or failed task.
	 */
	public static String cancelBooking(String bookingId) {
		String access_token = SPManager.getStringValueFromSP("access_token");

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("url", "https://api.cabs.example/booking/cancel"));
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("access_token", access_token));
		postParams.add(new BasicNameValuePair("id", bookingId));

		AsyncTask<List<NameValuePair>, Void, String> mytask = new CallGetApiAsynTask()
				.execute(urlParameters, postParams);

		try {
			return mytask.get();
		} catch (InterruptedException e) {
			e.printStackTrace();

		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}
	
}
