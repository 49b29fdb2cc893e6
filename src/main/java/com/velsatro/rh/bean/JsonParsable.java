package com.velsatro.rh.bean;

/**
 * A server response that builds itself from its JSON text.
 */
public interface JsonParsable {

    JsonParsable parseJson(String json);
}
