package me.kyle.msgutil;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Represents an object that's state can fully be represented using a JsonWriter
 *
 */
interface JsonRepresentedObject {
    /**
     * Write JSON to the given JsonWriter
     *
     * @param json The JsonWriter to write to
     * @throws IOException If IO errors occur
     */
    public void writeJson(final JsonWriter json) throws IOException;
}
