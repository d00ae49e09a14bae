/*
 * Builds a chat message as a JSON array of parts, each with text and optional hover and click
 * events, and sends it through tellraw. Builder calls change only the last part, which then()
 * appends; the constructor opens the first part, so latest() has one to read.
 */
package me.kyle.msgutil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FancyMessage implements JsonRepresentedObject {
	private final JsonArray messageParts = new JsonArray();

	public FancyMessage() {
		then();
	}

	public FancyMessage text(String text) {
		latest().addProperty("text", text);
		return this;
	}

	public FancyMessage then() {
		messageParts.add(new JsonObject());
		return text("");
	}

	public FancyMessage tooltip(List<String> lines) {
		// The lines are joined into one string with newlines, so ["a", "b"] gives "a\nb" as the
		// hover text.
		return event("hoverEvent", "show_text", String.join("\n", lines));
	}

	public FancyMessage link(String url) {
		return event("clickEvent", "open_url", url);
	}

	public JsonArray getMessageParts() {
		return messageParts;
	}

	private JsonObject latest() {
		return messageParts.get(messageParts.size() - 1).getAsJsonObject();
	}

	private FancyMessage event(String name, String action, String value) {
		JsonObject event = new JsonObject();
		event.addProperty("action", action);
		event.addProperty("value", value);
		latest().add(name, event);
		return this;
	}

	public void writeJson(JsonWriter json) throws IOException {
		// The parts go under extra of an outer object whose own text is empty, e.g.
		// {"text":"","extra":[{"text":"hi"}]}.
		json.beginObject().name("text").value("").name("extra");
		new Gson().getAdapter(JsonArray.class).write(json, messageParts);
		json.endObject();
	}

	public void send(Iterable<Player> players) {
		StringWriter string = new StringWriter();
		try {
			writeJson(new JsonWriter(string));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// The JSON is written once and reused for every player, as the command tellraw <name>
		// <json>.
		for (Player player : players)
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + player.getName() + " " + string);
	}
}
