package com.brivevio.mazbox.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Reads a backend reply with Gson. An empty reply, or one that is not JSON (an error page, or a
 * warning printed before the JSON), gives null, which every screen treats as a failed reply.
 */
public class ReplyParser {

    public static <T> T parse(Gson gson, String response, Class<T> type) {
        try {
            return gson.fromJson(response, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
