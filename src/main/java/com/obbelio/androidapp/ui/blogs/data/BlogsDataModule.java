/*
 * Supplies the blog data layer: a Retrofit BlogService client pointed at a fixed REST endpoint
 * with full request and response logging, and a BlogsInteractor wrapping that service. The graph
 * keeps one instance of each.
 */
package com.obbelio.androidapp.ui.blogs.data;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module(
        library = true,
        complete = false
)
public class BlogsDataModule {

    @Singleton
    @Provides
    BlogService provideBlogService() {
        return new RestAdapter.Builder()
                .setEndpoint("https://public-api.wordpress.com/rest/v1.1/sites/blog.videosite.example")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build()
                .create(BlogService.class);
    }

    @Singleton
    @Provides
    BlogsInteractor provideBlogInteractor(BlogService aBlogService) {
        return new BlogsInteractor(aBlogService);
    }

}
