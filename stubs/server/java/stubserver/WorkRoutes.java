/*
 * Part of the stub backend (see StubServer): the work tab — its overview (banner, member totals,
 * news of new bookings), the member lists and the member search, clocking in and out for work,
 * the weekly staff schedule and one day's classes of the booking calendar.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers on the given StubServer that read and write the JSON tables held in
 * server.data: the banner path serves a fixed PNG, and the other routes go through withToken and
 * wrap LinkedHashMap results with StubServer.ok, fail or page. The members helper filters members
 * by the assign, manage and keyword parameters and feeds both member routes. The clock helper
 * finds a coach's clock row whose day is 0; the clock, in and out routes share that row, so in
 * fails once the row exists and out fails until it does. Clock times are Unix seconds, and time
 * formats them as HH:mm.
 */
class WorkRoutes {

    /** A 1x1 PNG, the banner picture the server hands out. */
    private static final byte[] BANNER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    static void register(StubServer server) {
        Data data = server.data;
        JsonObject work = data.root.getAsJsonObject("work");
        server.open(work.get("banner").getAsString(), r -> new StubServer.Raw("image/png", BANNER));
        server.withToken("/coach/work/index", r -> {
            int coachId = r.coach.get("id").getAsInt();
            Map<String, Object> num = new LinkedHashMap<>();
            int man = 0, woman = 0;
            for (JsonObject m : data.where("members", "coach_id", coachId)) {
                if (m.get("sex").getAsInt() == 1) man++; else woman++;
            }
            num.put("total", man + woman);
            num.put("man", man);
            num.put("woman", woman);
            List<JsonObject> booked = new ArrayList<>();
            for (JsonObject c : data.where("classes", "coach_id", coachId)) {
                if (c.get("status").getAsInt() == 1 && !c.get("read").getAsBoolean()) booked.add(c);
            }
            booked.sort(Data.BY_START);
            List<Object> news = new ArrayList<>();
            for (JsonObject c : booked) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(c.get("id").getAsInt()));
                item.put("content", data.memberName(c) + "预约了" + data.start(c)
                        + "的" + c.get("course").getAsString());
                news.add(item);
            }
            Map<String, Object> back = new LinkedHashMap<>();
            back.put("pic", server.url(work.get("banner").getAsString()));
            back.put("num", num);
            back.put("news", news);
            return StubServer.ok("获取成功", back);
        });
        // The coach's own members (manage=0), those of the team's coaches (manage=1), or the members no
        // coach has yet (assign=1); keyword narrows them to names or mobiles that hold it.
        server.withToken("/coach/member/index", r -> {
            List<Object> items = new ArrayList<>();
            for (JsonObject m : members(data, r)) items.add(StubServer.memberRow(m));
            return StubServer.page(r, "获取成功", items, null);
        });
        // The classes of the members the keyword finds, latest first.
        server.withToken("/coach/member/class", r -> {
            List<JsonObject> found = members(data, r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : data.table("classes")) {
                if (r.intParam("manage", 0) != 1 && c.get("coach_id").getAsInt() != r.coach.get("id").getAsInt()) continue;
                for (JsonObject m : found) {
                    if (m.get("id").getAsInt() == c.get("member_id").getAsInt()) rows.add(c);
                }
            }
            rows.sort(Data.BY_START.reversed());
            List<Object> items = new ArrayList<>();
            for (JsonObject c : rows) items.add(StubServer.classRow(data, c));
            return StubServer.page(r, "获取成功", items, null);
        });
        server.withToken("/coach/work/clock", r -> {
            JsonObject clock = clock(data, r.coach);
            Map<String, Object> back = new LinkedHashMap<>();
            List<String> mac = new ArrayList<>();
            for (JsonElement prefix : data.root.getAsJsonArray("wifi")) mac.add(prefix.getAsString());
            back.put("mac", mac);
            back.put("now", String.valueOf(System.currentTimeMillis() / 1000));
            back.put("in_time", clock == null ? 0 : clock.get("in_time").getAsLong());
            back.put("out_time", clock == null ? 0 : clock.get("out_time").getAsLong());
            back.put("in", work.get("in").getAsString());
            back.put("out", work.get("out").getAsString());
            return StubServer.ok("获取成功", back);
        });
        server.withToken("/coach/work/in", r -> {
            if (clock(data, r.coach) != null) return StubServer.fail("今天已打过上班卡");
            JsonObject clock = new JsonObject();
            clock.addProperty("coach_id", r.coach.get("id").getAsInt());
            clock.addProperty("day", 0);
            clock.addProperty("in_time", System.currentTimeMillis() / 1000);
            clock.addProperty("out_time", 0);
            data.insert("clock", clock);
            return StubServer.ok("上班打卡成功", time(clock.get("in_time").getAsLong()));
        });
        server.withToken("/coach/work/out", r -> {
            JsonObject clock = clock(data, r.coach);
            if (clock == null) return StubServer.fail("请先打上班卡");
            if (clock.get("out_time").getAsLong() != 0) return StubServer.fail("今天已打过下班卡");
            clock.addProperty("out_time", System.currentTimeMillis() / 1000);
            return StubServer.ok("下班打卡成功", time(clock.get("out_time").getAsLong()));
        });
        // Each coach with shifts in the week of date_start, seven days Monday to Sunday.
        server.withToken("/coach/schedule-record/index", r -> {
            int week = Math.floorDiv(data.offset(Data.parseDate(r.param("date_start"))) - data.monday(), 7);
            List<Object> rows = new ArrayList<>();
            for (JsonObject coach : data.table("coaches")) {
                List<JsonObject> shifts = new ArrayList<>();
                for (JsonObject s : data.where("schedule", "coach_id", coach.get("id").getAsInt())) {
                    if (s.get("week").getAsLong() == week) shifts.add(s);
                }
                if (shifts.isEmpty()) continue;
                // one entry a day, Monday (1) to Sunday (7); a day without a shift has an empty name
                List<Object> names = new ArrayList<>();
                for (int weekday = 1; weekday <= 7; weekday++) {
                    Map<String, Object> name = new LinkedHashMap<>();
                    name.put("name", "");
                    for (JsonObject s : shifts) {
                        if (s.get("weekday").getAsInt() == weekday) name.put("name", s.get("shift").getAsString());
                    }
                    names.add(name);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("coach", coach.get("name").getAsString());
                row.put("schedule_record", names);
                rows.add(row);
            }
            return StubServer.ok("获取成功", rows);
        });
        // The coach's classes of the day time: the booked ones (1), then the ended ones (4).
        server.withToken("/coach/class/about-month-day", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : data.where("classes", "coach_id", r.coach.get("id").getAsInt())) {
                int status = c.get("status").getAsInt();
                if ((status == 1 || status == 4) && data.date(c.get("day").getAsInt()).equals(r.param("time"))) rows.add(c);
            }
            rows.sort(Comparator.comparingInt((JsonObject c) -> c.get("status").getAsInt())
                    .thenComparing(c -> c.get("start").getAsString()));
            List<Object> items = new ArrayList<>();
            for (JsonObject c : rows) {
                String[] hm = c.get("start").getAsString().split(":");
                int end = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) + c.get("length").getAsInt();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.get("id").getAsInt());
                row.put("name", data.memberName(c));
                row.put("start", c.get("start").getAsString());
                row.put("end", String.format("%02d:%02d", end / 60, end % 60));
                row.put("status", c.get("status").getAsInt());
                items.add(row);
            }
            return StubServer.ok("获取成功", items);
        });
    }

    private static List<JsonObject> members(Data data, StubServer.Request r) {
        String keyword = r.param("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : data.table("members")) {
            int coachId = m.get("coach_id").getAsInt();
            if (r.intParam("assign", 0) == 1) {
                if (coachId != 0) continue;
            } else if (r.intParam("manage", 0) == 1) {
                if (ManageRoutes.team(data, r).stream().noneMatch(c -> c.get("id").getAsInt() == coachId)) continue;
            } else if (coachId != r.coach.get("id").getAsInt()) {
                continue;
            }
            if (keyword != null && !m.get("name").getAsString().contains(keyword)
                    && !m.get("mobile").getAsString().contains(keyword)) continue;
            rows.add(m);
        }
        return rows;
    }

    /** The coach's clock row of today, or null before clocking in. */
    private static JsonObject clock(Data data, JsonObject coach) {
        for (JsonObject c : data.where("clock", "coach_id", coach.get("id").getAsInt())) {
            if (c.get("day").getAsInt() == 0) return c;
        }
        return null;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("HH:mm").format(seconds * 1000);
    }
}
