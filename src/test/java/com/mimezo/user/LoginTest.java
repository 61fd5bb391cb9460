/*
 * Robolectric tests of the login, password-reset and signup screens, plus checks on the JSON
 * helpers they rely on. The reset test registers a fresh user first. It then reads the OTP mailed
 * by the stub server out of target/stub-server.log, because the test has no other way to see it.
 * The main button's label shows which step the login screen is on: EMAIL OTP, RESET PASSWORD, then
 * LOGIN.
 */
package com.mimezo.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.webservices.UserFunction;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	/** Types the email and password and presses the main button; returns its label afterwards. */
	static String press(LoginActivity l, String email, String password) {
		type(l, R.id.editLoginEmail, email);
		type(l, R.id.editLoginPassword, password);
		click(l, R.id.buttonBook);
		return text(l, R.id.buttonBook);
	}

	static String next(Activity a) {
		// Robolectric removes the intent from its queue, so each call sees only activities started
		// since the last one.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void loginRejectsWrongPasswordThenOpensMyAccount() {
		UserFunction.getRequestToken();
		LoginActivity l = start(LoginActivity.class);
		press(l, "user@example.com", "wrong1");
		assertEquals("Invalid Credentials", alertMessage());
		assertNull(next(l));
		press(l, "user@example.com", "secret1");
		assertEquals(MyAccountActivity.class.getName(), next(l));
	}

	@Test
	public void forgotPasswordMailsOtpThenResetPasswordLogsIn() throws Exception {
		UserFunction.getRequestToken();
		// nanoTime makes a new address on each run, so registration never meets an account left by
		// an earlier run.
		String email = "reset" + System.nanoTime() + "@example.com";
		UserFunction.registerUser("Ann", email, "9000000000", "first1");
		LoginActivity l = start(LoginActivity.class);
		click(l, R.id.buttonForgetPwd);
		// An invalid email leaves the screen on the EMAIL OTP step; a valid one moves it to RESET
		// PASSWORD.
		assertEquals("EMAIL OTP", press(l, "a@b.c", ""));
		assertEquals("Please enter a valid Email.", alertMessage());
		assertEquals("RESET PASSWORD", press(l, email, ""));
		type(l, R.id.editOTP, "wrong1");
		assertEquals("RESET PASSWORD", press(l, email, "second2"));
		assertEquals("Invalid OTP code.", alertMessage());
		// The email is quoted so its dots match literally; the OTP is the run of non-space
		// characters after the colon.
		Matcher otp = Pattern.compile("OTP for " + Pattern.quote(email) + ": (\\S+)")
				.matcher(new String(Files.readAllBytes(Paths.get("target/stub-server.log"))));
		assertTrue(otp.find());
		type(l, R.id.editOTP, otp.group(1));
		// The correct OTP resets the password and turns the button into LOGIN. The next press logs
		// in with the new password.
		assertEquals("LOGIN", press(l, email, "second2"));
		press(l, email, "second2");
		assertEquals(MyAccountActivity.class.getName(), next(l));
	}

	@Test
	public void signupListsEveryProblemThenRegisters() {
		// Cancelling the booking page for result row 1 yields the intent the signup screen is
		// started with in the second pass.
		Intent fromBooking = BookingTest.book(BookingTest.open(search(), 1), R.id.buttonCancel); // Toyota Etios
		for (Intent intent : new Intent[] { new Intent("action_proceed_to_myaccount"), fromBooking }) {
			SignupActivity s = start(SignupActivity.class, intent);
			click(s, R.id.buttonSignup);
			// All four problems come in one alert, each line ending with a newline.
			assertEquals("Please write name.\nEmail not valid.\nMobile not valid.\nPlease enter password.\n", alertMessage());
			type(s, R.id.editLoginName, "Ann");
			type(s, R.id.editLoginEmail, "ann" + System.nanoTime() + "@example.com");
			type(s, R.id.editLoginMobile, "9000000000");
			type(s, R.id.editLoginPassword, "first1");
			click(s, R.id.buttonSignup);
			Intent next = shadowOf(s).getNextStartedActivity();
			// The plain action leads to Home, where the vehicle extra is absent and position falls
			// back to 0. The booking intent leads to BookingPage with the vehicle and position it
			// carried.
			assertEquals(intent == fromBooking ? BookingPage.class.getName() + " Toyota Etios 1" : Home.class.getName() + " null 0",
					next.getComponent().getClassName() + " " + next.getStringExtra("vehicle") + " " + next.getIntExtra("position", 0));
		}
	}

	@Test
	public void jsonParserReadsSuccessAndMissingKeys() {
		// Success counts whether 1 comes as a number or as a string. Text that is not JSON, such
		// as an exception name, reads as failure.
		assertTrue(MyJsonParser.isSuccess("{\"success\":1}"));
		assertTrue(MyJsonParser.isSuccess("{\"success\":\"1\"}"));
		assertFalse(MyJsonParser.isSuccess("{\"success\":0}"));
		assertFalse(MyJsonParser.isSuccess("{\"data\":1}"));
		assertFalse(MyJsonParser.isSuccess("java.net.ConnectException"));
		// A missing key gives an empty string from getString but null from getJsonArray.
		assertEquals("", MyJsonParser.getString("{}", "data"));
		assertNull(MyJsonParser.getJsonArray("{}", "error"));
	}
}
