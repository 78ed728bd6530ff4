/*
 * Part of the stub backend (see StubServer): the message summary, the class lists and details,
 * starting and ending a class, leave requests, and a member's profile and private courses.
 * Opening a class or a leave request (class/view, leave/view) marks it read.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes for the coach's messages, classes, leaves and member courses. The view routes and in/out
 * change the in-memory rows they load.
 */
class MessageRoutes {

    static void register(StubServer server) {
        Data data = server.data;
        // about summarises booked (status 1) classes and cancel summarises cancelled (status 2)
        // ones. classes also applies any member_id, coach_id or date parameter of this request.
        server.withToken("/coach/message/index", r -> {
            int coachId = r.coach.get("id").getAsInt();
            Map<String, Object> back = new LinkedHashMap<>();
            back.put("about", summary(data, classes(data, r, coachId, 1), "预约了"));
            back.put("cancel", summary(data, classes(data, r, coachId, 2), "取消了"));
            List<JsonObject> leaves = leaves(data, "coach_id", coachId);
            Map<String, Object> leave = new LinkedHashMap<>();
            leave.put("count", unread(leaves));
            // leaves is sorted latest day first, so element 0 is the newest leave request.
            leave.put("content", leaves.isEmpty() ? "暂无消息" : data.memberName(leaves.get(0)) + "申请了请假");
            leave.put("time", leaves.isEmpty() ? "" : data.date(leaves.get(0).get("day").getAsInt()));
            back.put("leave", leave);
            return StubServer.ok("获取成功", back);
        });
        server.withToken("/coach/class/index", r -> {
            String status = r.param("status");
            // A missing or empty status means 0, every status. A non-numeric one throws
            // NumberFormatException.
            List<JsonObject> rows = classes(data, r, r.coach.get("id").getAsInt(),
                    status == null || status.isEmpty() ? 0 : Integer.parseInt(status));
            List<Object> items = new ArrayList<>();
            for (JsonObject c : rows) items.add(classRow(data, c));
            return StubServer.page(r, "获取成功", items, null);
        });
        server.withToken("/coach/class/view", r -> {
            JsonObject c = data.byId("classes", r.param("id"));
            if (c == null) return StubServer.fail("课程不存在");
            // The class is marked read before the reply is built, so is_read in this very reply is
            // already 1.
            c.addProperty("read", true);
            JsonObject m = data.member(c);
            // Takes the member's latest purchase, if any. The purchase fields below appear only
            // when the member has bought something.
            JsonObject p = purchase(data, m.get("id").getAsInt());
            Map<String, Object> back = classRow(data, c);
            back.put("mobile", m.get("mobile").getAsString());
            back.put("coach", data.coachName(c.get("coach_id").getAsInt()));
            back.put("card_name", m.get("card").getAsString());
            back.put("cancel_time", c.has("cancel_day") ? data.date(c.get("cancel_day").getAsInt()) : "");
            back.put("month_cancel", monthCancels(data, m.get("id").getAsInt()));
            if (p != null) {
                back.put("sell_coach", data.coachName(p.get("coach_id").getAsInt()));
                back.put("money_amount", p.get("price").getAsInt() + ".00");
                back.put("course_amount", p.get("count").getAsInt());
                // Remaining sessions are the bought count minus the used count, so 10 and 3 give
                // 7.
                back.put("overage_section", p.get("count").getAsInt() - p.get("used").getAsInt());
                // The deadline is 365 days after the purchase day.
                back.put("deadline_time", data.date(p.get("day").getAsInt() + 365));
                back.put("product_name", p.get("course").getAsString() + "私教课");
            }
            return StubServer.ok("获取成功", back);
        });
        // in moves a booked class (1) to in class (3), and out moves 3 to ended (4), so a class
        // must be started before it can be ended.
        server.withToken("/coach/class/in", r -> move(data, r, 1, 3, "上课成功"));
        server.withToken("/coach/class/out", r -> move(data, r, 3, 4, "下课成功"));
        server.withToken("/coach/leave/index", r -> {
            String memberId = r.param("member_id");
            // With member_id, that member's leaves are listed whatever their coach. Otherwise the
            // logged-in coach's leaves are listed.
            List<JsonObject> rows = memberId == null || memberId.isEmpty()
                    ? leaves(data, "coach_id", r.coach.get("id").getAsInt()) : leaves(data, "member_id", memberId);
            List<Object> items = new ArrayList<>();
            for (JsonObject l : rows) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", l.get("id").getAsInt());
                row.put("is_read", l.get("read").getAsBoolean() ? 1 : 0);
                row.put("name", data.memberName(l));
                row.put("card_number", StubServer.cardNumber(l.get("member_id").getAsInt()));
                row.put("time", data.date(l.get("day").getAsInt()));
                row.put("leave_end_time", data.date(l.get("end_day").getAsInt()));
                row.put("leave_property", l.get("type").getAsInt());
                row.put("leave_length", l.get("days").getAsInt());
                items.add(row);
            }
            return StubServer.page(r, "获取成功", items, null);
        });
        server.withToken("/coach/leave/view", r -> {
            JsonObject l = data.byId("leaves", r.param("id"));
            if (l == null) return StubServer.fail("请假不存在");
            l.addProperty("read", true);
            JsonObject m = data.member(l);
            Map<String, Object> back = StubServer.memberRow(m);
            // Put after memberRow, so this id is the leave's and replaces any id the member row
            // carries.
            back.put("id", l.get("id").getAsInt());
            back.put("member_id", String.valueOf(m.get("id").getAsInt()));
            back.put("note", l.get("note").getAsString());
            back.put("card_number", StubServer.cardNumber(m.get("id").getAsInt()));
            back.put("member_card", m.get("card").getAsString());
            back.put("leave_property", l.get("type").getAsInt());
            // remain_days carries a unit suffix (days), unlike leave_length, which stays a bare
            // number.
            back.put("leave_remain", l.get("remain_days").getAsInt() + "天");
            back.put("leave_start_time", data.date(l.get("start_day").getAsInt()));
            back.put("leave_end_time", data.date(l.get("end_day").getAsInt()));
            back.put("leave_length", l.get("days").getAsInt());
            return StubServer.ok("获取成功", back);
        });
        server.withToken("/coach/member/view", r -> {
            JsonObject m = data.byId("members", r.param("id"));
            if (m == null) return StubServer.fail("会员不存在");
            Map<String, Object> back = StubServer.memberRow(m);
            back.put("id_card", StubServer.text(m, "id_card"));
            return StubServer.ok("获取成功", back);
        });
        server.withToken("/coach/member/course-list", r -> {
            List<Object> items = new ArrayList<>();
            // where compares as text, so a missing member_id matches the string "null".
            List<JsonObject> rows = data.where("purchases", "member_id", r.param("member_id"));
            // Latest purchase first.
            rows.sort(Comparator.comparingInt((JsonObject p) -> p.get("day").getAsInt()).reversed());
            for (JsonObject p : rows) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", p.get("id").getAsInt());
                row.put("product_name", p.get("course").getAsString() + "私教课");
                row.put("overage_section", p.get("count").getAsInt() - p.get("used").getAsInt());
                items.add(row);
            }
            return StubServer.page(r, "获取成功", items, null);
        });
        server.withToken("/coach/member/course-info", r -> {
            JsonObject p = data.byId("purchases", r.param("id"));
            if (p == null) return StubServer.fail("课程不存在");
            Map<String, Object> back = new LinkedHashMap<>();
            back.put("product_name", p.get("course").getAsString() + "私教课");
            back.put("seller", data.coachName(p.get("coach_id").getAsInt()));
            back.put("buy_time", data.date(p.get("day").getAsInt()));
            back.put("money_amount", p.get("price").getAsInt() + ".00");
            back.put("course_amount", p.get("count").getAsInt());
            // Here overage_section is text, while course-list sends it as a number.
            back.put("overage_section", String.valueOf(p.get("count").getAsInt() - p.get("used").getAsInt()));
            back.put("invalid_time", data.date(p.get("day").getAsInt() + 365));
            return StubServer.ok("获取成功", back);
        });
    }

    /**
     * The classes a list asks for: of the member_id, else of the coach_id, else of the logged-in
     * coach; of the status (6 = every missed class: 5, 6, 7; 0 = any) and of the date, if given.
     * Latest first; the classes of one date in the day's order.
     */
    private static List<JsonObject> classes(Data data, StubServer.Request r, int coachId, int status) {
        String memberId = r.param("member_id");
        String coach = r.param("coach_id");
        String date = r.param("date");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : data.table("classes")) {
            int s = c.get("status").getAsInt();
            if (status != 0 && s != status && !(status == 6 && (s == 5 || s == 7))) continue;
            if (memberId != null && !memberId.isEmpty()) {
                // Ids are compared as text, so a stored 7 matches the parameter "7" but not "07".
                if (!c.get("member_id").getAsString().equals(memberId)) continue;
            } else if (coach != null && !coach.isEmpty()) {
                if (!c.get("coach_id").getAsString().equals(coach)) continue;
            } else if (c.get("coach_id").getAsInt() != coachId) {
                continue;
            }
            // The date filter compares the class's day, formatted as yyyy-MM-dd, with the
            // parameter.
            if (date != null && !date.isEmpty() && !data.date(c.get("day").getAsInt()).equals(date)) continue;
            rows.add(c);
        }
        // With a date, the day's classes run by start time. Without one, BY_START reversed puts
        // the latest day first and the later start first within a day.
        rows.sort(date != null && !date.isEmpty() ? Data.BY_START : Data.BY_START.reversed());
        return rows;
    }

    private static List<JsonObject> leaves(Data data, String field, Object value) {
        List<JsonObject> rows = data.where("leaves", field, value);
        // Newest leave first. List.sort is stable, so leaves of one day keep file order.
        rows.sort(Comparator.comparingInt((JsonObject l) -> l.get("day").getAsInt()).reversed());
        return rows;
    }

    /** One row of /coach/message/index: the unread count and the latest row's text and time. */
    private static Map<String, Object> summary(Data data, List<JsonObject> rows, String verb) {
        Map<String, Object> item = new LinkedHashMap<>();
        // count covers unread rows across the whole list, while content and time describe only the
        // first, newest row.
        item.put("count", unread(rows));
        if (rows.isEmpty()) {
            item.put("content", "暂无消息");
            item.put("time", "");
        } else {
            JsonObject c = rows.get(0);
            item.put("content", data.memberName(c) + verb + c.get("course").getAsString());
            // A cancelled class shows the day it was cancelled. Others show their start date and
            // time.
            item.put("time", c.has("cancel_day") ? data.date(c.get("cancel_day").getAsInt()) : data.start(c));
        }
        return item;
    }

    private static int unread(List<JsonObject> rows) {
        int count = 0;
        for (JsonObject row : rows) if (!row.get("read").getAsBoolean()) count++;
        return count;
    }

    /** Moves the class of id and member_id from status from to status to, if it is the coach's. */
    private static Object move(Data data, StubServer.Request r, int from, int to, String done) {
        JsonObject c = data.byId("classes", r.param("id"));
        // The checks run in order: the class exists and belongs to member_id, it belongs to this
        // coach, then it has the from status. The first check to fail names the error.
        if (c == null || !c.get("member_id").getAsString().equals(r.param("member_id"))) return StubServer.fail("课程不符");
        if (c.get("coach_id").getAsInt() != r.coach.get("id").getAsInt()) return StubServer.fail("不是您的课程");
        if (c.get("status").getAsInt() != from) return StubServer.fail("课程状态不符");
        // Only the in-memory row changes. The reply holds the class id as text.
        c.addProperty("status", to);
        return StubServer.ok(done, String.valueOf(c.get("id").getAsInt()));
    }

    /** StubServer.classRow, with whether it is read, its date and its coach. */
    private static Map<String, Object> classRow(Data data, JsonObject c) {
        Map<String, Object> row = StubServer.classRow(data, c);
        row.put("is_read", c.get("read").getAsBoolean() ? 1 : 0);
        // Cancelled classes show their cancellation day, and others show their class day.
        row.put("time", data.date(c.has("cancel_day") ? c.get("cancel_day").getAsInt() : c.get("day").getAsInt()));
        row.put("coach_name", data.coachName(c.get("coach_id").getAsInt()));
        return row;
    }

    /** The member's latest purchase. */
    private static JsonObject purchase(Data data, int memberId) {
        JsonObject latest = null;
        for (JsonObject p : data.where("purchases", "member_id", memberId)) {
            // Strictly greater keeps the first of several purchases on the latest day.
            if (latest == null || p.get("day").getAsInt() > latest.get("day").getAsInt()) latest = p;
        }
        return latest;
    }

    /** The member's classes cancelled in the server's current month. */
    private static int monthCancels(Data data, int memberId) {
        int count = 0;
        for (JsonObject c : data.where("classes", "member_id", memberId)) {
            // Only cancelled classes (status 2) that carry a cancel_day count.
            if (c.get("status").getAsInt() != 2 || !c.has("cancel_day")) continue;
            Calendar day = data.day(c.get("cancel_day").getAsInt());
            // The year and month of the cancellation day are compared with those of the server's
            // start day. The day offset itself may be negative.
            if (day.get(Calendar.YEAR) == data.today.get(Calendar.YEAR)
                    && day.get(Calendar.MONTH) == data.today.get(Calendar.MONTH)) count++;
        }
        return count;
    }
}
