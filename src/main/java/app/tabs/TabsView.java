/*
 * Bundles what a tabs widget needs into one immutable object: its config and state, a renderer and
 * style, a view cache, an image loader, a logger, the p_2 view and a Context. The constructor only
 * stores its arguments, and nothing here reads them.
 */
package app.tabs;

import android.content.Context;

import cache.ViewCache;

import com.yandex.div.internal.widget.tabs.p_2;

import config.TabsConfig;
import config.TabsState;

import images.ImageLoader;

import logging.TabsLogger;

import widgets.TabsRenderer;
import widgets.TabsStyle;

/**
 * Built by TabsFactory from its nine parts, in the order of TabsFactory.newInstance.
 */
public final class TabsView {
  private final TabsConfig tabsConfig;

  private final TabsRenderer renderer;

  private final ViewCache viewCache;

  private final p_2 tabsView;

  private final TabsState state;

  private final TabsLogger logger;

  private final TabsStyle style;

  private final ImageLoader imageLoader;

  /**
   * A Context in a field stays reachable for as long as this object does; if an Activity is
   * passed, it lives that long too.
   */
  private final Context context;

  /**
   * The nine arguments are stored as given, with no null checks.
   */
  public TabsView(TabsConfig tabsConfig, TabsRenderer renderer, ViewCache viewCache, p_2 tabsView,
      TabsState state, TabsLogger logger, TabsStyle style, ImageLoader imageLoader, Context context) {
    this.tabsConfig = tabsConfig;
    this.renderer = renderer;
    this.viewCache = viewCache;
    this.tabsView = tabsView;
    this.state = state;
    this.logger = logger;
    this.style = style;
    this.imageLoader = imageLoader;
    this.context = context;
  }
}
