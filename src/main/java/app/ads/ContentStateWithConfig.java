/*
 * A ContentState that also stores a widget type, given at construction alongside the event type.
 */
package app.ads;

import widget.WidgetType;

	public class ContentStateWithConfig extends ContentState {

    private WidgetType widgetType;

    public ContentStateWithConfig(SdkEvent type, WidgetType widgetType) {
        super(type);
        this.widgetType = widgetType;
    }


    }
