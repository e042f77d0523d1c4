/*
 * Shows the info screen: a title carrying the app version, and four rows that each push another
 * fragment into the activity's main content frame and onto its back stack. Three rows open
 * InfoWebViewFragment with a title string and a path that WebViewResource builds from a
 * ResourceType prefix plus a file name. The licences row reads the licence list off the main
 * thread and pushes InfoLicencesFragment on the main thread. InfoActivity.onBackPressed later
 * removes these pushed entries.
 */
package com.obbelio.androidapp.ui.info;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.android.common.utils.ResUtilsKt;
import com.obbelio.androidapp.Device;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.settings.OpenSourceLicences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import dagger.Module;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Main Info Fragment
 */
@SuppressWarnings("WeakerAccess")
public class InfoFragment extends InjectionFragment {

    /**
     * Package-private so InfoFragment$$InjectAdapter, in the same package, can assign it.
     */
    @Inject
    Tracker mTracker;

    /**
     * Assigned by InfoFragment_ViewBinding when onCreateView binds the layout.
     */
    @BindView(R.id.frg_info_title)
    TextView mTitleView;

    private enum ResourceType {

        ASSET("file:///android_asset/"),
        /**
         * Formatted once, when the enum is first loaded, so the default locale's language code at
         * that moment, such as "en", stays in the prefix even if the locale changes later.
         */
        WEB(String.format("http://www.%s.videosite.example/", Locale.getDefault().getLanguage()));

        private final String mPrefix;

        ResourceType(String aPrefix) {
            mPrefix = aPrefix;
        }
    }

    private enum WebViewResource {

        FAQ("about/faq-mobile.aspx", ResourceType.WEB, R.string.txt_faq),
        PRIVATE_POLICY("obbelio_privacy_policy.html", ResourceType.ASSET, R.string.pref_title_privacy_policy),
        TERMS_AND_CONDITIONS("obbelio_terms_and_conditions.html", ResourceType.ASSET, R.string.pref_title_terms_and_conditions);

        private final String mFileName;
        private final ResourceType mType;
        private final int mTitleId;

        WebViewResource(String aFilePath, ResourceType aType, int aTitleId) {
            mFileName = aFilePath;
            mType = aType;
            mTitleId = aTitleId;
        }

        /**
         * Prefix and name are joined with no separator, so every prefix ends in a slash; FAQ
         * yields the web prefix directly followed by about/faq-mobile.aspx.
         */
        public String getResourcePath() {
            return mType.mPrefix + mFileName;
        }

        public int getTitleId() {
            return mTitleId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the activity's shared toolbar gets this title back whenever the
        // fragment returns, for example after a page pushed over it is popped.
        initToolbar();
        setBuildVersion();
    }

    private void initToolbar() {
        // The null check covers a host layout that has no toolbar with this id.
        Toolbar toolbar = ButterKnife.findById(getActivity(), R.id.act_root__toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.txt_info));
        }
    }

    private void setBuildVersion() {
        // If the label reads "Version" and versionName is "2.1", the title becomes "Version 2.1";
        // if the package manager is null or the lookup fails, only the label is shown.
        StringBuilder appVersion = new StringBuilder(getString(R.string.pref_app_version));
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            if (packageManager != null) {
                PackageInfo pInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                appVersion.append(" ").append(pInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        mTitleView.setText(appVersion.toString());
    }

    @OnClick(R.id.act_info_faq_layout)
    public void onFAQClicked() {
        showWebViewFragment(WebViewResource.FAQ);
    }

    @OnClick(R.id.act_info_policy_layout)
    public void onPolicyClicked() {
        showWebViewFragment(WebViewResource.PRIVATE_POLICY);
    }

    @OnClick(R.id.act_info_terms_layout)
    public void onTermsClicked() {
        showWebViewFragment(WebViewResource.TERMS_AND_CONDITIONS);
    }

    @OnClick(R.id.act_info_licences_layout)
    public void onLicencesClicked() {
        showOpenSourceLicences();
    }

    private void showOpenSourceLicences() {

        Observable<OpenSourceLicences> observable = Observable.create(new Observable.OnSubscribe<OpenSourceLicences>() {

            @Override
            public void call(Subscriber<? super OpenSourceLicences> subscriber) {
                OpenSourceLicences licences = ResUtilsKt.deserializeFromRawResource(getResources(),
                        R.raw.obbelio_open_source_licences,
                        OpenSourceLicences.class);
                // Parsing happens inside call, so the resource is read on the thread chosen by
                // subscribeOn; onCompleted is skipped if the subscriber has already unsubscribed.
                subscriber.onNext(licences);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        });

        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenSourceLicences>() {
                    @Override
                    public void call(OpenSourceLicences licences) {
                        // A null result, a null list or an empty list leaves the screen unchanged,
                        // so the row does nothing.
                        if (licences != null && licences.getLibs() != null && !licences.getLibs().isEmpty()) {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            // The animations are set only when the Device check is false, the same
                            // rule the other push and back paths follow.
                            if (!Device.isKindleFire()) {
                                transaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
                            }

                            Fragment currentFragment = InfoLicencesFragment.newInstance(licences);
                            transaction.replace(R.id.act_root__main_content_frame, currentFragment);
                            transaction.addToBackStack(InfoLicencesFragment.class.getName());
                            transaction.commit();
                        }
                    }
                });
    }

    private void showWebViewFragment(WebViewResource aResource) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!Device.isKindleFire()) {
            transaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        Fragment currentFragment = InfoWebViewFragment.newInstance(aResource.getResourcePath(),
                getString(aResource.getTitleId()));
        transaction.replace(R.id.act_root__main_content_frame, currentFragment);
        // Appending the resource path keeps the back-stack names of different pages distinct; the
        // terms page's name ends with the asset prefix plus obbelio_terms_and_conditions.html.
        transaction.addToBackStack(InfoWebViewFragment.class.getName() + "." + aResource.getResourcePath());
        transaction.commit();
    }

    /**
     * A non-static inner class, so an instance needs an enclosing fragment; its module adapter has
     * no newModule, so the instance comes from getModules.
     */
    @Module(
            addsTo = UiModule.class,
            injects = InfoFragment.class,
            complete = false
    )
    public class InfoUIModule {
    }

    @Override
    protected List<Object> getModules() {
        // A new list holding only InfoUIModule, unlike InfoActivity, which adds to its
        // superclass's list.
        List<Object> result = new ArrayList<>();
        result.add(new InfoUIModule());
        return result;
    }
}
