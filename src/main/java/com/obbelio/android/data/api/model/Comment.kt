/*
 * Models a comment with its author and an optional seconds position, and provides two orderings.
 * The natural order puts the newest comments first. TIMESTAMP_COMPARATOR sorts by seconds, highest
 * first, and breaks ties by the newest creation date.
 */
package com.obbelio.android.data.api.model

import java.util.Comparator
import java.util.Date

data class Comment(
        val id: String,
        val dateCreated: Date,
        val text: String,
        val seconds: Int?,
        val isComplained: Boolean,
        val author: CommentAuthor
): Comparable<Comment> {

    /**
     * Because compareTo delegates to DATE_CREATED_COMPARATOR, sorted() on a list of comments puts
     * the most recent first.
     */
    override fun compareTo(other: Comment) = DATE_CREATED_COMPARATOR.compare(this, other)

    data class CommentAuthor(
            val nickname: String,
            val photoUrl: String?
    )

    companion object {

        // Null seconds count as smaller than any number, so in descending order they sort last:
        // seconds 30, null, 10 sort as 30, 10, null.
        private val secondsComparator = compareByDescending(Comment::seconds)

        val TIMESTAMP_COMPARATOR = Comparator<Comment> { first, second ->
            // First compare by seconds
            var res = secondsComparator.compare(first, second)
            // If seconds compare equal, compare by date
            if (res == 0) res = second.dateCreated.compareTo(first.dateCreated)
            res
        }

        val DATE_CREATED_COMPARATOR = compareByDescending(Comment::dateCreated)
    }
}
