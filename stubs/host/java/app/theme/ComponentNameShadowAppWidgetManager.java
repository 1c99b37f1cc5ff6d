// Stand-in for the home-screen host: pushes a provider's RemoteViews to its widgets.
package app.theme;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Robolectric 4.18.1's ShadowAppWidgetManager does not shadow updateAppWidget(ComponentName, RemoteViews). */
@Implements(AppWidgetManager.class)
public class ComponentNameShadowAppWidgetManager extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
