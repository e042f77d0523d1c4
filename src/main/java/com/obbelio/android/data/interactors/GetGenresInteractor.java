/*
 * Picks which GenresService list to request from the content type and returns that observable
 * unchanged, with TIMED_CACHED_MODE reported as the cache mode.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.Genre;
import com.obbelio.android.data.api.services.GenresService;

import java.util.List;

import rx.Observable;

public class GetGenresInteractor extends BaseBackendInteractor<ContentType, List<Genre>> {
    private GenresService mGenresService;

    protected GetGenresInteractor(GenresService aGenresService) {
        mGenresService = aGenresService;
    }

    @Override
    protected Observable<List<Genre>> getInteractorObservable(String aToken, ContentType aContentType) {
        Observable<List<Genre>> genresList;
        // Null is checked first because switching on a null enum throws NullPointerException; a
        // null type gets the general genre list.
        if (aContentType == null) {
            genresList = mGenresService.getGenresList(aToken);
        } else {
            switch (aContentType) {
                case Movie:
                    genresList = mGenresService.getMoviesGenresList(aToken);
                    break;
                case Serie:
                // Episode shares the series genre list; for example, a request for Episode calls
                // getSeriesGenresList.
                case Episode:
                    genresList = mGenresService.getSeriesGenresList(aToken);
                    break;
                // Any other content type falls back to the general list.
                default:
                    genresList = mGenresService.getGenresList(aToken);
                    break;
            }
        }
        return genresList;
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.TIMED_CACHED_MODE;
    }
}
