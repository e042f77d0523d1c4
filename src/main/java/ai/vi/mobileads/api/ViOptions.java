package ai.vi.mobileads.api;

/**
 * Options of {@link ViSdk#init}. Location is sent with ad requests only when allowed; age and
 * gender only when userInfo is set.
 */
public class ViOptions {
    private final boolean locationTrackingAllowed;
    public final UserInfo userInfo;

    public ViOptions(boolean locationTrackingAllowed, UserInfo userInfo) {
        this.locationTrackingAllowed = locationTrackingAllowed;
        this.userInfo = userInfo;
    }

    public boolean isLocationTrackingAllowed() {
        return locationTrackingAllowed;
    }

    public static class UserInfo {
        public final int age;
        public final String gender;

        public UserInfo(int age, String gender) {
            this.age = age;
            this.gender = gender;
        }
    }
}
