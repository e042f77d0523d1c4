/*
 * Configures Glide at startup with half the calculated bitmap pool and memory cache sizes and a
 * fixed-size disk cache in the app's internal cache directory; no custom components are
 * registered.
 */
package com.obbelio.androidapp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class ObbelioGlideModule implements GlideModule
{
  /**
   * 500 MiB, which is 524,288,000 bytes and still fits in an int.
   */
  static final int DEFAULT_DISK_CACHE_SIZE = 500 * 1024 * 1024;


  @Override
  public void applyOptions(Context context, GlideBuilder builder)
  {
    MemorySizeCalculator calculator = new MemorySizeCalculator(context);

    // The bitmap pool and the memory cache each get half of what MemorySizeCalculator suggests for
    // this device.
    builder.setBitmapPool(new LruBitmapPool( calculator.getBitmapPoolSize() / 2 ));

    builder.setMemoryCache(new LruResourceCache( calculator.getMemoryCacheSize() / 2 ));

    builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DEFAULT_DISK_CACHE_SIZE));
  }

  @Override
  public void registerComponents(Context context, Glide glide)
  {
    // nop
  }
}
