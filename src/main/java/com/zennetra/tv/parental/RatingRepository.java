/*
 * Parses the rating-system XML resource once, on the first getAll, and caches the parsed list.
 * Every call then returns copies, so callers may change their objects without touching the cache.
 * find searches such a copied list by the "domain/name" id. A parse failure is logged and whatever
 * was read before it is kept, so the cached list may be partial or empty and is never re-read.
 */
package com.zennetra.tv.parental;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.zennetra.tv.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The content rating systems that the TV input framework offers, read from their definitions
 * (res/xml/panels_content_rating_systems.xml). Each getAll() hands out fresh objects.
 */
public final class RatingRepository {
    private static final String TAG = "RatingRepository";
    private final Context context;
    /**
     * Null until the first getAll; it is only read and written under that method's lock.
     */
    private List<RatingSystem> systems;

    public RatingRepository(Context context) {
        // The application context is kept, so the repository does not hold on to the caller's
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    public synchronized List<RatingSystem> getAll() {
        if (systems == null) {
            systems = load();
        }
        List<RatingSystem> all = new ArrayList<>();
        for (RatingSystem system : systems) {
            all.add(system.copy());
        }
        return all;
    }

    /** The system with this id ("domain/name"), or null. */
    public RatingSystem find(String id) {
        // Each call copies the whole list. The first match wins, so with duplicate ids only the
        // earliest definition is found.
        for (RatingSystem system : getAll()) {
            if (system.getId().equals(id)) {
                return system;
            }
        }
        return null;
    }

    private List<RatingSystem> load() {
        List<RatingSystem> list = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.panels_content_rating_systems)) {
            // The domain comes from the enclosing rating-system-definitions tag and applies to
            // each definition after it. A definition before any such tag gets a null domain,
            // giving the id "null/name".
            String domain = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("rating-system-definitions".equals(parser.getName())) {
                    domain = parser.getAttributeValue(null, "domain");
                } else if ("rating-system-definition".equals(parser.getName())) {
                    String country = parser.getAttributeValue(null, "country");
                    // Countries are split on commas with surrounding spaces dropped, e.g. "US, CA"
                    // gives [US, CA]. Wrapping in an ArrayList makes the list resizable, unlike
                    // the fixed-size list from Arrays.asList.
                    list.add(new RatingSystem(domain, parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "title"),
                            parser.getAttributeBooleanValue(null, "custom", false),
                            country == null ? null : new ArrayList<>(Arrays.asList(country.split("\\s*,\\s*")))));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read the rating systems", e);
        }
        return list;
    }
}
