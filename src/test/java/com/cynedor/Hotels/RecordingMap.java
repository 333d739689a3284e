/*
 * Builds a GoogleMap over a java.lang.reflect.Proxy of IGoogleMapDelegate and hands it to the
 * callbacks a screen's SupportMapFragment holds, so the screen's map code runs against a map that
 * only records. BitmapDescriptorFactory is first given a proxy that wraps each argument, so
 * descriptor calls return a wrapper. An addMarker call returns a marker proxy that keeps its tag.
 * A setOnMarkerClickListener call stores the listener, which tap calls with a recorded marker.
 * Labels is a Robolectric shadow that records IconGenerator text while still making the real
 * bitmap.
 */
package com.cynedor.Hotels;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.cynedor.R;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The map a screen's SupportMapFragment would hand its map-ready callbacks on a phone (here, with no
 * Play services, none comes): it records the markers added and the marker click listener, so that
 * a test can tap a marker. The Maps library's own classes are driven through their internal
 * interfaces, found by their signatures.
 */
final class RecordingMap {
    /**
     * In the order the screen added them; index i here matches index i in added.
     */
    final List<MarkerOptions> markers = new ArrayList<>();
    /**
     * The marker proxies given back to the screen; tap passes one of these to the listener.
     */
    private final List<Object> added = new ArrayList<>();
    private Object clickListener;

    /** Hands the screen's pending map-ready callbacks a recording map. */
    static RecordingMap ready(FragmentActivity screen) throws Exception {
        RecordingMap recording = new RecordingMap();
        // The loop keeps the last static method whose single parameter is an interface, the
        // factory's initialiser.
        Method init = null;
        for (Method m : BitmapDescriptorFactory.class.getMethods()) {
            init = Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface() ? m : init;
        }
        // Each factory call returns its first argument wrapped, or a wrapped null for a call with
        // no arguments.
        init.invoke(null, proxy(init.getParameterTypes()[0], (p, m, args) -> ObjectWrapper.wrap(args == null ? null : args[0])));
        GoogleMap map = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, (p, m, args) -> recording.call(m, args)));
        SupportMapFragment fragment = (SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map);
        // With Object.class, field returns the first non-static reference field SupportMapFragment
        // declares, taken here as its lifecycle helper; its first List field is taken as the
        // waiting callbacks.
        Object lifecycle = field(fragment, SupportMapFragment.class, Object.class);
        List<?> callbacks = (List<?>) field(lifecycle, lifecycle.getClass(), List.class);
        for (Object callback : callbacks) {
            ((OnMapReadyCallback) callback).onMapReady(map);
        }
        return recording;
    }

    /**
     * addMarker and setOnMarkerClickListener are recorded; every call, these included unless they
     * return a marker, gets empty's default for its return type.
     */
    private Object call(Method method, Object[] args) {
        if (method.getName().equals("addMarker")) {
            markers.add((MarkerOptions) args[0]);
            Object[] tag = new Object[1];
            // The marker stores any lone IObjectWrapper argument as its tag and returns it from
            // any method returning IObjectWrapper, so a tag set on the marker can be read back.
            Object marker = proxy(method.getReturnType(), (p, m, a) -> {
                if (a != null && a.length == 1 && a[0] instanceof IObjectWrapper) {
                    tag[0] = a[0];
                }
                return m.getReturnType() == IObjectWrapper.class ? tag[0] : empty(m.getReturnType());
            });
            added.add(marker);
            return marker;
        }
        if (method.getName().equals("setOnMarkerClickListener")) {
            clickListener = args[0];
        }
        return empty(method.getReturnType());
    }

    /** Taps the marker as the map does: the screen's marker click listener hears of it. */
    void tap(int index) throws Exception {
        Object marker = added.get(index);
        // Calls each boolean method of the listener whose one parameter the marker proxy fits;
        // setAccessible lets this work when the listener's class is not public.
        for (Method m : clickListener.getClass().getMethods()) {
            if (m.getReturnType() == boolean.class && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(marker)) {
                m.setAccessible(true);
                m.invoke(clickListener, marker);
            }
        }
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static Object empty(Class<?> type) {
        // false, 0 and 0f for those three primitive types; any other type gets null.
        return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : null;
    }

    /**
     * Returns the first instance, non-primitive field of declaring whose type fits type, or throws
     * AssertionError naming both when none does.
     */
    private static Object field(Object owner, Class<?> declaring, Class<?> type) throws Exception {
        for (Field f : declaring.getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType()) && !Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                return f.get(owner);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + declaring.getName());
    }

    /** Keeps the label of each icon a screen makes with IconGenerator (the map's price markers). */
    @Implements(IconGenerator.class)
    public static class Labels {
        /**
         * Static and shared by every IconGenerator, in the order the icons were made.
         */
        static final List<String> MADE = new ArrayList<>();
        @RealObject
        private IconGenerator real;

        @Implementation
        protected Bitmap makeIcon(CharSequence text) {
            MADE.add(text.toString());
            // Reflector's @Direct call runs the real makeIcon, so the screen still gets its
            // bitmap.
            return reflector(Real.class, real).makeIcon(text);
        }

        @ForType(IconGenerator.class)
        interface Real {
            @Direct
            Bitmap makeIcon(CharSequence text);
        }
    }
}
