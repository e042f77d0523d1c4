/*
 * Wraps the platform DrmManagerClient to acquire and check playback rights for assets, and reports
 * results to a DRMManagerListener. The outer class checks the API level before every use of the
 * helper. On devices older than Honeycomb no DrmHelper is created: acquireRights reports a load
 * failure with a null message and returns 0, and isExpiered returns true. DrmHelper builds the
 * rights request from backend configuration, device data and session data, and registers itself
 * for the client's info, event and error callbacks. It turns event and error callbacks into
 * streamReady or streamLoadFailed, while info callbacks are only logged. stop releases the helper
 * and clears both listener references, so callbacks are no longer forwarded afterwards.
 */
package com.obbelio.android.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmInfo;
import android.drm.DrmInfoEvent;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;
import android.os.Build;
import android.util.Log;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.servercommunication.parsers.Utils;

public class DRMManager {

    /**
     * Set only on Honeycomb or later; every use below repeats that API check before touching it.
     */
    private DrmHelper drmHelper;
    private DRMManagerListener listener;
    
    /**
     * Right types choose the user data format sent with a rights request in getUserData; any other
     * value produces null user data.
     */
    public static final int RIGHT_TYPE_TVOD = 0;
    public static final int RIGHT_TYPE_AVOD = 1;
    public static final int RIGHT_TYPE_PREVIEW = 2;
    
