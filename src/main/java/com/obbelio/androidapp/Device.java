/*
 * Static helpers that classify the device as phone or tablet from its physical screen diagonal,
 * report build, memory and app-version details, build pipe-delimited device-info strings, convert
 * between dp, sp and pixels, read system bar heights and open the app's store listing.
 * Display-dependent methods read metrics through getDisplayMetrics. Manufacturer and app version
 * values are cached in static fields on first lookup and shared by every caller for the life of
 * the process. getAppVersionCode and getAppVersionName fill the same pair of fields, so whichever
 * runs first decides what the other returns.
 */
package com.obbelio.androidapp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import timber.log.Timber;

public class Device
{
	/**
	 * Cache for getManufacturer; null means not yet resolved.
	 */
	private static String sManufacturer = null;
	/**
	 * -1 marks the version pair as not yet loaded; getAppVersionCode and getAppVersionName both
	 * test this field before querying the package manager.
	 */
	private static int    appVersionCode = -1;
	/**
	 * Stays empty if the lookup in getAppVersionCode fails, because that path sets the code to 15
	 * and so blocks any later lookup.
	 */
	private static String appVersionName = "";

	public static final String OS                      = "Android";

	public static final String DEVICE_TYPE_MOBILE          = "mbl";
	public static final String DEVICE_TYPE_TABLET          = "tbl";
	public static final String EXTENDED_DEVICE_TYPE_MOBILE = "mobile";
	public static final String EXTENDED_DEVICE_TYPE_TABLET = "tablet";

	public static final String DeviceTypeTv = "tvi";

	/**
	 * Short code that getDeviceInfo embeds after "devtype:".
	 */
	public static String getDeviceType(final Context aAppContext)
	{
		return isTablet(aAppContext) ? DEVICE_TYPE_TABLET : DEVICE_TYPE_MOBILE;
	}
	public static String getExtendedDeviceType(final Context aAppContext)
	{
		return isTablet(aAppContext) ? EXTENDED_DEVICE_TYPE_TABLET : EXTENDED_DEVICE_TYPE_MOBILE;
	}

	public static boolean isTv() {
		return false;
	}

	/**
	 * Treats a screen as a tablet when its physical diagonal is at least 6.5 inches. A null
	 * context gives false, and Amazon Kindle Fire models are always reported as phones whatever
	 * their size.
	 */
	public static boolean isTablet(final Context aAppContext)
	{
		if (aAppContext==null)
		{
			return false;
		}
		else if (isKindleFire())
		{
			return false;
		}
		else
		{
			final DisplayMetrics dm = getDisplayMetrics(aAppContext);

			// Compute the diagonal size of the display
			final double verticalInches   = (dm.heightPixels / dm.ydpi) * (dm.heightPixels / dm.ydpi);
			final double horizontalInches = (dm.widthPixels  / dm.xdpi) * (dm.widthPixels  / dm.xdpi);

			// Pixels divided by dpi gives inches per side. For example, 1080x1920 at 420 dpi in
			// both axes gives about 2.57 and 4.57 inches and a diagonal near 5.24, so the device
			// counts as a phone.
			return Math.sqrt(horizontalInches + verticalInches) >= 6.5d;
		}
	}

	/**
	 * Same diagonal computation as isTablet, narrowed to at least 6.5 and below 8.5 inches; unlike
	 * isTablet it applies no Kindle Fire exception.
	 */
	public static boolean isSmallTablet(final Context aAppContext)
	{
		final DisplayMetrics dm = getDisplayMetrics(aAppContext);

		// Compute the diagonal size of the display
		final double verticalInches   = (dm.heightPixels / dm.ydpi) * (dm.heightPixels / dm.ydpi);
		final double horizontalInches = (dm.widthPixels  / dm.xdpi) * (dm.widthPixels  / dm.xdpi);

		final double diagonal = Math.sqrt(horizontalInches + verticalInches);

		return diagonal >= 6.5d && diagonal < 8.5;
	}

