package com.prilarix.vers2.ui.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * The service which provides the factory to be bound to the collection service.
 */
public class StackWidgetService extends RemoteViewsService {
    /**
     * Only the factory from the latest onGetViewFactory call is kept; each call builds a new one
     * from the application context.
     */
    private StackRemoteViewsFactory stackRemoteViewsFactory;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The app widget host uses this service to retrieve the factory when
        // the
        // collection is first instantiated. This method can be called multiple
        // times
        // by some hosts to rebind.
        return (stackRemoteViewsFactory = new StackRemoteViewsFactory(
                this.getApplicationContext(), intent));
    }
}
