/*
 * Part of the stub backend (see StubServer): the manager's and the coach's figures — assigning
 * members to a coach, the class-count chart, the class and sales reports, the sales ranking and
 * the manager's booking views (day, week, month).
 *
 * A period is the request's type (d today, w this week from Monday, m this month, s this quarter,
 * y this year) or its start/end (unix seconds; every day from start's to end's counts). A class
 * is taken when its status is 3 (in class) or 4 (ended); the booking views count the booked (1)
 * and ended (4) ones. A manager's figures cover the coaches of the manager's department.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes for coach and manager figures. The handlers only read and tally Data's tables, except
 * assign, which rewrites members' coach_id.
 */
class ManageRoutes {

    static void register(StubServer server) {
        final Data data = server.data;

        // Only a manager may assign, and only to a coach of the same department. A coach_id of 0
        // or an unknown one gives null and the same failure as an outsider.
        server.withToken("/coach/manage/assign", r -> {
            if (!manager(r)) return StubServer.fail("没有权限");
            JsonObject coach = data.byId("coaches", r.intParam("coach_id", 0));
            if (coach == null || !team(data, r).contains(coach)) return StubServer.fail("请先选择教练");
            List<JsonObject> members = new ArrayList<>();
            // Reads member_ids[0], member_ids[1] and so on until the first missing index, so ids
            // sent as [0] and [2] stop after [0].
            for (int i = 0; r.param("member_ids[" + i + "]") != null; i++) {
                JsonObject member = data.byId("members", r.param("member_ids[" + i + "]"));
                // Every member is looked up before any is changed, so one unknown id leaves all
                // assignments untouched.
                if (member == null) return StubServer.fail("会员不存在");
                members.add(member);
            }
            if (members.isEmpty()) return StubServer.fail("请先选择会员");
            for (JsonObject member : members) member.addProperty("coach_id", coach.get("id").getAsInt());
            // The reply carries the number of members reassigned, as text.
            return StubServer.ok("分配成功", String.valueOf(members.size()));
        });

        server.withToken("/coach/manage/coach-list", r -> {
            if (!manager(r)) return StubServer.fail("没有权限");
            List<Object> rows = new ArrayList<>();
            for (JsonObject coach : team(data, r)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", coach.get("id").getAsInt());
                row.put("pic", coach.get("pic").getAsString());
                row.put("name", coach.get("name").getAsString());
                row.put("age", StubServer.text(coach, "age"));
                row.put("work_time", StubServer.text(coach, "work_time"));
                rows.add(row);
            }
            return StubServer.page(r, "ok", rows, null);
        });

        server.withToken("/coach/manage/count", r -> {
            if (!manager(r)) return StubServer.fail("没有权限");
            int[] period = period(data, r);
            List<Object> rows = new ArrayList<>();
            int total = 0;
            for (JsonObject coach : team(data, r)) {
                int num = taken(data, period, coach.get("id").getAsInt()).size();
                // Coaches with no taken classes get no row. The reply's num is the sum of the
                // rows' num values, so rows of 3 and 5 give 8.
                if (num == 0) continue;
                total += num;
                rows.add(row("name", coach.get("name").getAsString(), "num", String.valueOf(num)));
            }
            return StubServer.ok("ok", row("num", total, "data", rows));
        });

        server.withToken("/coach/manage/table", r -> {
            if (!manager(r)) return StubServer.fail("没有权限");
            int[] period = period(data, r);
            List<Object> rows = new ArrayList<>();
            int total = 0;
            for (JsonObject coach : team(data, r)) {
                // LinkedHashMap keeps members in the order of their first taken class, and that
                // becomes the row order under each coach.
                Map<Integer, Integer> perMember = new LinkedHashMap<>();
                for (JsonObject c : taken(data, period, coach.get("id").getAsInt())) {
                    perMember.merge(c.get("member_id").getAsInt(), 1, Integer::sum);
                }
                for (Map.Entry<Integer, Integer> e : perMember.entrySet()) {
                    // A member_id with no member row makes byId return null, and the next line
                    // then throws NullPointerException.
                    JsonObject member = data.byId("members", e.getKey());
                    Map<String, Object> row = row("coach_name", coach.get("name").getAsString(), "name", member.get("name").getAsString());
                    row.put("mobile", member.get("mobile").getAsString());
                    row.put("num", String.valueOf(e.getValue()));
                    rows.add(row);
                    total += e.getValue();
                }
            }
            // The footer sum counts taken classes across the whole team, not the number of rows.
            return StubServer.page(r, "ok", rows, row("sum", total));
        });

        server.withToken("/coach/manage/sale", r -> {
            if (!manager(r)) return StubServer.fail("没有权限");
            int[] period = period(data, r);
            List<Object> rows = new ArrayList<>();
            int total = 0;
            for (JsonObject coach : team(data, r)) {
                for (JsonObject p : purchases(data, period, coach.get("id").getAsInt())) {
                    // The repeat flag picks the label for a repeat purchase versus a new one.
                    // Price is summed as an integer but sent per row as text.
                    Map<String, Object> row = row("coach_name", coach.get("name").getAsString(), "status", p.get("repeat").getAsBoolean() ? "复购" : "新购");
                    row.put("product_name", p.get("course").getAsString());
                    row.put("course_amount", p.get("count").getAsInt());
                    row.put("name", data.memberName(p));
                    row.put("money_amount", p.get("price").getAsString());
                    rows.add(row);
                    total += p.get("price").getAsInt();
                }
            }
            return StubServer.page(r, "ok", rows, row("sum", String.valueOf(total)));
        });

        // No manager check here: this route and the next two cover only the logged-in coach's own
        // classes or sales.
        server.withToken("/coach/user/take-num", r -> {
            Map<String, Integer> perCourse = new LinkedHashMap<>();
            List<JsonObject> classes = taken(data, period(data, r), r.coach.get("id").getAsInt());
            // Counts taken classes per course name, keyed in first-seen order. The sum is the
            // total of all the counts.
            for (JsonObject c : classes) perCourse.merge(c.get("course").getAsString(), 1, Integer::sum);
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : perCourse.entrySet()) {
                rows.add(row("product_name", e.getKey(), "num", String.valueOf(e.getValue())));
            }
            return StubServer.ok("ok", row("sum", classes.size(), "data", rows));
        });

