/*
 * Static queries about the running device, based on Build fields and on the default display
 * metrics obtained from the application context. Form factor comes from the screen diagonal in
 * inches, and Kindle Fire models never count as tablets. Manufacturer and app version are computed
 * once and kept in static fields. The info strings join these values as pipe-separated key:value
 * pairs.
 */
package com.obbelio.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings.Secure;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obbelio.android.campaignAnalytics.ReferralReceiver;

public class Device {
	public static final String DEVICE_TYPE_MOBILE = "mbl";
	public static final String DEVICE_TYPE_TABLET = "tbl";

    public static final String DeviceTypeTv = "tvi";

	public static String getDeviceType() {
        return isTablet() ? DEVICE_TYPE_TABLET : DEVICE_TYPE_MOBILE;
    }

    public static boolean isTv() {
        return false;
    }

	/**
	 * Threshold of 6.5 inches. Example: 1080x1920 px at 401 dpi on both axes gives sqrt(4.79² +
	 * 2.69²) ≈ 5.49 inches, so the device reports as mobile.
	 */
	public static boolean isTablet() {
		return !isKindleFire() && getDiagonal() >= 6.5;
	}

	/**
	 * Covers 6.5 inches inclusive to 8.5 exclusive; unlike isTablet, it does not exclude Kindle
	 * Fire models.
	 */
	public static boolean isSmallTablet() {
		double inches = getDiagonal();
		return inches >= 6.5 && inches < 8.5;
	}

	/**
	 * Builds a new DisplayMetrics on each call from the default display, so each conversion below
	 * queries the window manager again.
	 */
	private static DisplayMetrics getDisplayMetrics() {
		WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
	}
	
	// Screen diagonal in inches
	private static double getDiagonal() {
		DisplayMetrics metrics = getDisplayMetrics();
		// Converts each side to inches by dividing pixels by that axis's physical dpi (a float, so
		// the division is not integer division), then applies Pythagoras.
		return Math.sqrt( Math.pow(metrics.heightPixels / metrics.ydpi, 2)
				+ Math.pow(metrics.widthPixels  / metrics.xdpi, 2) );
	}

	public static boolean isAmazonDevice() {
		return Build.MANUFACTURER.equals("Amazon");
	}

	public static boolean isKindleFire() {
		// Requires manufacturer "Amazon" and a model that is exactly "Kindle Fire" or starts with
		// "KF".
		return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
	}


    public static String getModel() {
        return Build.MODEL;
    }

	public static final String ManufacturerBecameAvailable = "device.manBecameAvai";

	private static final String ManAsus = "asus";
	private static final String ManAsusVibe = "asusvibe";

	private static String manufacturer = null;
	/**
	 * Computed on the first call only. A referral utm_source of "asusvibe" turns a manufacturer of
	 * "asus" into "asus@asusvibe". An empty manufacturer, or "unknown" in any case, becomes
	 * "Android unknown".
	 */
	public static String getManufacturer() {
		if (manufacturer == null) {
			if (ManAsusVibe.equals(ReferralReceiver.retrieveReferralParams(MyApplication.getContext()).get("utm_source"))) {
				manufacturer = Build.MANUFACTURER + "@" + ManAsusVibe;
			} else if (TextUtils.isEmpty(Build.MANUFACTURER) || "unknown".equalsIgnoreCase(Build.MANUFACTURER)) {
				manufacturer = "Android unknown";
			} else {
				manufacturer = Build.MANUFACTURER;
			}
		}
		return manufacturer;
	}

    public static String getDeviceID() {
        return Secure.getString(MyApplication.getContext().getContentResolver(), Secure.ANDROID_ID);
    }
	
	public static String getDeviceInfo() {
		return "devman:"+getManufacturer()+"|devtype:"+getDeviceType()+"|devmodel:"+getModel()+"|devos:"+getOsVersion()+"|drm:off|appv:"+getAppVersionCode();
	}

	public static String getDeviceInfoVotes() {
		return "devman:"+getManufacturer()+"|devtype:"+getDeviceType()+"|devid:"+getDeviceID()+"|devmodel:"+getModel()+
				"|devform:"+(Device.isTablet()?"TBL":"MBL");
	}

	public static int getAppVersionCode(){
		// -1 means not loaded yet. On any failure the code falls back to 15 and caches it, so
		// later calls do not retry and the version name stays empty.
		if (appVersionCode < 0) {
			try {
				PackageInfo pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
				appVersionCode = pInfo.versionCode;
				appVersionName = pInfo.versionName;
			} catch (Exception e) {
				appVersionCode = 15;
				e.printStackTrace();
			}
		}
		return appVersionCode;
	}

	private static int appVersionCode = -1;
	private static String appVersionName = "";

	public static int getOsVersion() {
		return Build.VERSION.SDK_INT; 
	}


	public static int convertDPToPixels(int dp){
		
	    // The result is truncated toward zero: 10 dp at density 1.5 gives 15 px, and 3 dp gives
	    // 4.5, which becomes 4.
	    float px = dp * getDisplayMetrics().density;
	    return (int)px;
	}
	

	public static int convertPixelsToDP(int pixels) {

		// Example: 5 px at density 2.0 gives 2.5, which truncates to 2 dp.
		float dp = pixels / getDisplayMetrics().density;
		return (int) dp;
	}

	public static int convertSPToPixels(int sp) {

		float px = sp * getDisplayMetrics().scaledDensity;
		return (int) px;
	}

	public static String getAppVersionName() {
		// Called only for its side effect of loading appVersionName on first use.
		getAppVersionCode();
		return appVersionName;
	}
}
