/*
 * Names a key-value dictionary table and its two columns.
 */
package com.obbelio.android.db;

import android.provider.BaseColumns;

public class ContractTranslations implements BaseColumns
{
	static final String TABLE_NAME = "dictionary";
	static final String KEY = "key";
	static final String VALUE = "value";
}
