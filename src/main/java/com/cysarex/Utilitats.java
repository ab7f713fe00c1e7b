/*
 * Static helpers used across the app. They open links in a new task, turn date lists into
 * hyphen-joined strings and back, and give the hour difference from now. They also capitalise
 * text, load an ad into a view and produce an MD5 hex digest. datesFromString and stringFromDates
 * share formatDataNormalitzat, so a string written by one can be read back by the other.
 */
package com.cysarex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Utilitats {

	/**
	 * Full weekday name followed by dd/MM/yyyy, using the device's default locale. One instance is
	 * shared by all callers.
	 */
	public static SimpleDateFormat formatDataNormalitzat = new SimpleDateFormat("EEEE dd/MM/yyyy");

	public static void OpenMyWeb(Context context) {
		OpenWeb(context, "http://apps.example/index.html#portfolio");
	}

	public static void OpenMyMarketPro(Context context) {
		OpenWeb(context, "market://details?id=com.blablaorganizapro");
	}

	public static void OpenMyNewMarket(Context context) {
		OpenWeb(context, "https://play.google.com/store/apps/details?id=com.blaorganizabla");
	}

	public static void OpenWeb(Context context, String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Callers pass the application context, and starting an activity from a non-activity
		// context requires FLAG_ACTIVITY_NEW_TASK.
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(browserIntent);
	}

	/**
	 * Splits on every hyphen and lowercases each piece's first letter before parsing. A piece that
	 * fails to parse is printed and skipped, so the list can be shorter than the number of pieces.
	 */
	public static ArrayList<Date> datesFromString(String datesS) {
		ArrayList<Date> dates = new ArrayList<Date>();
		String[] datesSS = datesS.split("-");
		for (int i = 0; i < datesSS.length; i++) {
			try {
				dates.add(formatDataNormalitzat.parse(datesSS[i].substring(0, 1).toLowerCase() + datesSS[i].substring(1)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dates;
	}

	public static ArrayList<java.sql.Date> datesSqlFromString(String datesS) {
		ArrayList<java.sql.Date> dates = new ArrayList<java.sql.Date>();
		// A yyyy-mm-dd date holds hyphens too, so only a hyphen before the next year separates two.
		String[] datesSS = datesS.split("-(?=\\d{4}-)");
		for (int i = 0; i < datesSS.length; i++) {
			// valueOf throws IllegalArgumentException on any piece that is not in yyyy-[m]m-[d]d
			// form.
			dates.add(java.sql.Date.valueOf(datesSS[i]));
		}
		return dates;
	}

	/**
	 * Expects at least one date, because the final character (the trailing "-") is cut off. The
	 * dates are in formatDataNormalitzat form, so datesFromString reads them back.
	 */
	public static String stringFromDates(ArrayList<Date> datesS) {
		String dates = "";
		for (int i = 0; i < datesS.size(); i++) {
			dates += formatDataNormalitzat.format(datesS.get(i)) + "-";
		}
		dates = dates.substring(0, dates.length() - 1);
		return dates;
	}

	/**
	 * The result is positive when date lies in the future. convert truncates toward zero, so a
	 * date 90 minutes ahead gives 1.
	 */
	public static long DiferenciaEnHorasConHoy(Date date) {
		Date avui = new Date();
		return getDateDiff(avui, date, TimeUnit.HOURS);
	}

	private static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
		long diffInMillies = date2.getTime() - date1.getTime();
		return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
	}

	public static String PrimeraLletraMajuscula(String fecha) {
		// The input must be non-empty, or substring(0, 1) throws.
		return fecha.substring(0, 1).toUpperCase() + fecha.substring(1);
	}

	public static void anuncis(Context context, AdView adv) {
		AdRequest adRequest = new AdRequest.Builder().build();
		adv.loadAd(adRequest);
	}

	final public static String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance(MD5);
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// on different devices.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0 to 255. For example, -1 gives
				// "ff" and 10 gives "a", which the loop pads to "0a". The 16 digest bytes
				// therefore always yield 32 hex characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
		}
		// Reached only when the MD5 algorithm is unavailable, in which case an empty string is
		// returned.
		return "";
	}
}
