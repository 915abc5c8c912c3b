/*
 * Static helpers that send events and user properties to the FirebaseAnalytics instance held by
 * PathshalaApplication, fetching that instance anew on every call. ButtonLogs and ApiLogs both log
 * SELECT_CONTENT, one with an integer ITEM_ID and one with a SUCCESS string, and CartLogs logs
 * ADD_TO_CART. Each event method does nothing when the application returns no instance.
 */
package com.telretix.app.firebaseAnalytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telretix.app.app.PathshalaApplication;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalyticsUtil {

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * For example, id 7 sends SELECT_CONTENT with a bundle whose ITEM_ID is the int 7.
     */
    public static void ButtonLogs(int id) {
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = PathshalaApplication.getInstance().getFirebaseAnalytics();

        if (mFirebaseAnalytics != null) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt(FirebaseAnalytics.Param.ITEM_ID, id);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle1);
        }
    }

    /**
     * Always writes to the property named "userName"; userProperty below does the same for any
     * key.
     */
    public static void UserProperty(String logedIn) {
        FirebaseAnalytics mFirebaseAnalytics = PathshalaApplication.getInstance().getFirebaseAnalytics();
        mFirebaseAnalytics.setUserProperty("userName", logedIn);
    }

    public static void userProperty(String key, String value) {
        FirebaseAnalytics mFirebaseAnalytics = PathshalaApplication.getInstance().getFirebaseAnalytics();
        mFirebaseAnalytics.setUserProperty(key, value);
    }

    /**
     * Uses the same event name as ButtonLogs, so the two are told apart only by their parameters.
     */
    public static void ApiLogs(String apiResponse) {
        FirebaseAnalytics mFirebaseAnalytics = PathshalaApplication.getInstance().getFirebaseAnalytics();

        if (mFirebaseAnalytics != null) {
            Bundle bundle1 = new Bundle();
            bundle1.putString(FirebaseAnalytics.Param.SUCCESS, apiResponse);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle1);
        }
    }

    /**
     * Built once when the class loads; "total" and "revenue" both map to the VALUE parameter, so a
     * lookup by Firebase name cannot tell which generic name was used.
     */
    private static final Map<String, String> PROPERTY_MAPPER = createPropertyMap();

    /**
     * Creates the mapping from generic parameter names to Firebase parameter names.
     */
    private static Map<String, String> createPropertyMap() {
        Map<String, String> propertyMap = new HashMap<>();
        propertyMap.put("category", FirebaseAnalytics.Param.ITEM_CATEGORY);
        propertyMap.put("product_id", FirebaseAnalytics.Param.ITEM_ID);
        propertyMap.put("name", FirebaseAnalytics.Param.ITEM_NAME);
        propertyMap.put("price", FirebaseAnalytics.Param.PRICE);
        propertyMap.put("quantity", FirebaseAnalytics.Param.QUANTITY);
        propertyMap.put("query", FirebaseAnalytics.Param.SEARCH_TERM);
        propertyMap.put("tax", FirebaseAnalytics.Param.TAX);
        propertyMap.put("total", FirebaseAnalytics.Param.VALUE);
        propertyMap.put("revenue", FirebaseAnalytics.Param.VALUE);
        propertyMap.put("order_id", FirebaseAnalytics.Param.TRANSACTION_ID);
        propertyMap.put("currency", FirebaseAnalytics.Param.CURRENCY);
        return propertyMap;
    }

    /**
     * Logs an ADD_TO_CART event whose bundle holds fixed string values for currency, category,
     * item id, location and name.
     */
    public static void CartLogs(int id) {
        FirebaseAnalytics mFirebaseAnalytics = PathshalaApplication.getInstance().getFirebaseAnalytics();

        if (mFirebaseAnalytics != null) {
            Bundle bundle1 = new Bundle();
            bundle1.putString(FirebaseAnalytics.Param.CURRENCY, "" + FirebaseAnalytics.Param.CURRENCY);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "itemCategory");
            bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, "itemId");
            bundle1.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, "itemLocationId");
            bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "itemName");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle1);
        }
    }
}
