/*
 * Provides one shared session object, created lazily on the first getInstance call, and PlayItem,
 * a holder that bundles a movie, its stream, ad key/value data and the play type into one value.
 */
package com.obbelio.android.player;

import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;

import java.util.HashMap;

public class PlaybackSession{

    private static PlaybackSession session;

    public static class PlayItem {
        private final MovieItem movie;
        private final Stream stream;
        private final PlayType playType;
        /**
         * Unlike the other fields this one is not final, and the map passed in is stored by
         * reference, not copied.
         */
        private HashMap<String, String> adManData;

        public PlayItem(MovieItem movie, Stream stream, HashMap<String, String> adManData, PlayType playType)
        {
            this.movie = movie;
            this.stream = stream;
            this.playType = playType;
            this.adManData = adManData;
        }

        public MovieItem getMovie() {
            return movie;
        }

        public Stream getStream() {
            return stream;
        }

        public HashMap<String, String> getAdManData() {
            return adManData;
        }

        public PlayType getPlayType() {
            return playType;
        }
    }

    public static PlaybackSession getInstance()
    {
        // The instance is built on the first call, and every later call returns that same object.
        if (session == null)
            session = new PlaybackSession();
        return session;
    }

    public void play(PlayItem item)
    {

    }


}