        server.withToken("/coach/user/token-course-list", r -> {
            Map<Integer, int[]> perMember = new LinkedHashMap<>();
            List<JsonObject> classes = taken(data, period(data, r), r.coach.get("id").getAsInt());
            for (JsonObject c : classes) {
                // Slot 0 counts the member's taken classes and slot 1 adds their prices, so
                // classes at 200 and 300 give token_num 2 and total_money 500.
                int[] numAndMoney = perMember.computeIfAbsent(c.get("member_id").getAsInt(), k -> new int[2]);
                numAndMoney[0]++;
                numAndMoney[1] += c.get("price").getAsInt();
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<Integer, int[]> e : perMember.entrySet()) {
                JsonObject member = data.byId("members", e.getKey());
                Map<String, Object> row = row("name", member.get("name").getAsString(), "mobile", member.get("mobile").getAsString());
                row.put("token_num", String.valueOf(e.getValue()[0]));
                row.put("total_money", String.valueOf(e.getValue()[1]));
                rows.add(row);
            }
            return StubServer.ok("ok", row("sum", classes.size(), "data", rows));
        });

        server.withToken("/coach/user/coach-achievement", r -> {
            List<Object> rows = new ArrayList<>();
            int total = 0;
            for (JsonObject p : purchases(data, period(data, r), r.coach.get("id").getAsInt())) {
                Map<String, Object> row = row("name", data.memberName(p), "product_name", p.get("course").getAsString());
                row.put("course_amount", p.get("count").getAsString());
                // Integer division: 1000 for 3 classes gives a unit price of 333. A count of 0
                // throws ArithmeticException.
                row.put("unit_price", String.valueOf(p.get("price").getAsInt() / p.get("count").getAsInt()));
                row.put("money_amount", p.get("price").getAsString());
                rows.add(row);
                total += p.get("price").getAsInt();
            }
            return StubServer.ok("ok", row("sum", String.valueOf(total), "data", rows));
        });

