/*
 * Passes Glide's hook calls through to the app's Glide module: options, component registration and
 * manifest parsing all go to one AppGlideModule instance, and no module classes are excluded. The
 * request manager factory builds ImageRequestManager objects, which is what lets GlideApp cast the
 * result of Glide.with to that type.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import app.util.AppGlideModule;
import app.util.ImageRequestManager;

/**
 * Glide looks this class up by name; it hands Glide the app's module and makes every request
 * manager an ImageRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module instance serves all three delegating calls, so any state it keeps is shared
     * between them.
     */
    private final AppGlideModule appGlideModule = new AppGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Builds a new factory object on each call; every manager it makes is tied to the
        // lifecycle and tree node that Glide passes in.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
