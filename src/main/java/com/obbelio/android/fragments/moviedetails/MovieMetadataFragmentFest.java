/*
 * Shows a movie's info fields and synopsis as a single styled text block under a translated title.
 * onCreateView binds the two text views, and showData later fills them, so showData needs the view
 * to exist first. The styled text is built with MovieMetadataFragmentV3's DetailsHtmlCreator and
 * getMovieInfoFieldsFull, using the title and value colors from resources.
 */
package com.obbelio.android.fragments.moviedetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class MovieMetadataFragmentFest extends Fragment implements IMetaDataFragment {

    private TextView mMovieInfoTitle;
    private TextView mMovieInfoContent;

    @Override
    public void showData(MovieDetailsItem movieDetailsItem, boolean fullMovie, String showId) {
        mMovieInfoTitle.setText(TranslationManager.getInstance().getTranslationForKey("txt_movie_info"));
        try {
            int titlesColor = getResources().getColor(R.color.movie_data_titles);
            int valColor = getResources().getColor(R.color.movie_data_text);
            MovieMetadataFragmentV3.DetailsHtmlCreator htmlCreator = new MovieMetadataFragmentV3.DetailsHtmlCreator( titlesColor, valColor);
            htmlCreator
                    .appendSpanned(MovieMetadataFragmentV3.getMovieInfoFieldsFull(movieDetailsItem, true, titlesColor, valColor))
                    .appendTitle(TranslationManager.getInstance().getTranslationForKey("txt_synopsis") + ": ")
                    .appendNewLine()
                    .appendText(movieDetailsItem.getSynopsys());

            Spanned expanded = htmlCreator.createSpannable();
            mMovieInfoContent.setText(expanded);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void showData(MovieDetailsItem movieDetailsItem, MovieListCriteria criteria, String showId) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_movie_meta_fest, container, false);

        mMovieInfoTitle = (TextView) view.findViewById(R.id.movie_info_title);
        mMovieInfoContent = (TextView) view.findViewById(R.id.movie_info_content);

        return view;
    }
}