        // Open to any coach: ranks every coach of the caller's department by sales in the period
        // and skips coaches with none.
        server.withToken("/coach/user/sell-list", r -> {
            int[] period = period(data, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject coach : data.where("coaches", "department", r.coach.get("department").getAsString())) {
                List<Integer> members = new ArrayList<>();
                int courses = 0;
                int total = 0;
                for (JsonObject p : purchases(data, period, coach.get("id").getAsInt())) {
                    // Counts distinct buyers. A member buying twice from one coach adds once to
                    // member_number but adds both counts to course_number.
                    if (!members.contains(p.get("member_id").getAsInt())) members.add(p.get("member_id").getAsInt());
                    courses += p.get("count").getAsInt();
                    total += p.get("price").getAsInt();
                }
                if (members.isEmpty()) continue;
                Map<String, Object> row = row("name", coach.get("name").getAsString(), "member_number", String.valueOf(members.size()));
                row.put("course_number", String.valueOf(courses));
                row.put("total_money", String.valueOf(total));
                rows.add(row);
            }
            // Sorts descending. total_money is parsed back to a number so that 1200 ranks above
            // 500; comparing the strings would put "500" first.
            rows.sort((a, b) -> Integer.parseInt((String) b.get("total_money")) - Integer.parseInt((String) a.get("total_money")));
            return StubServer.ok("ok", rows);
        });

        server.withToken("/coach/class/about-manage-day", r -> {
            if (!manager(r)) return StubServer.fail("没有权限");
            // time is a yyyy-MM-dd date. parseDate gives its local midnight, which offset turns
            // into a day offset from the server's start.
            int day = data.offset(Data.parseDate(r.param("time")));
            List<Object> rows = new ArrayList<>();
            // Status is the outer loop, so every booked (1) row comes before every ended (4) row,
            // each group in team order. A coach with both statuses appears twice.
            for (int status : new int[]{1, 4}) {
                for (JsonObject coach : team(data, r)) {
                    int sum = 0;
                    for (JsonObject c : data.where("classes", "coach_id", coach.get("id").getAsInt())) {
                        if (c.get("day").getAsInt() == day && c.get("status").getAsInt() == status) sum++;
                    }
                    if (sum == 0) continue;
                    Map<String, Object> row = row("coach_id", coach.get("id").getAsString(), "name", coach.get("name").getAsString());
                    row.put("sum", sum);
                    row.put("status", status);
                    rows.add(row);
                }
            }
            return StubServer.ok("ok", rows);
        });

        server.withToken("/coach/class/about-manage-week", r -> {
            if (!manager(r)) return StubServer.fail("没有权限");
            // start is unix seconds. The seven days from its day onward get one entry each per
            // coach, zeros included, so every coach's data has length 7.
            int first = data.offset(seconds(r.param("start")));
            List<Object> rows = new ArrayList<>();
            for (JsonObject coach : team(data, r)) {
                List<Object> days = new ArrayList<>();
                for (int day = first; day < first + 7; day++) {
                    days.add(row("count", String.valueOf(booked(data, day, Collections.singletonList(coach)))));
                }
                rows.add(row("name", coach.get("name").getAsString(), "data", days));
            }
            return StubServer.ok("ok", rows);
        });

