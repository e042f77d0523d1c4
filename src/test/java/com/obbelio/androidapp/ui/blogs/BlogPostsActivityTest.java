/*
 * Drives the blog through the drawer, against a backend started for each test. The last intent the
 * Blog item started opens the posts screen, whose texts must include a known post title. Clicking
 * the list's first row must start BlogDetailsActivity, and that page must show the title and the
 * author. The second test makes the post screen directly and injects it through the object graph
 * extended with BlogDetailsUiModule.
 */
package com.obbelio.androidapp.ui.blogs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.ObbelioApplication;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.blogs.ui.BlogDetailsActivity;
import com.obbelio.androidapp.ui.home.HomeActivity;
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The blog, opened from the drawer: the posts of the stand-in; a post opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogPostsActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void postsListTheBlogAndAPostOpensItsPage() {
        FragmentActivity home = (FragmentActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        NavigationDrawerMenuItem.Blog.performAction(home);
        List<Intent> started = Host.started(home);
        // Host.started lists the intents the activity started; the last one is taken to be the
        // Blog item's.
        Activity blog = Host.start(started.get(started.size() - 1));
        List<String> texts = Host.texts(blog);
        assertTrue(texts.contains("Summer picks for the whole family"));

        RecyclerView list = (RecyclerView) blog.findViewById(R.id.act_blogs__content_list);
        // Clicks the first laid-out row; settle lets the click's work finish before the started
        // intents are read again.
        list.getChildAt(0).performClick();
        Host.settle();
        started = Host.started(blog);
        Intent details = started.get(started.size() - 1);
        // Only the target class is checked before the intent is started, so a wrong screen fails
        // here rather than on missing texts.
        assertEquals(BlogDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity post = Host.start(details);
        assertTrue(Host.texts(post).containsAll(Arrays.asList("Summer picks for the whole family", "Mia Hart")));
    }

    @Test
    public void theBlogsDetailsModuleInjectsThePostPage() {
        // Made with new rather than by Robolectric, so only the injection is exercised; plus
        // extends the application graph with the details module for this injection.
        BlogDetailsActivity post = new BlogDetailsActivity();
        ((ObbelioApplication) RuntimeEnvironment.getApplication()).getObjectGraph().plus(new BlogDetailsUiModule()).inject(post);
        // The field is read from another package, so it has to stay public for this check to
        // compile.
        assertNotNull(post.tracker);
    }
}
