/*
 * Turns sharing events into Android share sheets. A content share sends a text link to the content
 * page with its title as subject, and records a social share event. A comment share sends the same
 * link plus a cs query holding the comment's second mark, with the author's nickname and text as
 * subject. getContentUrl builds the link from the content type, the origin id and a slug made from
 * the title. Nothing is shown when the view is detached, the activity is finishing or no app can
 * take the intent.
 */
package com.obbelio.androidapp.ui.common.presenters;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.common.ui.ViewPresenter;
import com.obbelio.android.data.api.model.Comment;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.SharingEvent;
import com.obbelio.androidapp.ui.common.TrackerEventsUtilKt;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;

import timber.log.Timber;

public class SharePresenter extends ViewPresenter<SharePresenter.View> {

    /**
     * Characters turned into dashes in the title slug: a set of punctuation symbols and all
     * whitespace.
     */
    private static final String REPLACING_REGEX = "[@#&=_,:!/~'%\\$\\+\\-\\?\\.\\s\\*\\(\\)]";//special characters list +whitespaces
    private static final String REPLACING_CHAR = "-";

    public interface View extends PresenterView {

        FragmentActivity getActivity();

        Tracker getEventsTracker();
    }

    public SharePresenter(SharePresenter.View aView) {
        super(aView);
    }

    public void handleShareEvent(SharingEvent aEvent) {
        if (mView != null) {
            // Other event kinds are ignored.
            if (aEvent instanceof SharingEvent.ShareContent) {
                ULContentItem contentItem = ((SharingEvent.ShareContent) aEvent).getContent();
                showContentShareDialog(contentItem.getOriginId(), contentItem.getTitle(), contentItem.getContentType());
                // Recorded even when the share sheet was not started.
                TrackerEventsUtilKt.handleSocialEvent(mView.getEventsTracker(), contentItem, Tracker.SocialEventType.SHARE);
            } else if (aEvent instanceof SharingEvent.ShareComment) {
                SharingEvent.ShareComment event = (SharingEvent.ShareComment) aEvent;
                Comment comment = event.getComment();
                showCommentShareDialog(event.getOriginId(), event.getContentTitle(), event.getContentType(), comment);
            }
        }
    }

    private void showContentShareDialog(String aOriginId, String aTitle, ContentType aContentType) {
        if (mView != null && !mView.getActivity().isFinishing()) {
            StringBuilder contentUrl = getContentUrl(aOriginId, aTitle, aContentType);

            Intent shareIntent = ShareCompat.IntentBuilder.from(mView.getActivity())
                    .setType("text/plain")
                    .setSubject(aTitle.trim())
                    .setChooserTitle(aTitle.trim())
                    .setText(contentUrl.toString())
                    .getIntent();

            // Without a matching app, startActivity would throw ActivityNotFoundException, so in
            // that case the share is skipped without notice.
            if (shareIntent.resolveActivity(mView.getActivity().getPackageManager()) != null) {
                mView.getActivity().startActivity(shareIntent);
                Timber.d("Posted: %s", contentUrl);
            }
        }
    }

    private void showCommentShareDialog(String aOriginId, String aTitle, ContentType aContentType, Comment comment) {
        if (mView != null && !mView.getActivity().isFinishing()) {

            StringBuilder url = getContentUrl(aOriginId, aTitle, aContentType);
            // Example: a comment at 95 seconds appends ?cs=95 after the slug's slash; a null
            // second count gives cs=0.
            url.append("?").append("cs").append("=").append((comment.getSeconds() != null ? comment.getSeconds().intValue() : 0));

            Intent shareIntent = ShareCompat.IntentBuilder.from(mView.getActivity())
                    .setType("text/plain")
                    .setSubject(mView.getActivity().getString(R.string.comments_share_says_txt, comment.getAuthor().getNickname(), comment.getText()))
                    .setText(url.toString())
                    .getIntent();

            if (shareIntent.resolveActivity(mView.getActivity().getPackageManager()) != null) {
                mView.getActivity().startActivity(shareIntent);
                Timber.d("Posted: %s", url.toString());
            }
        }
    }

    public static StringBuilder getContentUrl(String aOriginId, String aTitle, ContentType aContentType) {
        StringBuilder url = new StringBuilder("http://www.videoportal.example/");
        // Series and episodes both go under the serie segment, movies under movie, and any other
        // type gets no type segment.
        switch (aContentType) {
            case Serie:
            case Episode:
                url.append(ContentType.Serie.name().toLowerCase()).append("/");
                break;
            case Movie:
                url.append(ContentType.Movie.name().toLowerCase()).append("/");
                break;
            default:
                break;
        }

        // Example: a Movie with origin id 42 and title " Hello, World! " gives the base followed
        // by movie/42/hello-world/.
        url.append(aOriginId).append("/");

        // A null or empty title adds no slug, so the URL ends at the origin id and its slash.
        if (!TextUtils.isEmpty(aTitle)) {
            String fixedTitle = aTitle.trim();
            // Lowercases, maps each listed character to a dash, then collapses runs of dashes:
            // "Hello, World!" becomes "hello--world-" and then "hello-world-".
            fixedTitle = fixedTitle.toLowerCase().replaceAll(REPLACING_REGEX, REPLACING_CHAR).replaceAll("(-)\\1+", REPLACING_CHAR);
            // After collapsing, at most one leading and one trailing dash remain, so each is
            // removed once; "(Intro)" becomes "-intro-" and then "intro".
            if (fixedTitle.startsWith(REPLACING_CHAR))
                fixedTitle = fixedTitle.replaceFirst(REPLACING_CHAR, "");

            if (fixedTitle.endsWith(REPLACING_CHAR)) {
                fixedTitle = fixedTitle.substring(0, fixedTitle.length() - 1);
            }

            url.append(fixedTitle).append("/");
        }
        return url;
    }
}
