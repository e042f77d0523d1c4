/*
 * Supplies one Branch object per graph from Branch.getAutoInstance, using a Context that another
 * module of the graph must bind.
 */
package com.obbelio.androidapp.tracking.engine.branchio;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import io.branch.referral.Branch;

import javax.inject.Singleton;

@Module(complete = false, library = true)
public class BranchIOModule {

    @Provides
    @Singleton
    public Branch provideBranchIOInstance(Context aContext)
    {
        return Branch.getAutoInstance(aContext);
    }
}
