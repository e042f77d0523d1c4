/*
 * Holds a dotted numeric version string and its feature list, which Gson reads from the update
 * descriptor. Versions compare part by part as integers, with missing trailing parts treated as 0.
 * Equality and hash use the exact string instead.
 */
package com.obbelio.android.update;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Version implements Comparable<Version> {

	@SerializedName("version")
    private String mVersion;
	
	@SerializedName("features")
    private List<Feature> mFeatures;

	public Version(String version) {
		if(version == null) {
            throw new IllegalArgumentException("Version can not be null");
        }
        // Accepts "1" or "2.10.3" but rejects "", "1." and "v1".
        if(!version.matches("[0-9]+(\\.[0-9]+)*")) {
        	throw new IllegalArgumentException("Invalid vrsion format");
        }
        mVersion = version;
	}

	public final String get() {
        return this.mVersion;
    }
	
	public List<Feature> getFeatures() {
		return mFeatures;
	}

	@Override
	public int compareTo(Version that) {
        if(that == null) {
            return 1;
        }
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for(int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ?
                    Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ?
                    Integer.parseInt(thatParts[i]) : 0;
            if(thisPart < thatPart)
                return -1;
            if(thisPart > thatPart)
                return 1;
        }
        return 0;
	}
	
	@Override
	public boolean equals(Object o) {
		// Equal only for the same class and an identical string, so "1.0" and "1.00" differ here
		// though compareTo gives 0.
		return this == o
                || o != null && Version.class == o.getClass() && ((mVersion != null ? mVersion.equals(
                ((Version) o).mVersion) : ((Version) o).mVersion == null));
	}

	@Override
	public int hashCode() {
		return mVersion != null ? mVersion.hashCode() : 0;
	}

	public static class Feature {
		@SerializedName("feature")
        private String mFeature;

		public final String getName() {
			return this.mFeature;
		}		
	}
	
}
