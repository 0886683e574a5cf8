// Stand-in for the absent analytics SDK class com.b.a.a_2 (not rebuilt): records each event it is
// told, with its parameters, in the order told.
package com.b.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {

    public static final List<String> events = new ArrayList<>();
    public static final List<Map<String, String>> eventParams = new ArrayList<>();

    public static void a(String eventName, Map<String, String> params) {
        events.add(eventName);
        eventParams.add(params);
    }
}
