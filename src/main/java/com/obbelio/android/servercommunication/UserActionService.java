/*
 * Builds account requests for the backend's UserAction endpoint: registration, password recovery,
 * PIN recovery and sending the validation email. Each static factory creates the service with its
 * Action, then fills the user data and criteria through the private setParameters. That method
 * passes the endpoint and the built query string to BaseService.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.servercommunication.utils.Paramerters;

public class UserActionService extends BaseService
{
    public enum Action {
        Register,
        RestorePassword,
        RestorePin,
        SendValidationEmail
    }

    /**
     * Kept so that a caller that receives a finished service can tell which account request it
     * was.
     */
    private final Action action;

    public static UserActionService newRegisterService(String login, String password)
    {
        UserActionService service = new UserActionService(Action.Register);
        service.setParameters(login, password, "registeraccount");
        return service;
    }

    /**
     * Recovery and validation requests send an empty password, because only the login identifies
     * the account.
     */
    public static UserActionService newRestorePasswordService(String login)
    {
        UserActionService service = new UserActionService(Action.RestorePassword);
        service.setParameters(login, "", "fpwd");
        return service;
    }


    public static UserActionService newRestorePinService(String login, String pin)
    {
        UserActionService service = new UserActionService(Action.RestorePin);
        // The PIN is folded into the criteria, so PIN "1234" sends "fpcp:1234".
        service.setParameters(login, "", "fpcp:" + pin);
        return service;
    }


    public static UserActionService newSendValidationService(String login)
    {
        UserActionService service = new UserActionService(Action.SendValidationEmail);
        service.setParameters(login, "", "sendvalidation");
        return service;
    }

    private UserActionService(Action action)
    {
        this.action = action;
    }

    public Action getAction()
    {
        return action;
    }

    /**
     * This three-argument overload is private. It builds the query with Paramerters and then calls
     * the inherited two-argument setParameters with the UserAction URL.
     */
    private void setParameters(String email, String password, String criteria)
    {
        String params = new Paramerters().setUserData(email, password).setCriteria(criteria).toString();
        setParameters(Configuration.getBackendConfig().serverUrl + "/UserAction", params);
    }
}
