/*
 * Fetches one movie's detail record from the backend's GetMovieDetail endpoint and turns the XML
 * reply into a MovieDetailsItem. getMovieDetails starts an asynchronous WebServiceCaller with this
 * object as its delegate. The caller then invokes either onWebServiceCallerError or
 * serviceDidFinishWithDocument, and the latter runs parseDocument. parseDocument reads stream
 * placeholders, prices, flags and metadata, stores the result in movieInfo and reports it to the
 * MovieDetailsProviderDelegate. An invalid-movie status goes to movieDetailsLoadFail instead,
 * while network errors and parse failures both reach movieDetailsLoaded with a null item.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.DrmType;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.WebServiceCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MovieDetailsProvider implements WebServiceCaller.WebServiceCallerDelegate
{
    /**
     * Status text the backend puts under response/status when the requested id is unknown.
     * parseDocument compares it exactly and stops before any other parsing.
     */
    public final static String INVALID_MOVIEID = "INVALID_MOVIEID";

    /**
     * Set only by parseDocument. It is null until a reply has been parsed and is reset to null
     * when parsing throws, so getMovieInfo can return null.
     */
    private MovieDetailsItem movieInfo;
    private final MovieDetailsProviderDelegate delegate;
    private final String movieid;
    /**
     * Each getMovieDetails call replaces this with a new caller.
     */
    private WebServiceCaller serviceCaller;

    public MovieDetailsItem getMovieInfo()
    {
        return movieInfo;
    }

    public MovieDetailsProvider(String movieid, MovieDetailsProviderDelegate delegate)
    {
        this.movieid = movieid;
        this.delegate = delegate;
    }

    /**
     * The query is built by plain concatenation: only the device info goes through Utils.encode,
     * while the movie id, country and language are inserted as they are. The call returns at once,
     * and the result arrives later through the delegate methods below.
     */
    public void getMovieDetails()
    {
        serviceCaller = new WebServiceCaller(Configuration.getBackendConfig().serverUrl + "/GetMovieDetail",
                "sMovieId="+movieid+
                "&sDeviceInfo=" + Utils.encode(Device.getDeviceInfo()) +
                "&sFormat=xml" +
                "&sCountryCode="+ Session.getInstance().getCountry() +
                "&sLanguage="+ Session.getInstance().getLanguage());
        // Registers this object so the reply reaches onWebServiceCallerError or
        // serviceDidFinishWithDocument.
        serviceCaller.setDelegate(this);
        serviceCaller.executeInParallel();
    }


    @Override
    public void onWebServiceCallerError() {
        // A failed request is reported as a load with a null item, the same shape the delegate
        // sees when parsing fails.
        if (delegate != null)
        {
            delegate.movieDetailsLoaded(movieid, null);
        }
    }

    @Override
    public void serviceDidFinishWithDocument(Document doc)
    {
        // parseDocument already catches Exception and notifies the delegate itself. This outer
        // catch only prints whatever else escapes, such as an Error, and notifies no one.
        try
        {
            parseDocument(doc);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void parseDocument(Document doc) throws TransformerException
    {

        ArrayList<String> languages = new ArrayList<String>();
        ArrayList<StreamPlaceholder> trailerPlaceholders = new ArrayList<StreamPlaceholder>();
        ArrayList<StreamPlaceholder> moviePlaceHolders = new ArrayList<StreamPlaceholder>();
        ArrayList<StreamPlaceholder> previewPlaceHolders = new ArrayList<StreamPlaceholder>();
        HashMap<String,StreamPlaceholder> ivaPlaceHolders = new HashMap<String,StreamPlaceholder>();

        try
        {
            NodeList responseNode = doc.getElementsByTagName("response");
            String responseStatus = Utils.getNodeText(responseNode,"status");
            // Returns through movieDetailsLoadFail, not movieDetailsLoaded, passing the current
            // movieInfo field, which is still null unless an earlier reply on this instance set
            // it.
            if(INVALID_MOVIEID.equals(responseStatus))
            {
                if(delegate != null)
                    delegate.movieDetailsLoadFail(movieInfo);
                return;
            }

            // Each //mv/its/it entry describes one version of the movie.
            NodeList movieNodes = Utils.GetNodesViaXPath(doc,"//mv/its/it");
            for (int i=0;i<movieNodes.getLength();i++)
            {
                String lang = Utils.GetNodeText(movieNodes,i,"l");
                String sub = Utils.GetNodeText(movieNodes,i,"sl");
                String drm = Utils.GetNodeText(movieNodes,i,"drm");

                // A movie version becomes a placeholder only when its language, subtitle and drm
                // children are all present. Its language is still collected when only the subtitle
                // or drm is missing. Example: l=en, sl=de and no drm give no placeholder but add
                // EN to languages.
                if (lang != null && sub != null && drm != null)
                {
                    StreamPlaceholder streamPlaceholder = new StreamPlaceholder(
                            lang,
                            sub,
                            "",
                            DrmType.fromXmlString(drm),
                            "");
                    moviePlaceHolders.add(streamPlaceholder);
                }

                if (lang != null) {
                    // Upper-casing uses the device's default locale.
                    languages.add(lang.toUpperCase(Locale.getDefault()));
                }
            }

            NodeList trailerUrlNodes = Utils.GetNodesViaXPath(doc,"//tr/its/it");
            for (int i=0;i<trailerUrlNodes.getLength();i++)
            {
                String trailerLanguage = Utils.GetNodeText(trailerUrlNodes,i,"l");
                // The trailer address is the base part bu joined with the file name fn, so bu "a/"
                // and fn "b.mp4" give "a/b.mp4". Java string concatenation joins a missing part as
                // the text "null".
                String trailerUrl = Utils.GetNodeText(trailerUrlNodes,i,"bu") + Utils.GetNodeText(trailerUrlNodes,i,"fn");

                Stream stream = new Stream(trailerUrl);
                stream.setLanguage(trailerLanguage);
                stream.setVideoURL(trailerUrl);
                stream.setDRM(Utils.GetNodeText(trailerUrlNodes, i, "drm"));

                // Unlike movie versions, trailer placeholders are added without a null check, so
                // missing l, sl, drm or cmd children are passed on as Utils returns them.
                StreamPlaceholder streamPlaceholder = new StreamPlaceholder(
                        Utils.GetNodeText(trailerUrlNodes, i, "l"),
                        Utils.GetNodeText(trailerUrlNodes, i, "sl"),
                        "",
                        DrmType.fromXmlString(Utils.GetNodeText(trailerUrlNodes, i, "drm")),
                        Utils.GetNodeText(trailerUrlNodes, i, "cmd"));
                trailerPlaceholders.add(streamPlaceholder);
            }

            NodeList previewNodes = Utils.GetNodesViaXPath(doc,"//pv/its/it");
            for (int i=0;i<previewNodes.getLength();i++)
            {
                // Preview placeholders have the same shape as trailer placeholders, with an empty
                // third field.
                StreamPlaceholder streamPlaceholder = new StreamPlaceholder(
                        Utils.GetNodeText(previewNodes,i,"l"),
                        Utils.GetNodeText(previewNodes, i, "sl"),
                        "",
                        DrmType.fromXmlString(Utils.GetNodeText(previewNodes, i, "drm")),
                        Utils.GetNodeText(previewNodes, i, "cmd"));
                previewPlaceHolders.add(streamPlaceholder);
            }


            NodeList ivaNodes = Utils.GetNodesViaXPath(doc,"//iva/its/it");
            for (int i=0;i<ivaNodes.getLength();i++)
            {

                // Only IVA entries fill the third field, from their lt child.
                StreamPlaceholder streamPlaceholder = new StreamPlaceholder(
                        Utils.GetNodeText(ivaNodes,i,"l"),
                        Utils.GetNodeText(ivaNodes,i,"sl"),
                        Utils.GetNodeText(ivaNodes, i, "lt"),
                        DrmType.fromXmlString(Utils.GetNodeText(ivaNodes, i, "drm")),
                        Utils.GetNodeText(ivaNodes, i, "cmd"));
                // Keyed by the asset child. When two entries have the same asset text, only the
                // later one stays in the map.
                ivaPlaceHolders.put(Utils.GetNodeText(ivaNodes, i, "asset"), streamPlaceholder);
            }

            // The pr pair is the normal price. The prest pair is the one PayService sends for buy
            // and already-bought actions.
            NodeList priceNodes = Utils.GetNodesViaXPath(doc,"//pr");
            String price = Utils.getNodeText(priceNodes,"p");
            String currency = Utils.getNodeText(priceNodes,"c");
            String availability = Utils.getNodeText(priceNodes,"a");

            NodeList priceEstNodes = Utils.GetNodesViaXPath(doc,"//prest");
            String priceEST = Utils.getNodeText(priceEstNodes,"p");
            String currencyEST = Utils.getNodeText(priceEstNodes,"c");

            // Every md element in the document. The getNodeText calls below read the metadata from
            // this list.
            NodeList list = doc.getElementsByTagName("md");

            String userRating = Utils.getNodeText(list,"ur");

            long expires = -1;
            try{
                // The backend value is taken as seconds and converted to milliseconds, so 1800
                // becomes 1800000. A missing or non-numeric value gives -1.
                expires = Long.parseLong(Utils.GetNodeValue(doc, "expires")) * 1000;
            } catch (Exception e){
            	expires = -1;
            }


            // From here on, the first exception skips every later setter, and the item is dropped.
            movieInfo = new MovieDetailsItem(Utils.getNodeText(list, "i"),Utils.getNodeText(list,"t"),expires);

            movieInfo.setShareURL(Utils.GetNodeValue(doc, "suw"));
            movieInfo.setChartPosition(Utils.getNodeText(list, "pos"));

            // A missing or empty rating leaves the item's rating untouched. A present but
            // non-numeric one is set to 0.
            if(userRating != null && !userRating.isEmpty())
            {
                try
                {
                    movieInfo.setUserRating(Double.parseDouble(userRating));
                }
                catch (Exception e)
                {
                    movieInfo.setUserRating(0);
                }
            }
            movieInfo.setCountry(Utils.getNodeText(list,"c"));
            movieInfo.setReleaseDate(Utils.getNodeText(list,"rd"));

            movieInfo.setGenreId(Utils.getNodeText(list, "gi"));
            try {
                // A missing hs makes parseDouble throw NullPointerException, which is caught and
                // printed here, leaving the hot score unset.
                movieInfo.setHotScore(Double.parseDouble(Utils.getNodeText(list, "hs")));
            }catch (Exception e){
                e.printStackTrace();
            }
            movieInfo.setGenre(Utils.getNodeText(list,"g"));
            // A missing or non-numeric rt, vr or e is only printed, and parsing continues.
            try {
                movieInfo.setRunTime(Integer.parseInt(Utils.getNodeText(list,"rt")));
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                movieInfo.setAgeRating(Integer.parseInt(Utils.getNodeText(list,"vr")));
            }catch (Exception e){
                e.printStackTrace();
            }
            movieInfo.setAgeRatingString(Utils.getNodeText(list,"r"));

            movieInfo.setActors(Utils.getNodeText(list,"a"),Utils.getNodeText(list,"ai"));
            movieInfo.setDirector(Utils.getNodeText(list,"d"));
            movieInfo.setSynopsys(Utils.getNodeText(list, "sl"));
            try {
                movieInfo.setNrOfEpisodes(Integer.parseInt(Utils.getNodeText(list, "e")));
            }catch (Exception e){
                e.printStackTrace();
            }
            // ct is translated to a content type by MovieItem.ContentType.fromCode.
            movieInfo.setContentType(MovieItem.ContentType.fromCode(Utils.getNodeText(list, "ct")));
            movieInfo.setPrice(price);
            movieInfo.setCurrency(currency);
            movieInfo.setAvailability(availability);
            movieInfo.setPriceEST(priceEST);
            movieInfo.setCurrencyEST(currencyEST);
            movieInfo.setMoviePlaceHolders(moviePlaceHolders);
            movieInfo.setTrailerPlaceHolders(trailerPlaceholders);
            movieInfo.setPreviewPlaceHolders(previewPlaceHolders);
            movieInfo.setIvaStreams(ivaPlaceHolders);
            // Each commerce flag is read from the element of that name through getBoolean.
            movieInfo.setAvod(getBoolean(doc,"avod"));
            movieInfo.setFvod(getBoolean(doc,"fvod"));
            movieInfo.setSvod(getBoolean(doc,"svod"));
            movieInfo.setTvod(getBoolean(doc,"tvod"));
            movieInfo.setEst(getBoolean(doc,"est"));
            movieInfo.setGlobal(Utils.GetNodeValue(doc,"global"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A partly parsed item is not delivered: the delegate gets null, as for a failed call.
            movieInfo = null;
        }

        // Reached after success and after a caught exception alike. movieInfo is null if parsing
        // failed.
        if (delegate != null)
        {
            delegate.movieDetailsLoaded(movieid,movieInfo);
        }

    }

    /**
     * Reads the named node's value with Utils.GetNodeValue and converts it with Utils.toBoolean.
     * What a missing node yields is decided by toBoolean.
     */
    private static boolean getBoolean(Document doc,String tagName)
    {
        String sValue = Utils.GetNodeValue(doc,tagName);
        return Utils.toBoolean(sValue);
    }


    /**
     * movieDetailsLoadFail is used only for the invalid-id status. movieDetailsLoaded handles
     * everything else, with a null item after a network error or a parse failure.
     */
    public interface MovieDetailsProviderDelegate
    {
        void movieDetailsLoadFail(MovieDetailsItem info);
        void movieDetailsLoaded(String movieId,MovieDetailsItem info);
    }
}
