/*
 * Glide's annotation processing picks up this app-wide module; applyOptions turns Glide's internal
 * logging up to verbose.
 */
package com.prilarix.vers2.utils;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyGlideModule extends AppGlideModule {

	  @Override
	  public void applyOptions(final Context context, final GlideBuilder builder) {
	    builder.setLogLevel(Log.VERBOSE);
	  }
	}
