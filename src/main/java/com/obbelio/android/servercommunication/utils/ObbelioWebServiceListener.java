/*
 * Callbacks a service reports to, receiving the concrete service instance.
 */
package com.obbelio.android.servercommunication.utils;

public interface ObbelioWebServiceListener<S extends ObbelioWebService<?>> {
    public void onServiceFinished(S service);
    public void onServiceFailed(S service, int errorCode, String errorString);
}
