/*
 * Lets the profile screen start, save or cancel a page's edits.
 */
package com.obbelio.androidapp.autorization.ui.profile;

public interface ProfileEditor {
    void editProfile(String aNickname);
    void saveProfile(String aNickname);
    void cancelEditProfile();
    void enableEditing(boolean aEnable);
}
