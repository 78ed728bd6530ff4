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
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Data {

    /** Classes in time order: by day, then by start. */
    public static final Comparator<JsonObject> BY_START = Comparator.comparingInt((JsonObject c) -> c.get("day").getAsInt())
            .thenComparing(c -> c.get("start").getAsString());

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

    /** The offset of this week's Monday from the server's start. */
    public int monday() {
        return -((today.get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    /** The day offset from the server's start of the day that holds the moment. */
    public int offset(Calendar moment) {
        Calendar day = (Calendar) moment.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    /** A yyyy-MM-dd date as a calendar at midnight. */
    public static Calendar parseDate(String date) {
        String[] parts = date.split("-");
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return day;
    }

    /** A class's start, as yyyy-MM-dd HH:mm. */
    public String start(JsonObject c) {
        return date(c.get("day").getAsInt()) + " " + c.get("start").getAsString();
    }

    /** The member a row (class, leave, purchase) names by member_id. */
    public JsonObject member(JsonObject row) {
        return byId("members", row.get("member_id").getAsInt());
    }

    public String memberName(JsonObject row) {
        return member(row).get("name").getAsString();
    }

    public String coachName(int coachId) {
        JsonObject coach = byId("coaches", coachId);
        return coach == null ? "" : coach.get("name").getAsString();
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
