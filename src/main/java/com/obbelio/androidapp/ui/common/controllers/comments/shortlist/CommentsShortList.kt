/*
 * Short-list marker type, matched by type checks in the observer.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.shortlist

import com.obbelio.androidapp.ui.common.controllers.comments.CommentsList

interface CommentsShortList : CommentsList
