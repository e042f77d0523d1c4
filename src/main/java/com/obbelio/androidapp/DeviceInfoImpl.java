/*
 * Instance implementation of IDeviceInfo that delegates to the static Device helpers and the
 * platform, memoizing each result in a field on first read. String fields are re-queried whenever
 * they hold null or an empty string, while the Boolean, Integer and carrier fields are kept once
 * set. The Google advertising details are fetched asynchronously: the first request starts a
 * background lookup, and callers see default values until the result is posted back on the main
 * thread.
 */
package com.obbelio.androidapp;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.obbelio.android.common.utils.IDeviceInfo;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DeviceInfoImpl implements IDeviceInfo
{
	private final Context mAppContext;
	private String mDeviceModel;
	private String mDeviceManufacturer;
	private String mDeviceId;
	private String mAppVersionName;
	private String mDeviceInfo;
	private String mCarrier;
	private Boolean mTablet;
	private String mBundleId;
	/**
	 * Null until the background lookup delivers; once set, no further lookup starts.
	 */
	private GoogleAdIdInfo mGoogleAdIdInfo;
	/**
	 * Tracks the running lookup so a second one is not started while it is still subscribed.
	 */
	private Subscription mGoogleIdSubscription;
	private Integer mDeviceOsVersion;

	public DeviceInfoImpl(Context aAppContext)
	{
		super();
		mAppContext = aAppContext;
	}

	@Override
	public boolean isTablet()
	{
		if (mTablet == null)
		{
			mTablet = Device.isTablet(mAppContext);
		}
		return mTablet;
	}

	@Override
	public String getModel()
	{
		if (TextUtils.isEmpty(mDeviceModel))
		{
			mDeviceModel = Device.getModel();
		}
		return mDeviceModel;
	}

	@Override
	public String getManufacturer()
	{
		if (TextUtils.isEmpty(mDeviceManufacturer))
		{
			mDeviceManufacturer = Device.getManufacturer();
		}
		return mDeviceManufacturer;
	}

	@Override
	public String getDeviceId()
	{
		if (TextUtils.isEmpty(mDeviceId))
		{
			mDeviceId = Device.getDeviceID(mAppContext);
		}
		return mDeviceId;
	}

	@Override
	public String getBundleId()
	{
		if (TextUtils.isEmpty(mBundleId))
		{
			mBundleId = mAppContext.getPackageName();
		}
		return mBundleId;
	}

	@Override public String getGoogleAdvertisingId()
	{
		// Returns "unknown" until the advertising info has arrived.
		return getGoogleAdInfo() != null ? getGoogleAdInfo().mGoogleAdId : "unknown";
	}

	@Override public boolean getGoogleDoNotTrack()
	{
		// Defaults to true, meaning do-not-track, while the info is still missing.
		return getGoogleAdInfo() == null || getGoogleAdInfo().mGoogleDoNotTrack;
	}

	/**
	 * Starts a lookup only when no info is cached and no lookup is active, then returns whatever
	 * is cached now. That is null on the first call, because delivery happens later.
	 */
	private GoogleAdIdInfo getGoogleAdInfo()
	{
		if (mGoogleAdIdInfo == null && (mGoogleIdSubscription == null || mGoogleIdSubscription.isUnsubscribed()))
		{
			mGoogleIdSubscription = Observable.fromCallable(new Callable<GoogleAdIdInfo>()
			{
				@Override
				public GoogleAdIdInfo call() throws Exception
				{
					AdvertisingIdClient.Info idInfo = null;

					try
					{
						idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mAppContext);
					}
					catch (GooglePlayServicesNotAvailableException e)
					{
						Timber.w("Google Play Services is not available");
						return new GoogleAdIdInfo("unknown", true );
					}
					catch ( GooglePlayServicesRepairableException e )
					{
						Timber.w( "Google Play Services is not installed, up-to-date, or enabled" );
						return new GoogleAdIdInfo( "unknown", true );
					}
					catch (IOException e)
					{
						// An IO failure leaves idInfo null and falls into the unknown/do-not-track
						// result below.
						Timber.w("IO Exception during retrieving Google Advertising Id");
					}

					// With limited ad tracking enabled, the real ID is withheld and "unknown" is
					// reported with do-not-track true. The final branch is reached only when
					// tracking is not limited, so its flag is false.
					if(idInfo == null || idInfo.isLimitAdTrackingEnabled())
					{
						return new GoogleAdIdInfo("unknown", true );
					}

					return new GoogleAdIdInfo(idInfo.getId(), idInfo.isLimitAdTrackingEnabled());
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<GoogleAdIdInfo>()
					{
						@Override public void call(GoogleAdIdInfo aGoogleAdIdInfo)
						{
							Timber.d("GoogleAdIdInfo: %s", aGoogleAdIdInfo);
							// Runs on the main thread because of observeOn.
							mGoogleAdIdInfo = aGoogleAdIdInfo;
						}
					});
		}

		return mGoogleAdIdInfo;
	}

	@Override
	public int getOsVersion()
	{
		if (mDeviceOsVersion == null)
		{
			mDeviceOsVersion = Device.getOsVersion();
		}
		return mDeviceOsVersion;
	}

	@Override
	public String getAppVersionName()
	{
		if (TextUtils.isEmpty(mAppVersionName))
		{
			mAppVersionName = Device.getAppVersionName(mAppContext);
		}
		return mAppVersionName;
	}

	@Override
	public String getDeviceInfo()
	{
		if (TextUtils.isEmpty(mDeviceInfo))
		{
			mDeviceInfo = Device.getDeviceInfo(mAppContext);
		}
		return mDeviceInfo;
	}

	@Override
	public String getCarrier()
	{
		// Checked against null rather than empty, so an empty operator name or "unknown" is cached
		// and never re-read.
		if (mCarrier == null)
		{
			final TelephonyManager telephonyManager = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
			mCarrier = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY ? telephonyManager.getSimOperatorName() : "unknown";
		}
		return mCarrier;
	}

	private static class GoogleAdIdInfo{

		private String mGoogleAdId;
		private boolean mGoogleDoNotTrack;

		GoogleAdIdInfo(String aGoogleAdId, boolean aGoogleDoNotTrack)
		{
			mGoogleAdId = aGoogleAdId;
			mGoogleDoNotTrack = aGoogleDoNotTrack;
		}

		@Override public String toString()
		{
			final StringBuilder sb = new StringBuilder("GoogleAdIdInfo{");
			sb.append("mGoogleAdId='").append(mGoogleAdId).append('\'');
			sb.append(", mGoogleDoNotTrack=").append(mGoogleDoNotTrack);
			sb.append('}');
			return sb.toString();
		}
	}
}
