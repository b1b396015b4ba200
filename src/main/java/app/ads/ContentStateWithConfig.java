package app.ads;

import widget.WidgetType;

	/**
	 * A ContentState that also carries a widget type, set at construction.
	 */
	public class ContentStateWithConfig extends ContentState {

    private WidgetType config;

    public ContentStateWithConfig(SdkEvent type, WidgetType config) {
        super(type);
        this.config = config;
    }


    }
