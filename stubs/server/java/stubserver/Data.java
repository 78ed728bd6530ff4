/*
 * Part of the stub backend (see StubServer): the data it serves, loaded from a JSON file and kept
 * in memory. Dates in the file are day offsets from the day the server starts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Data {

    public final JsonObject root;
    /** The day the server started, at midnight. */
    public final Calendar today = Calendar.getInstance();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** The SMS codes issued, by mobile. */
    public final Map<String, String> codes = new HashMap<>();

    Data(File file) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
    }

    public List<JsonObject> table(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : root.getAsJsonArray(name)) rows.add(row.getAsJsonObject());
        return rows;
    }

    /** The rows of a table whose field equals value. */
    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(String.valueOf(value))) rows.add(row);
        }
        return rows;
    }

    public JsonObject byId(String table, Object id) {
        List<JsonObject> rows = where(table, "id", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject insert(String table, JsonObject row) {
        JsonArray rows = root.getAsJsonArray(table);
        int id = 1;
        for (JsonElement r : rows) id = Math.max(id, r.getAsJsonObject().get("id").getAsInt() + 1);
        row.addProperty("id", id);
        rows.add(row);
        return row;
    }

    /** The day that lies offset days from the server's start, as a calendar at midnight. */
    public Calendar day(int offset) {
        Calendar day = (Calendar) today.clone();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return day;
    }

    /** The day that lies offset days from the server's start, as yyyy-MM-dd. */
    public String date(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day(offset).getTime());
    }

    /** A new token naming the coach. */
    public String issueToken(JsonObject coach) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, coach.get("id").getAsInt());
        return token;
    }

    public JsonObject coachOfToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("coaches", id);
    }
}
