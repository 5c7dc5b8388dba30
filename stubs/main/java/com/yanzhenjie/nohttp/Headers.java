package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The header fields of a reply, as HttpURLConnection gives them.
 */
public class Headers extends LinkedHashMap<String, List<String>> {
}
