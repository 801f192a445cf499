// Stand-in for AndroidEventBus (org.simple.eventbus): delivers each posted event, on the main thread, to the
// @Subscriber methods of the registered objects whose tag equals the post's tag and whose parameter accepts it.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus sDefault = new EventBus();

    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();
    private final List<Object[]> mStickyEvents = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        if (mSubscribers.containsKey(subscriber)) return;
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isSystemClass(c.getName()); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    /** Registers and hands over the sticky events kept so far. */
    public void registerSticky(Object subscriber) {
        register(subscriber);
        for (Object[] sticky : new ArrayList<>(mStickyEvents)) deliver(subscriber, sticky[0], (String) sticky[1]);
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    /**
     * AndroidEventBus also has post(event) without a tag, using its default tag; this stub has
     * only the tagged form.
     */
    public void post(final Object event, final String tag) {
        if (event == null) return;
        // Matching methods always run on the main thread, at once when posted there, else via
        // mHandler; this stub has no thread modes, unlike AndroidEventBus, whose @Subscriber can
        // choose one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (Object subscriber : new ArrayList<>(mSubscribers.keySet())) deliver(subscriber, event, tag);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event, tag);
                }
            });
        }
    }

    /** Keeps the event for later registerSticky calls and posts it. */
    public void postSticky(Object event, String tag) {
        if (event == null) return;
        mStickyEvents.add(new Object[]{event, tag});
        post(event, tag);
    }

    public void removeStickyEvent(Class<?> type, String tag) {
        for (Iterator<Object[]> it = mStickyEvents.iterator(); it.hasNext(); ) {
            Object[] sticky = it.next();
            if (sticky[0].getClass() == type && sticky[1].equals(tag)) it.remove();
        }
    }

    private void deliver(Object subscriber, Object event, String tag) {
        List<Method> methods = mSubscribers.get(subscriber);
        if (methods == null) return;
        for (Method m : methods) {
            if (!mSubscribers.containsKey(subscriber)) return;
            if (!m.getAnnotation(Subscriber.class).tag().equals(tag) || !m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            }
        }
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.") || name.startsWith("androidx.");
    }
}
