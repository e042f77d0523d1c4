/*
 * Shows the signed-in user's avatar and nickname above a tabbed pager of profile pages, and runs
 * an edit mode that swaps the toolbar buttons, unlocks the nickname and lets a new avatar be
 * picked. Edit, save and cancel each update this screen, then pass the same call on to every
 * ProfileEditor that the pager adapter returns, so the pages follow the same mode. A picked photo
 * is only previewed and kept in mFileToUpload. It goes to the AccountController when the profile
 * is saved, and the temp crop file is deleted on cancel, on the photo-updated callback and on
 * destroy. The screen is registered with the account controller as an observer from onCreate until
 * onDestroy.
 */
package com.obbelio.androidapp.autorization.ui.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.ui.auth.impl.AccountObserverActivityImpl;
import com.obbelio.androidapp.autorization.ui.util.ErrorableEditText;
import com.obbelio.androidapp.autorization.ui.util.ProfileUtils;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import retrofit.mime.TypedFile;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class ProfileActivity extends AccountObserverActivityImpl implements ProfileEditor
{
    /**
     * Request code of the photo picker. onActivityResult handles only results with this code and
     * passes every other one to super.
     */
    private static final int LOAD_IMAGE_RESULT_KEY = 1500;

    /**
     * Request code of the storage permission prompt, matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_KEY = 1100;

    /**
     * Set by the members injector, not in this class. It supplies the user, receives the photo
     * upload and holds this screen as an observer.
     */
    @Inject AccountController mAccountController;

    /**
     * Filled by ButterKnife.bind in onCreate. The binder writes these fields directly, so they
     * stay package-visible.
     */
    @BindView(R.id.act_profile_toolbar_btn_edit_cancel) TextView mCancelTextView;
    @BindView(R.id.act_profile_viewpager) ViewPager mViewPager;
    @BindView(R.id.act_profile_toolbar) Toolbar mProfileToolbar;
    @BindView(R.id.act_profile_tablayout) TabLayout mTabLayout;
    @BindView(R.id.act_profile_toolbar_btn_edit) TextView mEditView;
    @BindView(R.id.act_profile_toolbar_btn_done) TextView mDoneView;
    @BindView(R.id.act_profile_avatar) ImageView mAvatarView;
    @BindView(R.id.act_profile_avatar_camera) ImageView mAvatarCameraView;
    @BindView(R.id.act_profile_avatar_background) ImageView mAvatarBackgroundView;
    @BindView(R.id.act_profile_nickname) ErrorableEditText mNicknameView;

    /**
     * Remote avatar URL read at start. cancelEditProfile reloads it to throw away a local photo
     * preview.
     */
    private String mAvatarURL;
    /**
     * Photo picked in edit mode and not yet uploaded, or null when there is none. It is set in
     * onActivityResult, sent and cleared by saveProfile, and cleared by cancelEditProfile.
     */
    private TypedFile mFileToUpload;
    private ProfilePagerAdapter mPagerAdapter;
    /**
     * True from editProfile until save or cancel. Avatar taps and permission answers are ignored
     * while it is false.
     */
    private boolean isEditingMode;
    /**
     * Copy of the nickname taken when editing starts. Cancel puts it back, and so does a save with
     * an empty nickname.
     */
    private String mNickname;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActivityUtils.lockOrientationIfNeeded(this);
        setContentView(R.layout.act_profile);

        // Binding has to come after setContentView has inflated the views and before the setup
        // calls below, which all use the bound views.
        ButterKnife.bind(this);

        setupProfileToolbar();
        setupProfilePages();
        setInitialProfileInfo();

        // Paired with unregisterObserver in onDestroy.
        mAccountController.registerObserver(this);
    }

    private void setupProfilePages()
    {
        // The adapter also supplies the ProfileEditor pages that edit, save and cancel are passed
        // on to.
        mPagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);
        // The tabs take their count and titles from the adapter through the pager.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void setupProfileToolbar()
    {
        mProfileToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mProfileToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View aView)
            {
                finish();
            }
        });
    }

    @OnClick(R.id.act_profile_toolbar_btn_edit)
    public void onEditPressed()
    {
        // Passes the nickname shown now. editProfile takes its own copy of the same text.
        editProfile(mNicknameView.getText().toString());
    }

    @OnClick(R.id.act_profile_toolbar_btn_done)
    public void onDonePressed()
    {
        saveProfile(mNicknameView.getText().toString());
    }

    @OnClick(R.id.act_profile_toolbar_btn_edit_cancel)
    public void onCancelClicked()
    {
        cancelEditProfile();
    }

    public void setInitialProfileInfo()
    {
        final User user = mAccountController.getUser();
        // With no user the views keep what the layout gives them.
        if (user != null)
        {
            mAvatarURL = user.getAvatarURL();

            // A null or empty URL skips loading. A real URL is loaded with disk caching, since it
            // is a remote image.
            if (!TextUtils.isEmpty(mAvatarURL))
            {
                setUserAvatar(mAvatarURL, true);
            }

            mNicknameView.setText(user.getNickName());
        }
    }

    @Override
    public void editProfile(final String aNickname)
    {
        isEditingMode = true;
        mEditView.setVisibility(View.GONE);
        mDoneView.setVisibility(View.VISIBLE);

        mNickname = mNicknameView.getText().toString();
        mNicknameView.requestFocus();
        // Puts the cursor after the last character: for the nickname "anna" the selection index is
        // 4.
        mNicknameView.setSelection(mNickname.length());
        showSoftKeyboard(mNicknameView);
        mNicknameView.setEnabled(true);
        mNicknameView.setCursorVisible(true);

        mAvatarCameraView.setVisibility(View.VISIBLE);

        // With the back arrow hidden, the cancel text is the only way out of edit mode on the
        // toolbar.
        mProfileToolbar.setNavigationIcon(null);
        mCancelTextView.setVisibility(View.VISIBLE);

        // Each editor gets the nickname passed in, so the pages enter edit mode together with this
        // screen.
        for (ProfileEditor editor : mPagerAdapter.getProfileEditors().values())
        {
            editor.editProfile(aNickname);
        }
    }

    @Override
    public void saveProfile(final String aNickname)
    {
        // Trimming makes a nickname of only spaces count as empty. That case puts the copied
        // nickname back, marks the field with an error and stays in edit mode without saving the
        // editors.
        if(TextUtils.isEmpty(mNicknameView.getText().toString().trim())) {
            mNicknameView.requestFocus();
            mNicknameView.setText(mNickname);

            mNicknameView.setError();
            return;
        }

        isEditingMode = false;
        mEditView.setVisibility(View.VISIBLE);
        mDoneView.setVisibility(View.GONE);
        mNicknameView.setEnabled(false);
        mNicknameView.setSelection(0);
        mAvatarCameraView.setVisibility(View.GONE);

        mProfileToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mCancelTextView.setVisibility(View.GONE);

        // Uploads only when a photo was picked. Clearing the field afterwards keeps a later save
        // from sending the same file again.
        if (mFileToUpload != null)
        {
            mAccountController.updatePhoto(mFileToUpload);
            mFileToUpload = null;
        }

        for (ProfileEditor editor : mPagerAdapter.getProfileEditors().values())
        {
            editor.saveProfile(aNickname);
        }
    }

    @Override
    public void cancelEditProfile()
    {
        isEditingMode = false;
        mNicknameView.setEnabled(false);
        // Restores the copy taken in editProfile and drops whatever was typed.
        mNicknameView.setText(mNickname);
        mEditView.setVisibility(View.VISIBLE);
        mDoneView.setVisibility(View.GONE);
        mAvatarCameraView.setVisibility(View.GONE);

        mProfileToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mCancelTextView.setVisibility(View.GONE);

        // Drops the pending photo and deletes the temp crop file it may have been written to.
        mFileToUpload = null;
        removeTempAvatarFile();

        if (mAvatarURL != null)
        {
            // Reloads the remote avatar with disk caching off, which replaces the local preview in
            // both image views.
            setUserAvatar(mAvatarURL, false);
        }

        for (ProfileEditor editor : mPagerAdapter.getProfileEditors().values())
        {
            editor.cancelEditProfile();
        }
    }

    @Override
    public void enableEditing(final boolean aEnable)
    {
        // A disabled edit button also has its text dimmed to the white50 colour, and enabling it
        // sets the text back to plain white.
        mEditView.setEnabled(aEnable);

        if(aEnable)
        {
            mEditView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        } else {
            mEditView.setTextColor(ContextCompat.getColor(this, R.color.white50));
        }
    }

    private void showSoftKeyboard(final View aView){
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing happens when the view or the input service is null.
        if(aView != null && inputMethodManager != null) {
            inputMethodManager.showSoftInput(aView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @OnClick({R.id.act_profile_avatar, R.id.act_profile_avatar_camera})
    public void onAvatarPressed()
    {
        // Outside edit mode a tap on the avatar does nothing.
        if(!isEditingMode) {
            return;
        }

        // Runtime permission check applies only on API 23 and up. When a prompt is shown,
        // pickUserPhoto runs once it is answered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Both read and write storage are needed. If either is missing, both are asked for in
            // one prompt.
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_KEY);
                return;
            }
        }

        pickUserPhoto();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens whatever the answer, as before the prompt: only the temp crop file
        // needs the permission, and from API 33 on it is always refused.
        if (requestCode == PERMISSION_REQUEST_KEY && grantResults.length > 0 && isEditingMode)
        {
            pickUserPhoto();
        }
    }

    private void pickUserPhoto()
    {
        // The temp file is made by an observable and handed over on the main thread before the
        // picker starts, with the file as its output. On an error, or with no SD card, the picker
        // starts with no output, and onActivityResult then falls back to the URI it gets back.
        if(ProfileUtils.isSDCARDMounted()) {
            ProfileUtils.createTempFileObservable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<File>()
                    {
                        @Override
                        public void onCompleted()
                        {
                        }

                        @Override
                        public void onError(final Throwable e)
                        {
                            startPickingActivity(null);
                        }

                        @Override
                        public void onNext(final File aFile)
                        {
                            startPickingActivity(Uri.fromFile(aFile));
                        }
                    });
        } else {
            startPickingActivity(null);
        }
    }

    private void startPickingActivity(final Uri aUri)
    {
        final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore
                .Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // The crop extras ask for a square 1:1 image saved as PNG to aUri.
        photoPickerIntent.putExtra("crop", "true");
        photoPickerIntent.putExtra("aspectX", 1);
        photoPickerIntent.putExtra("aspectY", 1);
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, aUri);
        photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

        ActivityUtils.startActivityForResultSafe(this, photoPickerIntent, LOAD_IMAGE_RESULT_KEY);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        try
        {
            if (requestCode == LOAD_IMAGE_RESULT_KEY && resultCode == Activity.RESULT_OK && data != null)
            {
                // The crop output at the temp path comes first. File.length() gives 0 both for a
                // missing file and for an empty one, and either case falls through to finding the
                // path from the returned URI.
                String picturePath = ProfileUtils.TEMP_AVATAR_FILEPATH;
                File pictureFile = new File(picturePath);
                if (pictureFile.length() == 0)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                            && DocumentsContract.isDocumentUri(this, data.getData()))
                    {
                        String wholeID = DocumentsContract.getDocumentId(data.getData());
                        // The part of the document id after the colon is looked up as a MediaStore
                        // _ID, so "image:42" becomes "42". An id with no colon throws here and
                        // ends in the error dialog of the catch.
                        String id = wholeID.split(":")[1];
                        String[] column = {MediaStore.Images.Media.DATA};
                        String sel = MediaStore.Images.Media._ID + "=?";
                        Cursor cursor = getContentResolver().
                                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        column, sel, new String[]{id}, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(column[0]);
                            // With no matching row, picturePath stays the empty temp path, and the
                            // length check below then shows the error dialog.
                            if (cursor.moveToFirst())
                                picturePath = cursor.getString(columnIndex);
                            cursor.close();
                        }
                    } else
                    {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // A URI that is not a document is queried directly for its file-path
                        // column.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        // A null cursor shows the try-another-photo message and returns, skipping
                        // the checks below.
                        if (cursor == null)
                        {
                            (new AlertDialog.Builder(this, R.style.ObbelioAlertDialogStyle)).
                                    setMessage(getString(R.string.avatar_pick_try_another_msg)).
                                    setNeutralButton(getString(R.string.txt_ok), null).
                                    create().show();
                            return;
                        }
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // If the column is missing its index is -1, and the temp path is kept.
                        if (cursor.moveToFirst() && columnIndex >= 0)
                            picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                }

                File resolvedFile = new File(picturePath);
                // An empty or missing file at the resolved path gets the general pick-error
                // message.
                if (resolvedFile.length() == 0) {
                    (new AlertDialog.Builder(this, R.style.ObbelioAlertDialogStyle)).
                            setMessage(getString(R.string.avatar_pick_error_msg)).
                            setNeutralButton(getString(R.string.txt_ok), null).
                            create().
                            show();
                } else {
                    // The MIME type comes from the file path. An accepted file becomes the pending
                    // upload and is previewed without caching. A rejected one only shows the
                    // format error.
                    String mimeType = ProfileUtils.getMimeType(resolvedFile.getPath());
                    if (ProfileUtils.isFormatCorrect(mimeType)) {
                        mFileToUpload = new TypedFile(mimeType, resolvedFile);
                        setUserAvatar(resolvedFile, false);
                    }
                    else {
                        (new AlertDialog.Builder(this, R.style.ObbelioAlertDialogStyle)).
                                setMessage(getString(R.string.profile_photo_file_format_error_text)).
                                setNeutralButton(getString(R.string.txt_ok), null).
                                create().
                                show();
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable t) {
            (new AlertDialog.Builder(this, R.style.ObbelioAlertDialogStyle)).
                    setMessage(getString(R.string.avatar_pick_error_msg)).
                    setNeutralButton(getString(R.string.txt_ok), null).
                    create().
                    show();
            // Any failure during the steps above shows the same pick-error message and is logged
            // at debug level.
            Timber.d(t, "Failed to retrieve an image from device");
        }

    }

    private <T> void setUserAvatar(final T aResource, final boolean aUseCache)
    {
        // The memory cache is skipped for every load, so a new local photo or a reloaded URL is
        // never served stale from memory.
        final DrawableRequestBuilder builder = Glide.with(this).load(aResource).skipMemoryCache(true);

        if (aUseCache)
        {
            // RESULT keeps the transformed image on disk, which is used for the remote URL. NONE,
            // used for local previews and for the reload on cancel, always decodes the image
            // again.
            builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
        }
        else
        {
            builder.diskCacheStrategy(DiskCacheStrategy .NONE);
        }

        // One builder serves both targets. Each into() is called right after its own
        // transformation is set, so the avatar is cropped to a circle and the background is
        // blurred.
        builder.bitmapTransform(new CropCircleTransformation(this)).into(mAvatarView);
        builder.bitmapTransform(new BlurTransformation(this)).into(mAvatarBackgroundView);
    }

    @Override
    public void onPhotoUpdated()
    {
        // The parent's handling runs first, then the temp crop file is deleted, because the upload
        // it was kept for has been handled.
        super.onPhotoUpdated();

        removeTempAvatarFile();
    }

    private void removeTempAvatarFile()
    {
        // The deletion result is ignored; the subscription only starts the removal and delivers
        // its outcome on the main thread.
        ProfileUtils.removeTempFileObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>()
                {
                    @Override
                    public void call(Boolean aBoolean)
                    {

                    }
                });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mAccountController.unregisterObserver(this);

        // Deletes any temp crop file left over when the screen closes in the middle of an edit.
        removeTempAvatarFile();
    }

    @Override
    protected List<Object> getModules()
    {
        final List<Object> modules = new ArrayList<>();
        // Supplies the one extra module this screen adds to the graph.
        modules.add(new ProfileUIModule());
        return modules;
    }

    /**
     * complete = false lets this module, which declares no provisions, inject ProfileActivity with
     * bindings that come from the UiModule graph it is added to.
     */
    @dagger.Module(addsTo = UiModule.class, injects = ProfileActivity.class, complete = false)
    public static class ProfileUIModule
    {
    }
}
