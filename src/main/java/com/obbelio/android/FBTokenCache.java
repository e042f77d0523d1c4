/*
 * Holds one Facebook access token and expiry date in memory. It hands them to the SDK as a Bundle
 * on load and replaces them from the SDK's Bundle on save; clear leaves both fields unchanged.
 */
package com.obbelio.android;

import android.os.Bundle;

import com.facebook.TokenCachingStrategy;

import java.util.Date;

public class FBTokenCache extends TokenCachingStrategy {
	
	private String token;
	private Date expireDate;

	public FBTokenCache(String token, Date expireDate) {
		super();
		this.token = token;
		this.expireDate = expireDate;
	}

	@Override
	public Bundle load() {
		Bundle bundle = new Bundle();
		bundle.putString(TokenCachingStrategy.TOKEN_KEY, token);
		// expireDate must be non-null here, or getTime throws a NullPointerException.
		bundle.putLong(TokenCachingStrategy.EXPIRATION_DATE_KEY, expireDate.getTime());
		return bundle;
	}

	@Override
	public void save(Bundle bundle) {
		this.token = bundle.getString(TokenCachingStrategy.TOKEN_KEY);		
		// If the Bundle has no expiry entry, getLong returns 0, so the stored date becomes the
		// epoch.
		this.expireDate = new Date(bundle.getLong(TokenCachingStrategy.EXPIRATION_DATE_KEY));
	}

	@Override
	public void clear() {
		
	}

}
