/*
 * Loads one page of movies matching a MovieListCriteria and parses the XML reply into MovieItem
 * objects. The page comes from GetMovieList, or from GetUserMovieList for user-specific criteria.
 * loadList picks the endpoint and starts an asynchronous WebServiceCaller. The reply comes back
 * through serviceDidFinishWithDocument, which runs parseDocument, or through
 * onWebServiceCallerError. Results are left in the public fields movies, listSize and expires, and
 * the delegate receives this provider itself in moviesLoaded or moviesLoadingFailed.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;
import com.obbelio.android.servercommunication.utils.WebServiceCaller;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MovieListProvider implements WebServiceCaller.WebServiceCallerDelegate
{
    public final MovieListCriteria mlCriteria;
    private final MovieListProviderDelegate delegate;
    /**
     * Start row sent as sOffsetRow. parseDocument reads the total size only when this is 0.
     */
    public int rowOffset;
    /**
     * Maximum number of rows requested, sent as sMaxRow.
     */
    public int count;

    /**
     * Expiry time of the list in milliseconds. It is either the server value scaled from seconds
     * or the current time plus Configuration.DATA_FRESHNESS_MS.
     */
    public long expires;
    /**
     * Total list size when read from the first page, -1 on later pages, and the item count for
     * grouped searches.
     */
    public int listSize;
    public ArrayList<MovieItem> movies;
    private WebServiceCaller serviceCaller;

    public MovieListProvider(MovieListCriteria criteria, int rowOffset, int count, MovieListProviderDelegate delegate)
    {
        super();

        this.mlCriteria = criteria;
        this.rowOffset = rowOffset;
        this.count = count;
        this.delegate = delegate;
    }

    public void loadList()
    {
        if(mlCriteria.isUserCriteria())
        {
            getUserMovieList();
        }
        else
        {
            String ciriteria;
            // The two grouped search types send the criteria string built with false, and every
            // other criteria uses true.
            if(MovieListCriteria.GrupedSearch.getCriteriaCode().equals(mlCriteria.getCriteriaCode()) ||
                    MovieListCriteria.GrupedFestivalSearch.getCriteriaCode().equals(mlCriteria.getCriteriaCode())){
                ciriteria = encode(mlCriteria.getCriteriaString(false));

            }
            else{
                ciriteria = encode(mlCriteria.getCriteriaString(true));

            }
            serviceCaller = new WebServiceCaller(Configuration.getBackendConfig().serverUrl + "/GetMovieList",
                    "sCriteria=" + ciriteria +
                            "&sDeviceInfo=" + encode(Device.getDeviceInfo()) +
                            "&sFormat=xml" +
                            "&sOffsetRow=" + rowOffset +
                            "&sMaxRow=" + count +
                            "&sCountryCode=" + Session.getInstance().getCountry() +
                            "&sLanguage=" + Session.getInstance().getLanguage());

            serviceCaller.setDelegate(this);
            serviceCaller.executeInParallel();
        }
    }

    private void getUserMovieList()
    {
        // Without a logged-on user no request is made, and an empty list with size 0 is delivered
        // synchronously. When delegate is null nothing is set at all, so movies stays null.
        if (!Session.getInstance().isUserLogedOn())
        {
            if (delegate != null)
            {
                listSize = 0;
                movies = new ArrayList<MovieItem>();
                delegate.moviesLoaded(this);
            }
        }
        else
        {
            // User lists send the account email and password with the criteria. Both are encoded,
            // while country and language are added as they are.
            String ciriteria = encode(mlCriteria.getCriteriaString(true));
            serviceCaller = new WebServiceCaller(Configuration.getBackendConfig().serverUrl + "/GetUserMovieList",
                    "sUserEmail=" + encode(Session.getInstance().getUserAccount()) +
                            "&sPassword=" + encode(Session.getInstance().getPassword()) +
                            "&sCriteria=" + ciriteria +
                            "&sDeviceInfo=" + encode(Device.getDeviceInfo()) +
                            "&sFormat=xml" +
                            "&sOffsetRow=" + rowOffset +
                            "&sMaxRow=" + count +
                            "&sCountryCode=" + Session.getInstance().getCountry() +
                            "&sLanguage=" + Session.getInstance().getLanguage());
            serviceCaller.setDelegate(this);
            serviceCaller.executeInParallel();
        }
    }

    @Override
    public void serviceDidFinishWithDocument(Document doc)
    {
        try
        {
            parseDocument(doc);
        }
        catch (Exception e)
        {
            // Any exception from parsing, including the NullPointerException thrown for an item
            // without id or title, fails the whole page. The delegate gets moviesLoadingFailed
            // even though movies may already hold items parsed before the failure.
            if(delegate != null)
                delegate.moviesLoadingFailed(this);
        }
    }

    private void parseDocument(Document doc)
    {
        // The total row count t. When rowOffset is 0, a non-numeric value throws
        // NumberFormatException and fails the load.
        String sListSize = com.obbelio.android.servercommunication.parsers.Utils.GetNodeValue(doc,"t");

        try
        {
            expires = Long.parseLong(com.obbelio.android.servercommunication.parsers.Utils.GetNodeValue(doc, "expires")) * 1000;
        }
        catch (Exception e)
        {
            expires = System.currentTimeMillis() + Configuration.DATA_FRESHNESS_MS; //5 min
        }


        // Example: offset 0 with t "250" gives listSize 250, while offset 20 gives -1 whatever t
        // says.
        if(sListSize != null && rowOffset == 0)
            listSize = Integer.parseInt(sListSize);
        else
            listSize = -1;

        // getElementsByTagName returns every it element at any depth, in document order.
        NodeList movieItemList = doc.getElementsByTagName("it");
        int totalMovies = movieItemList.getLength();

        // Grouped searches ignore t and use the number of it elements returned.
        if(mlCriteria.ofType(MovieListCriteria.GrupedSearch) || mlCriteria.ofType(MovieListCriteria.GrupedFestivalSearch))
            listSize = totalMovies;

        movies = new ArrayList<MovieItem>();

        for (int i=0; i < totalMovies ; i++) 
        {
            Node firstMovieNode = movieItemList.item(i);
                if(firstMovieNode.getNodeType() == Node.ELEMENT_NODE)
                {
                    String id = null;
                    String title = null;
                    String releaseDate = null;
                    String genre = null;
                    String country = null;
                    String runtime = null;
                    String contentType, pos, rating, expires;
                    contentType = pos = rating = expires = null;

                    NodeList list = firstMovieNode.getChildNodes();

                    // Only direct element children are examined. Unknown names are skipped, and a
                    // repeated name keeps its last value.
                    for (int j = 0; j < list.getLength(); j++)
                    {
                        Node node = list.item(j);
                        if (node.getNodeType() == Node.ELEMENT_NODE) 
                        {

                        	String name = node.getNodeName();
                        	if("i".equals(name))
                                id = node.getTextContent();
                            else if("t".equals(name)) 
                                title = node.getTextContent();
                            else if("g".equals(name)) 
                                genre = node.getTextContent();
                            else if("rd".equals(name))
                                releaseDate = node.getTextContent();
                            else if("c".equals(name))
                                country = node.getTextContent();
                            else if("r".equals(name)) 
                                runtime = node.getTextContent();
                            else if("aa".equals(name))
                                node.getTextContent();
                            else if("ct".equals(name))
                                contentType = node.getTextContent();
                        	else if("pos".equals(name))
                                pos = node.getTextContent();
                        	else if("ur".equals(name))
                                rating = node.getTextContent();
                            else if("hs".equals(name))
                                expires = node.getTextContent();
                        }
                    }

                    // An item without i or t aborts the whole parse, and
                    // serviceDidFinishWithDocument turns this into moviesLoadingFailed.
                    if ((id == null) || (title == null))
                    {
                        throw new NullPointerException();
                    }

                    long expireDate;

                    try
                    {
                        // Parsed as seconds and scaled to milliseconds, so 1700 becomes 1700000. A
                        // missing or non-numeric value falls back to the current time plus
                        // DATA_FRESHNESS_MS.
                        expireDate = Long.parseLong(expires) * 1000;
                    }
                    catch (Exception e)
                    {
                        expireDate = System.currentTimeMillis() + Configuration.DATA_FRESHNESS_MS; //5 min
                    }


                    MovieItem mitem = new MovieItem(id, title, expireDate);

                    mitem.setGenre(genre);
                    mitem.setReleaseDate(releaseDate);
                    mitem.setCountry(country);
                    // Runtime comes from "r". A missing or non-numeric value leaves the runtime
                    // unset.
                    try
                    {
                        mitem.setRunTime(Integer.parseInt(runtime));
                    }
                    catch (NumberFormatException e)
                    {
                    }
                	mitem.setChartPosition(pos);

                    try
                    {
                        // Double.parseDouble throws NullPointerException for a missing ur and
                        // NumberFormatException for bad text. Both end in a rating of 0.
                        mitem.setUserRating(Double.parseDouble(rating));
                    }
                    catch (Exception e)
                    {
                        mitem.setUserRating(0.0f);
                    }

                    // Content type is set only for grouped search results. Other lists do not set
                    // it here.
                    if(mlCriteria.ofType(MovieListCriteria.GrupedSearch) || mlCriteria.ofType(MovieListCriteria.GrupedFestivalSearch))
                        mitem.setContentType(MovieItem.ContentType.fromCode(contentType));

                    movies.add(mitem);
                }

        }

        // Reached only when every item parsed, and delivers this provider to moviesLoaded.
        parserDidFinish();
        
    }
    
    
    private void parserDidFinish()
    {
        if (delegate != null)
        {
            delegate.moviesLoaded(this);
        }
    }


    /**
     * Used by both request builders above. It delegates to ObbelioWebService.encode.
     */
    public static String encode(String string)
    {
    	return ObbelioWebService.encode(string);
    }

    @Override
    public void onWebServiceCallerError()
    {
        if(delegate != null)
            delegate.moviesLoadingFailed(this);
    }

    /**
     * Both callbacks receive the provider itself, so the listener reads movies, listSize and
     * expires from its public fields.
     */
    public interface MovieListProviderDelegate
    {
        void moviesLoaded(MovieListProvider provider);

        void moviesLoadingFailed(MovieListProvider provider);
    }
}
