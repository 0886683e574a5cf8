package com.solnovo.ui.activities;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/**
 * Collects the app's @DeepLink activities; the annotation processor generates
 * AppDeepLinkModuleLoader from it.
 */
@DeepLinkModule
public class AppDeepLinkModule {
}
