/*
 * Builds the set of promoted genres available to the user. parsePromotedGenres reads genre ids and
 * artwork from an XML document and passes them to the session's provider, which requests the
 * series and movie lists. Each listener callback keeps only items whose id is promoted and merges
 * them into one genre per id, with a bit for each content type. Once both lists have arrived,
 * stored user choices are applied, or defaults are saved on a first run, and a change broadcast
 * goes out. Until then getAvailedGenres returns an empty list.
 */
package com.obbelio.android.promoted_genres;

import com.obbelio.android.Broadcast;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.servercommunication.ItemListService;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PromotionGenresProvider implements ItemListService.ItemListServiceListener {
    private static final String LOG_TAG = PromotionGenresProvider.class.getSimpleName();

    /**
     * Promoted genre definitions keyed by string id, replaced on each load.
     */
    private Map<String, PromotedGenre> mPromotedGenres;
    private Map<String, AvailablePromotedGenre> mAvailablePromotedGenres;
    /**
     * Bits OR-ed into mUpdateStatus as each list arrives; since they are distinct, a value of 3
     * means both lists have loaded.
     */
    private static final int MOVIE_GENRE_UPDATED = 1;
    private static final int SERIES_GENRE_UPDATED = 2;
    private int mUpdateStatus;
    /**
     * Set while a load is pending; a parse arriving in the meantime is ignored, along with its
     * genres.
     */
    private boolean mLoadingInProcess;

    public static final String PROMOTED_GENRES_CHANGED = "PromotedGenresChanged";

    public PromotionGenresProvider() {
        mAvailablePromotedGenres = new HashMap<>();
        mUpdateStatus = 0;
    }

    private void loadAvailedGenres(final Map<String, PromotedGenre> promotedGenres) {
        if (!mLoadingInProcess) {
            mLoadingInProcess = true;
            mPromotedGenres = promotedGenres;
            mUpdateStatus = 0;
            // Status and results are reset before the requests start, so the callbacks from this
            // load rebuild the map from empty.
            mAvailablePromotedGenres.clear();
            final ItemListService seriesItemListService = new ItemListService(ItemListCriteria.Series, this);
            seriesItemListService.loadList();
            final ItemListService moviesItemListService = new ItemListService(ItemListCriteria.Movies, this);
            moviesItemListService.loadList();
        }
    }

    public List<AvailablePromotedGenre> getAvailedGenres() {
        final ArrayList<AvailablePromotedGenre> genres = new ArrayList<>();
        // Returns nothing unless both loads finished; for example, status 1 after only movies
        // gives an empty list. Otherwise the values are sorted ascending by order.
        if (MOVIE_GENRE_UPDATED + SERIES_GENRE_UPDATED == mUpdateStatus) {
            genres.addAll(mAvailablePromotedGenres.values());
            Collections.sort(genres);
        }

        return genres;
    }

    private void updateAvailedGenres(final List<Item> items, final int criteria) {
        for (final Item item : items) {
            // A genre present in both lists gets a single entry: its title and color come from
            // whichever list arrives first, and the second list only adds its type bit.
            if (mPromotedGenres.containsKey(item.getId())) {
                AvailablePromotedGenre availableGenre = mAvailablePromotedGenres.get(item.getId());
                if (availableGenre == null) {
                    availableGenre = new AvailablePromotedGenre(item.getId(), item.getTitle(), item.getColor());
                    availableGenre.setArtwork(mPromotedGenres.get(item.getId()).mGenreArtwork);
                    mAvailablePromotedGenres.put(item.getId(), availableGenre);
                }
                if (!availableGenre.isTypeEnabled(criteria)) {
                    availableGenre.enable(criteria);
                }
            }
        }
    }

    @Override
    public void itemsLoaded(final ItemListCriteria criteria, final List<Item> items,
                            final int offset, final int totalCount, final long cacheExpires) {
        switch (criteria) {
            case Movies: {
                updateAvailedGenres(items, AvailablePromotedGenre.MOVIE_ENABLE);
                mUpdateStatus |= MOVIE_GENRE_UPDATED;
                LogWrap.LOGD(LOG_TAG, "Finish load available promoted genres for movies");
                break;
            }
            case Series: {
                updateAvailedGenres(items, AvailablePromotedGenre.SERIES_ENABLE);
                mUpdateStatus |= SERIES_GENRE_UPDATED;
                LogWrap.LOGD(LOG_TAG, "Finish load available promoted genres for series");
                break;
            }
            default:
                break;
        }
        // Called after every callback, but acts only once both bits are present.
        notificate();
    }

    private void notificate() {
        if (MOVIE_GENRE_UPDATED + SERIES_GENRE_UPDATED == mUpdateStatus) {
            mLoadingInProcess = false;
            LogWrap.LOGD(LOG_TAG, "Finish load available promoted genres" + getAvailedGenres());
            //load user genres
            loadUserGenres();
            Broadcast.send(PROMOTED_GENRES_CHANGED);
        }
    }

    @Override
    public void itemsLoadFailed(final ItemListCriteria criteria, final String message) {
        // Only the loading flag is cleared; the status keeps any bits already set, so results
        // appear only once both lists complete, and a new parse may start a fresh load.
        mLoadingInProcess = false;

        //TODO Proccess error or not
    }

    public void updateUserGenres(final List<AvailablePromotedGenre> items) {
        // Ids not in the current available map are skipped. Afterwards the whole current list,
        // sorted by the new orders, is saved.
        for (final AvailablePromotedGenre gene : items) {
            AvailablePromotedGenre gn = mAvailablePromotedGenres.get(gene.id);
            if (gn != null) {
                gn.setOrder(gene.getOrder());
                gn.setUserAdded(gene.isUserAdded());
            }
        }
        PromotionGenresHistoryHelper.saveAvailableGenres(getAvailedGenres());
    }

    private void loadUserGenres() {
        final List<AvailablePromotedGenre> genres = PromotionGenresHistoryHelper.loadAvailableGenres();
        // Null means nothing is stored yet, so the current list, with every order still at zero,
        // is saved as the starting point.
        if (genres == null) {
            //save defaults to provider
            PromotionGenresHistoryHelper.saveAvailableGenres(getAvailedGenres());
        } else {
            updateUserGenres(genres);
        }
    }

    public static void parsePromotedGenres(final Document doc) {
        final Map<String, PromotedGenre> promotedGenres = new HashMap<>();

        // Only the first promotedgenres element is read; each element child contributes the text
        // of its id and artwork children.
        final NodeList promotedGenresElement = doc.getElementsByTagName("promotedgenres");
        if (promotedGenresElement != null && promotedGenresElement.getLength() > 0) {
            final NodeList promotedGenresNodes = promotedGenresElement.item(0).getChildNodes();
            for (int i = 0; i < promotedGenresNodes.getLength(); ++i) {
                final Node firstMovieNode = promotedGenresNodes.item(i);

                if (firstMovieNode.getNodeType() == Node.ELEMENT_NODE) {
                    final NodeList genreItem = firstMovieNode.getChildNodes();
                    String genreId = null, artwork = null;
                    for (int j = 0; j < genreItem.getLength(); ++j) {
                        final Node node = genreItem.item(j);
                        if (firstMovieNode.getNodeType() == Node.ELEMENT_NODE) {
                            final String nodeName = node.getNodeName();
                            if ("id".equals(nodeName)) {
                                genreId = node.getTextContent();
                            } else if ("artwork".equals(nodeName)) {
                                artwork = node.getTextContent();
                            }
                        }
                    }
                    // Entries missing either field are dropped, and the id must be a decimal
                    // integer or parseInt throws NumberFormatException.
                    if (genreId != null && artwork != null) {
                        promotedGenres.put(genreId, new PromotedGenre(Integer.parseInt(genreId), artwork));
                    }
                }
            }
        }

        // An empty result starts no load, leaving any earlier available genres in place.
        if (promotedGenres.size() > 0) {
            LogWrap.LOGD(LOG_TAG, "Has promoted genres : " + promotedGenres.values());
            LogWrap.LOGD(LOG_TAG, "Start load availed promoted genres: " + promotedGenres.values());
            Session.getInstance().getPromotedGenreProvider().loadAvailedGenres(promotedGenres);
        }
    }

    /**
     * A definition read from the XML: a numeric id plus an artwork string, which is later copied
     * onto the matching available genre.
     */
    public static class PromotedGenre {
        public final int mGenreId;
        public final String mGenreArtwork;

        public PromotedGenre(final int genreId, final String artwork) {
            mGenreId = genreId;
            mGenreArtwork = artwork;
        }

        @Override
        public String toString() {
            return "PromotedGenre{" + "GenreId='" + mGenreId + '\'' + ", GenreArtwork='" + mGenreArtwork + '\'' +
                    '}';
        }
    }
}
