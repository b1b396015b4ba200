/*
 * Factory that builds a new TabsView on each get call. It reads its nine dependencies from
 * providers given at construction. get queries every provider on each call, so whether two views
 * share a dependency depends on what each provider returns. newInstance lets callers build a view
 * from values they already hold. create is a static alternative to the constructor.
 */
package app.tabs;

import android.content.Context;

import widgets.TabsRenderer;
import widgets.TabsStyle;

import com.yandex.div.internal.widget.tabs.p_2;

import config.TabsConfig;
import config.TabsState;

import cache.ViewCache;

import logging.TabsLogger;

import inject.Provider;

import images.ImageLoader;

import factory.Factory;

public final class TabsFactory implements Factory<TabsView> {
  /**
   * The nine provider fields are read only in get; the constructor stores them unchecked.
   */
  private final Provider<TabsConfig> tabsConfigProvider;

  private final Provider<TabsRenderer> rendererProvider;

  private final Provider<ViewCache> viewCacheProvider;

  private final Provider<p_2> tabsViewProvider;

  private final Provider<TabsState> stateProvider;

  private final Provider<TabsLogger> loggerProvider;

  private final Provider<TabsStyle> styleProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<Context> contextProvider;

  public TabsFactory(Provider<TabsConfig> tabsConfigProvider,
      Provider<TabsRenderer> rendererProvider, Provider<ViewCache> viewCacheProvider,
      Provider<p_2> tabsViewProvider, Provider<TabsState> stateProvider,
      Provider<TabsLogger> loggerProvider, Provider<TabsStyle> styleProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<Context> contextProvider) {
    this.tabsConfigProvider = tabsConfigProvider;
    this.rendererProvider = rendererProvider;
    this.viewCacheProvider = viewCacheProvider;
    this.tabsViewProvider = tabsViewProvider;
    this.stateProvider = stateProvider;
    this.loggerProvider = loggerProvider;
    this.styleProvider = styleProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Same effect as the constructor, with the arguments in the same order.
   */
  public static TabsFactory create(Provider<TabsConfig> tabsConfigProvider,
      Provider<TabsRenderer> rendererProvider, Provider<ViewCache> viewCacheProvider,
      Provider<p_2> tabsViewProvider, Provider<TabsState> stateProvider,
      Provider<TabsLogger> loggerProvider, Provider<TabsStyle> styleProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<Context> contextProvider) {
    return new TabsFactory(tabsConfigProvider, rendererProvider, viewCacheProvider,
        tabsViewProvider, stateProvider, loggerProvider, styleProvider, imageLoaderProvider, contextProvider);
  }

  /**
   * The argument order must match the TabsView constructor, which takes the same nine values in
   * this order.
   */
  public static TabsView newInstance(TabsConfig tabsConfig, TabsRenderer renderer,
      ViewCache viewCache, p_2 tabsView, TabsState state, TabsLogger logger,
      TabsStyle style, ImageLoader imageLoader, Context context) {
    return new TabsView(tabsConfig, renderer, viewCache, tabsView, state, logger, style, imageLoader, context);
  }

  @Override
  public TabsView get() {
    return newInstance(tabsConfigProvider.get(), rendererProvider.get(), viewCacheProvider.get(), tabsViewProvider.get(), stateProvider.get(), loggerProvider.get(), styleProvider.get(), imageLoaderProvider.get(), contextProvider.get());
  }
}