        server.withToken("/coach/class/about-manage-month", r -> {
            // Only manage=1 widens the view to the department and needs the manager flag.
            // Otherwise a coach sees only their own classes.
            boolean manage = "1".equals(r.param("manage"));
            if (manage && !manager(r)) return StubServer.fail("没有权限");
            List<JsonObject> coaches = manage ? team(data, r) : Collections.singletonList(r.coach);
            int from = data.offset(seconds(r.param("start")));
            int to = data.offset(seconds(r.param("end")));
            List<Object> rows = new ArrayList<>();
            // from and to are both inclusive. Days with no booked or ended classes are left out of
            // the reply.
            for (int day = from; day <= to; day++) {
                int sum = booked(data, day, coaches);
                if (sum > 0) rows.add(row("time", data.date(day), "sum", sum));
            }
            return StubServer.ok("ok", rows);
        });
    }

    private static boolean manager(StubServer.Request r) {
        return r.coach.get("manage").getAsBoolean();
    }

    /** The coaches of the logged-in coach's department. */
    static List<JsonObject> team(Data data, StubServer.Request r) {
        // The manager belongs to their own department, so their own classes count in every team
        // figure. The match goes through where, as text.
        return data.where("coaches", "department", r.coach.get("department").getAsString());
    }

    /**
     * LinkedHashMap keeps keys in the given order in the JSON. The map is returned mutable so
     * callers can add more keys.
     */
    private static Map<String, Object> row(String name, Object value) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(name, value);
        return row;
    }

    private static Map<String, Object> row(String name1, Object value1, String name2, Object value2) {
        Map<String, Object> row = row(name1, value1);
        row.put(name2, value2);
        return row;
    }

    /** The first and last day (offsets from the server's start) of the request's period. */
    private static int[] period(Data data, StubServer.Request r) {
        // Both start and end are needed. With only one of them, type decides.
        if (r.param("start") != null && r.param("end") != null) {
            return new int[]{data.offset(seconds(r.param("start"))), data.offset(seconds(r.param("end")))};
        }
        // The clones keep the set calls below from changing data.today.
        Calendar first = (Calendar) data.today.clone();
        Calendar last = (Calendar) data.today.clone();
        // No type means d: first and last stay today, giving {0, 0}.
        String type = r.param("type") == null ? "d" : r.param("type");
        switch (type) {
            case "w":
                // monday() maps DAY_OF_WEEK to days back to Monday. Wednesday (4) gives -(9 % 7) =
                // -2 and Sunday (1) gives -6, so a Sunday closes the week begun six days before.
                first = data.day(data.monday());
                last = data.day(data.monday() + 6);
                break;
            case "m":
                first.set(Calendar.DAY_OF_MONTH, 1);
                // getActualMaximum gives the month's real length, for example 29 for February in a
                // leap year.
                last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case "s":
                // Months count from 0, so August (7) gives 7 / 3 * 3 = 6, July, and last becomes
                // October 1 minus one day, September 30. Month and day are both set before the
                // calendar is next computed, so a day such as the 31st can't roll into another
                // month.
                first.set(Calendar.MONTH, first.get(Calendar.MONTH) / 3 * 3);
                first.set(Calendar.DAY_OF_MONTH, 1);
                last = (Calendar) first.clone();
                last.add(Calendar.MONTH, 3);
                last.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case "y":
                // Spans day 1 of the current year to December 31 of the same year.
                first.set(Calendar.DAY_OF_YEAR, 1);
                last.set(Calendar.MONTH, Calendar.DECEMBER);
                last.set(Calendar.DAY_OF_MONTH, 31);
                break;
            default:
                break;
        }
        // Offsets are relative to the server's start, so past days are negative.
        return new int[]{data.offset(first), data.offset(last)};
    }

    /** The coach's taken classes in the period. */
    private static List<JsonObject> taken(Data data, int[] period, int coachId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : data.where("classes", "coach_id", coachId)) {
            int status = c.get("status").getAsInt();
            int day = c.get("day").getAsInt();
            // Both period ends are inclusive, so {0, 0} keeps only today's classes.
            if ((status == 3 || status == 4) && day >= period[0] && day <= period[1]) rows.add(c);
        }
        return rows;
    }

    /** The coach's sales in the period. */
    private static List<JsonObject> purchases(Data data, int[] period, int coachId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : data.where("purchases", "coach_id", coachId)) {
            int day = p.get("day").getAsInt();
            // The period ends are inclusive, as in taken. Purchases are dated by their own day
            // field.
            if (day >= period[0] && day <= period[1]) rows.add(p);
        }
        return rows;
    }

    /** The number of booked and ended classes of the coaches on the day. */
    private static int booked(Data data, int day, List<JsonObject> coaches) {
        int sum = 0;
        for (JsonObject coach : coaches) {
            // Rereads the classes table once per coach per call, so the week view scans it seven
            // times per coach.
            for (JsonObject c : data.where("classes", "coach_id", coach.get("id").getAsInt())) {
                int status = c.get("status").getAsInt();
                // A class in progress (3) is not counted here, unlike in taken.
                if ((status == 1 || status == 4) && c.get("day").getAsInt() == day) sum++;
            }
        }
        return sum;
    }

    private static Calendar seconds(String unixSeconds) {
        Calendar day = Calendar.getInstance();
        // Multiplying by 1000L keeps the milliseconds in long range. A null or non-numeric
        // parameter throws NumberFormatException, and the day is taken in the default time zone.
        day.setTimeInMillis(Long.parseLong(unixSeconds) * 1000L);
        return day;
    }
}
