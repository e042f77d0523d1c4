/*
 * Base for simple request services: subclasses store an endpoint and query string through
 * setParameters, and callService hands them to a WebServiceCaller that runs in parallel. A reply
 * document is reduced to its status and message text in a RequestResult, while a failed call
 * yields status Error with SERVER_ERROR_MSG. Both outcomes reach the listener only through
 * notifyListener, so a service without a listener still sends its request but ignores the answer.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.WebServiceCaller;

import java.net.URLEncoder;

import org.w3c.dom.Document;

public class BaseService implements WebServiceCaller.WebServiceCallerDelegate {

  public static final String SERVER_ERROR_MSG = "Server communication error";
  private String serviceAction;
  private String serviceParameters;
  private WebServiceCaller serviceCaller;
  private ServiceListener listener;

  public BaseService() {
  }

  public BaseService(String action, String params) {
    setParameters(action, params);
  }

  public void setParameters(String action, String params) {
    serviceAction = action;
    serviceParameters = params;
  }

  public void setListener(ServiceListener listener) {
    this.listener = listener;
  }

  public void callService() {
    serviceCaller = new WebServiceCaller(serviceAction, serviceParameters);
    // The delegate is set only when a listener exists, so setListener must be called before
    // callService for the reply to be handled.
    if (listener != null) {
      serviceCaller.setDelegate(this);
    }
    serviceCaller.executeInParallel();
  }

  @Override
  public void serviceDidFinishWithDocument(Document doc) {
    if (listener != null) {
      parseDocument(doc);
    }
  }

  private void parseDocument(Document doc) {
    try {

      RequestResult requestResult = new RequestResult();
      String requestStatus = Utils.GetNodeValue(doc, "status");
      requestResult.setStatus(requestStatus);
      String requestMessage = Utils.GetNodeValue(doc, "message");
      requestResult.setMessage(requestMessage);

      notifyListener(requestResult);
    } catch (Exception e) {
      // Parse errors are printed and swallowed, so the listener then receives no callback at all.
      e.printStackTrace();
    }
  }

  protected void notifyListener(RequestResult requestResult) {
    if (listener != null) {
      listener.onServiceFinished(requestResult, this);
    }
  }

  /**
   * Encodes as UTF-8 form data, so a space becomes + and a pipe becomes %7C.
   */
  public static String encode(String param) {
    String result;
    try {
      result = URLEncoder.encode(param, "UTF-8");
    } catch (Exception e) {
      result = URLEncoder.encode(param);
    }
    return result;
  }

  @Override
  public void onWebServiceCallerError() {
    RequestResult result = new RequestResult();
    result.setStatus("Error");
    result.setMessage(SERVER_ERROR_MSG);
    
    notifyListener(result);
  }

  public interface ServiceListener {
    public void onServiceFinished(RequestResult result, BaseService parentService);
  }
}
