// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.utils.events;

import java.util.ArrayList;
import java.util.HashMap;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;

/** Listeners by event type. A dispatch runs over a copy, so a listener may remove itself. */
public class EventDispatcher {
    private final HashMap<String, ArrayList<IEventListener>> listeners = new HashMap<String, ArrayList<IEventListener>>();

    public void addEventListener(String type, IEventListener listener) {
        listeners.computeIfAbsent(type, key -> new ArrayList<IEventListener>()).add(listener);
    }

    public void removeEventListener(String type, IEventListener listener) {
        ArrayList<IEventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void dispatchEvent(IEvent event) {
        ArrayList<IEventListener> list = listeners.get(event.getType());
        if (list != null) {
            for (IEventListener listener : new ArrayList<IEventListener>(list)) {
                listener.run(event);
            }
        }
    }

    protected void removeAllEventListeners() {
        listeners.clear();
    }
}
