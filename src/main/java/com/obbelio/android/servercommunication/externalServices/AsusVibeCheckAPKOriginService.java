/*
 * Sends a service provider ID, APK name, device ID and device model to a remote SOAP 1.1 method on
 * a background thread and keeps its true/false reply. The caller runs execute(); doInBackground
 * runs callService(), which stores the answer in result, and onPostExecute then calls the listener
 * on the UI thread, where getResult() can be read.
 */
package com.obbelio.android.servercommunication.externalServices;

import android.os.AsyncTask;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParserException;

public class AsusVibeCheckAPKOriginService extends AsyncTask<Void, Void, Document> {

    public interface OnServiceFinishedListener{
        void onServiceFinished(AsusVibeCheckAPKOriginService service);
    }

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String URL = "https://branding.example/PartnerAPI/BrandingService.asmx";
    private static final String METHOD_NAME = "CheckSingleDeviceByIndividualAPK";
    private static final String SOAP_ACTION = "http://tempuri.org/CheckSingleDeviceByIndividualAPK";
    private static final String SERVICE_PROVIDER_ID_KEY = "sp_id";
    private static final String APK_NAME_KEY = "apk_name";
    private static final String DEVICE_ID_KEY = "device_id";
    private static final String DEVICE_MODEL_KEY = "device_model";

    /**
     * These four values are passed unchanged as the four request properties.
     */
    private String servicePoviderID;
    private String APKName;
    private String deviceID;
    private String deviceModel;

    /**
     * Stays false unless a reply arrives and its text parses as true.
     */
    private boolean result;
    private AsusVibeCheckAPKOriginService.OnServiceFinishedListener listener;


    public AsusVibeCheckAPKOriginService(String servicePoviderID, String APKName, String deviceID, String deviceModel){
        this.servicePoviderID = servicePoviderID;
        this.APKName = APKName;
        this.deviceID = deviceID;
        this.deviceModel = deviceModel;
    }

    public void setOnServiceFinishedListener(AsusVibeCheckAPKOriginService.OnServiceFinishedListener listener){
        this.listener = listener;
    }

    /**
     * Meaningful only once the listener has been called; any failed call also reports false.
     */
    public boolean getResult(){
        return result;
    }

    private void callService() {
        // Reset first so that any failure path below leaves false.
        result = false;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty(SERVICE_PROVIDER_ID_KEY, servicePoviderID);
        request.addProperty(APK_NAME_KEY, APKName);
        request.addProperty(DEVICE_ID_KEY, deviceID);
        request.addProperty(DEVICE_MODEL_KEY, deviceModel);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 build the envelope in the form that .NET ASMX services expect.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(URL);

        try {

            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            // Boolean.valueOf gives true only for the text "true", ignoring case, so any other
            // reply counts as false.
            result =  Boolean.valueOf(resultString.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected Document doInBackground(Void... params) {
        callService();
        // The Document type parameter is not used, so null is always returned.
        return null;
    }

    @Override
    protected void onPostExecute(Document result) {

        // The listener is optional, and without one the reply is simply kept.
        if(listener != null){
            listener.onServiceFinished(this);
        }

    }
}
