/*
 * Maps the DRM attribute of server XML onto three constants and carries them across Parcels by
 * ordinal.
 */
package com.obbelio.android.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public enum DrmType implements Parcelable{

	None("x"),
	AkamaiHLS("hls"),
	Unknown(null);
	
	private String mName;
	
	private DrmType(String name){
		this.mName = name;
	}
	
	public String getName(){
        return mName;
    }
	
	public static DrmType fromXmlString(String drmType)
	{
		// Null, empty or x (any case) give None, hls (any case) gives AkamaiHLS, and anything else
		// gives Unknown.
		if(!TextUtils.isEmpty(drmType) && !drmType.equalsIgnoreCase("x"))
		{
			if (drmType.equalsIgnoreCase("hls"))
			{
				return AkamaiHLS;
			}
			
			return Unknown;
		}
		
		return None;
	}
	
	public int describeContents(){
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags){
        // Only the ordinal is written, so reordering the constants changes how existing parcels
        // read back.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<DrmType> CREATOR = new Parcelable.Creator<DrmType>(){

        public DrmType createFromParcel(Parcel in){
            return values()[in.readInt()];
        }

        public DrmType[] newArray(int size){
            return new DrmType[size];
        }
    };
}