    /**
     * The same listener goes to the helper and to this class, which reports failures itself when
     * no helper can be used.
     */
    public DRMManager(Context context, DRMManagerListener listener){
        if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT){
            drmHelper = new DrmHelper(context, listener);
        }
        this.listener = listener;
    }
    
    /**
     * True only when the helper exists and finds the Widevine plug-in among the available engines;
     * the ternary keeps older devices from dereferencing the missing helper.
     */
    private boolean mightBeCompatible() {
        return android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT ? drmHelper.isCompatible() : false;
    }
    
    /**
     * Releases the helper's client and clears this class's listener, so failures found here are no
     * longer reported after stop.
     */
    public void stop() {
        if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT){
            drmHelper.release();
        }
        listener = null;
    }

    /**
     * Returns the client's status code when the plug-in can be used; otherwise reports a failure
     * with a null message and returns 0. Example: a device below Honeycomb skips the helper
     * entirely and gets streamLoadFailed(assetId, null).
     */
    public int acquireRights(String assetId, int rightType){
        if (mightBeCompatible() && android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT){
           return drmHelper.acquireRights(assetId, rightType);
        } else {
            if (listener != null) {
                listener.streamLoadFailed(assetId, null);
            }
            return 0;
        }
    }
    
    /**
     * Older devices have no helper, so every asset counts as expired there.
     */
    public boolean isExpiered(String assetId){
        return android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT ? drmHelper.isExpired(assetId) : true;
    }
    
    /**
     * Owns one DrmManagerClient per DRMManager and receives all three of its callback kinds; its
     * own listener is cleared on release, so late event and error callbacks are dropped.
     */
    private static class DrmHelper implements DrmManagerClient.OnInfoListener, DrmManagerClient.OnEventListener,
            DrmManagerClient.OnErrorListener {

        private DrmManagerClient mDrmManager;
        private DRMManagerListener listener;
        public DrmHelper(Context context, DRMManagerListener listener) {
            // Listeners are set right after construction, so callbacks triggered by acquireRights
            // reach this object.
            mDrmManager = new DrmManagerClient(context);
            mDrmManager.setOnInfoListener(this);
            mDrmManager.setOnEventListener(this);
            mDrmManager.setOnErrorListener(this);
            this.listener = listener;
        }
        
        public boolean isExpired(String assetId) {
            // Any status other than RIGHTS_VALID, such as expired or not acquired, counts as
            // expired.
            int result = mDrmManager.checkRightsStatus(assetId);
            return result != DrmStore.RightsStatus.RIGHTS_VALID;
        }        
        
        /**
         * The client returns a status code synchronously; a non-zero code is reported at once,
         * while later outcomes arrive through onEvent or onError.
         */
        public int acquireRights(String assetId, int rightType) {
            DrmInfoRequest infoRequest = getDrmInfoRequest(assetId, rightType);
            int result = mDrmManager.acquireRights(infoRequest);
            if (result != DrmManagerClient.ERROR_NONE && listener != null) {
                listener.streamLoadFailed(assetId, null);
            }
            return result;
        }
        
        public void release() {
            // DrmManagerClient.release exists only from Jelly Bean, so older devices just drop the
            // listener.
            if (android.os.Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT){
                mDrmManager.release();
            }
            listener = null;
        }
        
        @Override
        @SuppressLint("NewApi")
        public void onEvent(DrmManagerClient client, DrmEvent event) {
            // Only the processed-info event is acted on; every other event type is ignored.
            switch(event.getType()) {
                case DrmEvent.TYPE_DRM_INFO_PROCESSED: {
                    String assetId = null;
                    // The asset id is read from the DrmInfo attached to the event; if the
                    // attribute is missing or of another type, the exception is printed and
                    // streamReady still fires, with a null id.
                    try {
                        assetId =  (String) ((DrmInfo)event.getAttribute(DrmEvent.DRM_INFO_OBJECT)).get("WVAssetURIKey");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.streamReady(assetId);
                    }
                    break;
                }
                
            }
            
        }

        @Override
        public void onInfo(DrmManagerClient client, DrmInfoEvent event) {
            // Known info types are mapped to readable text for the log; an unknown type logs an
            // empty message.
            String message = "";
            switch(event.getType()) {
                case DrmInfoEvent.TYPE_ALREADY_REGISTERED_BY_ANOTHER_ACCOUNT: {
                    message = "The registration has already been done by another account ID.";
                    break;
                }
                
                case DrmInfoEvent.TYPE_ACCOUNT_ALREADY_REGISTERED: {
                    message = "The registration has already been done for the given account.";
                    break;
                }
               
                case DrmInfoEvent.TYPE_RIGHTS_REMOVED: {
                    message = "The rights have been removed.";
                    break;
                }
               
                case DrmInfoEvent.TYPE_RIGHTS_INSTALLED: {
                    message = "The rights have been successfully downloaded and installed.";
                    break;
                }
                case DrmInfoEvent.TYPE_WAIT_FOR_RIGHTS: {
                    message = "The rights object is being delivered to the device.";
                    break;
                }
                
                case DrmInfoEvent.TYPE_REMOVE_RIGHTS: {
                    message = "The rights need to be removed completely.";
                    break;
                }
            }
            Log.i("Widevine DRM onInfo:", message);
        }

        /**
         * Builds a rights acquisition request for the video/wvm MIME type; the asset id is stored
         * under WVAssetURIKey, the same key onEvent and onError read from the event's DrmInfo.
         */
        private DrmInfoRequest getDrmInfoRequest(String assetId, int rightType) {
            DrmInfoRequest rightsAcquisitionInfo = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, "video/wvm");
            // The license server address comes from the backend configuration.
            rightsAcquisitionInfo.put("WVDRMServerKey", Configuration.getBackendConfig().drmUrl);
            rightsAcquisitionInfo.put("WVAssetURIKey", assetId);
            rightsAcquisitionInfo.put("WVDeviceIDKey", Device.getDeviceID());
            rightsAcquisitionInfo.put("WVPortalKey", "PORTAL_ID_PLACEHOLDER");
            // May put null when the right type is not one of the three constants.
            rightsAcquisitionInfo.put("WVCAUserDataKey", getUserData(rightType));
            
            return rightsAcquisitionInfo;
        }
        
        @Override
        @SuppressLint("NewApi")
        public void onError(DrmManagerClient client, DrmErrorEvent event) {
            // After release, no error is reported at all.
            if (listener == null) {
                return;
            }
            
            String assetId = null;
            // Same extraction as in onEvent: if it fails, the exception is printed and failures
            // are reported with a null id.
            try {
                assetId =  (String) ((DrmInfo)event.getAttribute(DrmEvent.DRM_INFO_OBJECT)).get("WVAssetURIKey");
            } catch (Exception e){
                e.printStackTrace();
            }
            // Each listed error type becomes a failure with a short text; unlisted types report
            // nothing.
            switch(event.getType()) {
                case DrmErrorEvent.TYPE_NOT_SUPPORTED: {
                    listener.streamLoadFailed(assetId, "Not Supported\n");
                    break;
                }
                
                case DrmErrorEvent.TYPE_OUT_OF_MEMORY: {
                    listener.streamLoadFailed(assetId, "Out of Memory\n");
                    break;
                }
                
                case DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION: {
                    listener.streamLoadFailed(assetId, "No Internet Connection\n");
                    break;
                }
                
                case DrmEvent.TYPE_DRM_INFO_PROCESSED: {
                    listener.streamLoadFailed(assetId, "Info Processed failed\n");
                    break;
                }
                
                case DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED: {
                    listener.streamLoadFailed(assetId, "Rights not installed\n");
                    break;
                }
                
                case DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED: {
                    listener.streamLoadFailed(assetId, "Rights renewal not allowed\n");
                    break;
                }
                
                case DrmEvent.TYPE_ALL_RIGHTS_REMOVED: {
                    listener.streamLoadFailed(assetId, "Remove All Rights failed\n");
                    break;
                }
                
                case DrmErrorEvent.TYPE_REMOVE_ALL_RIGHTS_FAILED: {
                    listener.streamLoadFailed(assetId, "Remove all rights\n");
                    break;
                }
                
                case DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED: {
                    // Only this case takes its message from the translation table.
                    listener.streamLoadFailed(assetId, TranslationManager.getInstance().getTranslationForKey("txt_wv_notworking"));
                    break;
                }
                
            }
        }

        /**
         * Builds user data for the Widevine request.
         * @param rightType - right type
         * @return userData
         */
        private String getUserData(int rightType) {
            // The format is account|encodedDeviceInfo|countrycode:country; AVOD leaves the account
            // part empty, so its string starts with a bar.
            if (rightType == RIGHT_TYPE_AVOD){
                return "|" + Utils.encode(Device.getDeviceInfo()) + "|countrycode:" + Session.getInstance().getCountry();
            } 
            else if(rightType == RIGHT_TYPE_TVOD){
                return Session.getInstance().getUserAccount() + "|" + Utils.encode(Device.getDeviceInfo()) + "|countrycode:" + Session.getInstance().getCountry();
            } else if(rightType == RIGHT_TYPE_PREVIEW) {
                // Preview uses the TVOD format for a logged-on user and the AVOD format otherwise;
                // the recursion goes only one level deep.
                if (Session.getInstance().isUserLogedOn()) {
                    return getUserData(RIGHT_TYPE_TVOD);
                } else {
                    return getUserData(RIGHT_TYPE_AVOD);
                }
            }
            return null;
        }
        
        public boolean isCompatible() {
            // The engine name must match exactly; any engine with a different name leaves the
            // device marked incompatible.
            String[] availableDrmEngines = mDrmManager.getAvailableDrmEngines();
            for (String s : availableDrmEngines) {
                if (s.equals("Widevine DRM plug-in")) {
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * Both callbacks get the asset id as url, which may be null when it could not be read from the
     * event.
     */
    public interface DRMManagerListener{
        void streamReady(String url);
        void streamLoadFailed(String url, String message);
    }
    
}