	public static boolean isAmazonDevice()
	{
		return Build.MANUFACTURER.equals("Amazon");
	}

	/**
	 * Matches Amazon devices whose model is exactly "Kindle Fire" or begins with "KF".
	 */
	public static boolean isKindleFire()
	{
		return Build.MANUFACTURER.equals("Amazon") && ( Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF") );
	}

	public static String getModel()
	{
		return Build.MODEL;
	}

	
	/**
	 * Returns total RAM formatted by the platform as a human-readable size, or "0MB" when the API
	 * level is below Jelly Bean or the formatting call throws.
	 */
	public static String getDeviceRAM( Context aContext ){  //Sets the value to defaultValue if total RAM cannot be detected
		
		String formattedMem = "0MB";
		// MemoryInfo.totalMem exists only from Jelly Bean onward, hence the version gate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			ActivityManager actManager = (ActivityManager) aContext.getSystemService( Context.ACTIVITY_SERVICE );
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			actManager.getMemoryInfo( memInfo );
	
			try
			{
				formattedMem = Formatter.formatFileSize(aContext, memInfo.totalMem );
			}
			catch ( VerifyError | NullPointerException ignore )
			{
			}
        }
        return formattedMem;

	}
	
	
	/**
	 * Falls back to "Android unknown" when the build reports an empty manufacturer or "unknown" in
	 * any letter case. The assignment inside the conditional stores either result, so later calls
	 * return the cached value.
	 */
	public static String getManufacturer()
	{
		if (sManufacturer == null)
		{
			return !TextUtils.isEmpty(Build.MANUFACTURER) && !"unknown".equalsIgnoreCase(Build.MANUFACTURER) ?
			      sManufacturer = Build.MANUFACTURER
			    : (sManufacturer = "Android unknown");
		}

		return sManufacturer;
	}

