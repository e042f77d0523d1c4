/*
 * Gathers MovieUserInfo for one movie from two checks, ownership and favorite status, each of
 * which sets its own finished flag. serviceFinished notifies the listener only when both flags are
 * true, so whichever check completes last triggers the callback. callService resets the state and
 * must run before any callback, because the callbacks write into movieUserInfo. Ownership is asked
 * of GetSubscriptionStatusService when the user is logged on; otherwise all purchase flags are set
 * to false immediately.
 */
package com.obbelio.android.servercommunication.utils;

import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.MovieUserInfo;
import com.obbelio.android.servercommunication.GetSubscriptionStatusService;
import com.obbelio.android.servercommunication.UserActionCheckFavoriteService;

import org.w3c.dom.Document;

/**
 * Class used to check ownership, favorite status and some other movie
 * specific info of the user
 */
public class MovieUserInfoProvider extends ObbelioWebService<MovieUserInfoProvider> implements
        UserActionCheckFavoriteService.UserActionCheckFavoriteServiceListener,
        SubscriptionStatusProvider.SubscriptionStatusProviderDelegate,
        ObbelioWebServiceListener<GetSubscriptionStatusService>
{
    private String movieID;

    /**
     * Completion flags; both must be true before the listener is told the service finished.
     */
    private boolean favCheckFinished;
    private boolean isBoughtCheckFinished;
    private MovieUserInfo movieUserInfo;

    public MovieUserInfoProvider(String movieID)
    {
        this.movieID = movieID;
    }

    @Override
    public void callService()
    {
        movieUserInfo = new MovieUserInfo();
        favCheckFinished = false;
        isBoughtCheckFinished = false;
        // When logged out, the ownership check completes synchronously, but serviceFinished still
        // waits because favCheckFinished is false; the favorite check that follows then fires the
        // listener.
        checkIfUserOwnsMovie();

        checkFavoriteStatus();
    }

    @Override
    protected void parseDocument(Document doc)
    {
    }

    /**
     * Completes synchronously with favorite set to false, without contacting any service.
     */
    private void checkFavoriteStatus()
    {
        favCheckFinished = true;
        movieUserInfo.setFavorite(false);
        serviceFinished();
    }

    private void checkIfUserOwnsMovie()
    {
        if (Session.getInstance().isUserLogedOn())
        {
            GetSubscriptionStatusService ownService = new GetSubscriptionStatusService(movieID);
            ownService.setListener(this);
            ownService.callService();
        }
        else
        {
            movieUserInfo.setBoughtEst(false);
            movieUserInfo.setBoughtEstHD(false);
            movieUserInfo.setBoughtTvod(false);
            movieUserInfo.setBoughtTvodHd(false);
            movieUserInfo.setBoughtSvod(false);
            isBoughtCheckFinished = true;
            serviceFinished();
        }
    }

    /**
     * Notifies on every call made while both flags are true, not just the first.
     */
    private void serviceFinished()
    {
        if (favCheckFinished && isBoughtCheckFinished)
            if (listener != null)
                listener.onServiceFinished(this);

    }


    public void subscriptionStatusLoaded(SubscriptionStatusProvider subscriptionStatusProvider)
    {
        movieUserInfo.setBoughtTvod(subscriptionStatusProvider.getMovieStatus());
        isBoughtCheckFinished = true;
        serviceFinished();
    }

    public void userActionCheckFavFinished(boolean result)
    {
        movieUserInfo.setFavorite(result);
        favCheckFinished = true;
        serviceFinished();
    }

    /**
     * Replaces movieUserInfo with the service's object, then copies over the favorite value
     * already recorded, which would otherwise be lost in the replacement.
     */
    public void onServiceFinished(GetSubscriptionStatusService service)
    {
        MovieUserInfo tempUserInfo = movieUserInfo;
        movieUserInfo = service.getMovieUserInfo();
        movieUserInfo.setFavorite(tempUserInfo.isFavorite());
        isBoughtCheckFinished = true;
        serviceFinished();
    }

    /**
     * The failure is forwarded and isBoughtCheckFinished stays false, so no success notification
     * follows through serviceFinished.
     */
    public void onServiceFailed(GetSubscriptionStatusService service, int errorCode,
            String errorMessage)
    {
        if (listener != null)
            listener.onServiceFailed(this, errorCode, errorMessage);

    }

    public MovieUserInfo getMovieUserInfo()
    {
        return movieUserInfo;
    }

    public String getMovieID()
    {
        return movieID;
    }
}