	public static String getDeviceID(final Context aAppContext)
	{
		return Settings.Secure.getString(aAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceInfo(final Context aAppContext)
	{
		// Produces key:value pairs joined by '|', in the form
		// devman:<maker>|devtype:mbl|devmodel:<model>|devos:<sdk int>|drm:off|appv:<version code>;
		// drm is always reported as off.
		return "devman:" + getManufacturer() + '|' + "devtype:" + getDeviceType(aAppContext) + '|' + "devmodel:" + getModel() + '|' + "devos:" + android.os.Build.VERSION.SDK_INT + '|' + "drm:off" + '|' + "appv:" + getAppVersionCode(aAppContext);
	}

	/**
	 * Variant that also carries the secure Android ID and repeats the tablet flag as upper-case
	 * TBL or MBL under devform.
	 */
	public static String getDeviceInfoVotes(final Context aAppContext)
	{
		return new StringBuilder().append( "devman:" ).append( getManufacturer() )
					.append( '|' ).append( "devtype:" ).append( getDeviceType(aAppContext) )
					.append( '|' ).append( "devid:" ).append( getDeviceID(aAppContext) )
					.append( '|' ).append( "devmodel:" ).append( getModel() )
					.append( '|' ).append( "devform:" ).append( isTablet(aAppContext) ? "TBL" : "MBL" )
					.toString();
	}

	/**
	 * Reads versionCode and versionName together on the first call. On any failure the code is set
	 * to 15, which is non-negative, so it is returned on every later call with no further lookup.
	 */
	public static int getAppVersionCode(final Context aAppContext)
	{
		if (appVersionCode < 0)
		{
			try
			{
				final PackageInfo pInfo = aAppContext.getPackageManager().getPackageInfo(aAppContext.getPackageName(), 0);
				appVersionCode = pInfo.versionCode;
				appVersionName = pInfo.versionName;
			}
			catch (Exception e)
			{
				appVersionCode = 15;
				e.printStackTrace();
			}
		}

		return appVersionCode;
	}

	public static int getOsVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	public static String getOsRelease()
	{
		return Build.VERSION.RELEASE;
	}

	/**
	 * Fills metrics from the default display of the window manager service; each call creates a
	 * fresh DisplayMetrics.
	 */
	public static DisplayMetrics getDisplayMetrics(final Context aAppContext)
	{
		final WindowManager wm = (WindowManager) aAppContext.getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	/**
	 * The int cast truncates, e.g. 10 dp at density 2.625 gives 26.25 and returns 26.
	 */
	public static int convertDPToPixels(final Context aAppContext, final int aDPVal)
	{
		return (int)(aDPVal * getDisplayMetrics(aAppContext).density);
	}

	/**
	 * Truncates likewise: 100 px at density 2.625 gives 38.09 and returns 38.
	 */
	public static int convertPixelsToDP(final Context aAppContext, final int aPixelsVal)
	{
		return (int)(aPixelsVal / getDisplayMetrics(aAppContext).density);
	}

	/**
	 * Uses scaledDensity, which includes the user's font scale, so the result changes with
	 * text-size settings.
	 */
	public static int convertSPToPixels(final Context aAppContext, final int aSPVal)
	{
		return (int)(aSPVal * getDisplayMetrics(aAppContext).scaledDensity);
	}

	/**
	 * Loads the same pair as getAppVersionCode when neither has run yet. On failure it only logs,
	 * leaving the code at -1 so the next call retries, and returns the empty default.
	 */
	public static String getAppVersionName(Context aAppContext)
	{
		if (appVersionCode < 0)
		{
			try
			{
				final PackageInfo pInfo = aAppContext.getPackageManager().getPackageInfo(aAppContext.getPackageName(), 0);
				appVersionCode = pInfo.versionCode;
				appVersionName = pInfo.versionName;
			}
			catch (Exception e)
			{
				Timber.w(e.getMessage());
			}
		}

		return appVersionName;
	}

	/**
	 * A method to find height of the status bar
	 */
	public static int getStatusBarHeight(Context context) {
		// Stays 0 when the framework has no status_bar_height dimension, since getIdentifier
		// returns 0 for an unknown name.
		int result = 0;
		int resourceId = context
				.getResources()
				.getIdentifier(
						"status_bar_height", "dimen",
						"android");
		if (resourceId > 0) {
			result = context.getResources()
					.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * A method to find height of the navigation bar
	 */
	public static int getNavBarHeight(Context context)
	{
		final boolean hasMenuKey  = ViewConfiguration.get(context).hasPermanentMenuKey();
		final boolean hasBackKey  = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		// An on-screen navigation bar is assumed only when the device has neither a permanent menu
		// key nor a hardware back key; otherwise the height is 0.
		if (!hasMenuKey && !hasBackKey)
		{
			final Resources resources = context.getResources();
			final int orientation     = resources.getConfiguration().orientation;
			final int resourceId;
			// Any orientation other than portrait counts as landscape here. Tablets then read
			// navigation_bar_height_landscape, while phones read navigation_bar_width.
			if (isTablet(context))
			{
				resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
			}
			else
			{
				resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
			}
			return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
		}
		return 0;
	}

    /**
     * Opens the app's store page and reports whether an activity was started.
     */
    public static boolean startAppStore(Context context)
    {
        final String appPackageName = context.getApplicationContext().getPackageName();
        String url;
        try
        {
            // getPackageInfo throws when the Play Store package is absent, which switches the URL
            // from the market: scheme to the web listing.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + appPackageName;
        }
        catch( Exception e )
        {
            url = "https://play.google.com/store/apps/details?id=" + appPackageName;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // NEW_TASK lets the intent start from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // NEW_DOCUMENT, available from Lollipop, opens the listing as its own entry in
            // recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        try
        {
            // Resolving first avoids ActivityNotFoundException when nothing handles the URL; the
            // method returns false in that case or if starting throws.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
            {
                context.startActivity(intent);
                return true;
            }
        }
        catch (Exception e)
        {
            // NOP
        }

        return false;
    }
}
