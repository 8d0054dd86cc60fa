package com.gardatix.standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the service's server: the member endpoints of the backend stand-in, for the member
 * search (keyword, relationship type, the advanced history filters, pages of 10), a member's
 * general data and exam area, the request for permission to see a member's data, the exam
 * reports (item definitions, list, one report, one item's history), unlinking a member, and the
 * care data behind the glucose and blood-pressure charts (a shared service's type, its readings
 * and suggestion rules). The member's profile is ChatEndpoints' route.
 *
 * Seed parts read and written here: members, doctor_members (the members bound to a doctor, with
 * the relationship flags), contacts (kept in step when a flag changes), member_general_data,
 * health_services, glucose_readings, blood_pressure_readings (their times given as days_ago and
 * hour, counted back from the server's today), suggestion_rules, exam_area, exam_item_info and
 * member_exams.
 *
 * Error codes: 911 no data for the request (no such member, exam or service, or the member has not
 * authorized the doctor), 963 unknown or revoked token, 100 expired token, 101 bad signature.
 */
public final class MemberEndpoints {
    static final int PAGE_SIZE = 10;

    public static void register(BackendServer server) {
        // the doctor's members: keyword (Base64, as StringEncoder sends it), search_type 0 all,
        // 1 authorized, 2 requested, 3 not requested, and the advanced filters (ids joined by ","; "0" is "All")
        server.api("F1shSzZDjw4X1q70wyuNWnotAxWIKa", call -> {
            JsonObject doctor = call.doctor();
            String key = decodeKeyword(call.str("key")).trim().toLowerCase(Locale.ROOT);
            int type = call.has("search_type") ? call.num("search_type", 0) : 0;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject link : call.store.findAll("doctor_members", "doctor_id", id(doctor))) {
                if ("1".equals(Store.text(link.get("unbind_flag")))) continue;
                JsonObject member = call.store.find("members", "id", Store.text(link.get("member_id")));
                if (member == null || !matchesKeyword(member, key) || !matchesType(link, type)) continue;
                JsonObject data = call.store.find("member_general_data", "member_id", id(member));
                if (!matchesHistory(data, "personal_history", call.str("personal_history"))
                        || !matchesHistory(data, "medication_supplements", call.str("medication_supplements"))
                        || !matchesHistory(data, "family_history", call.str("family_history"))) continue;
                found.add(member);
            }
            int page = Math.max(1, call.num("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                JsonObject m = found.get(i).deepCopy();
                m.add("relationship", relationship(call.store, doctor, found.get(i)));
                m.addProperty("lifecare_share", !call.store.findAll("health_services", "member_id", id(found.get(i))).isEmpty());
                JsonObject item = new JsonObject();
                item.add("Member", m);
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("count", found.size());
            return answer;
        }, "token", "key");

        server.api("xOJ81K2GeIEIDYUrddFDsnkJPCDNLZ", call -> {
            call.doctor();
            return dataAnswer(call.store.doc("exam_area").deepCopy());
        }, "token");

        server.api("BYpZrQr5QG79O3LAekBcNiOP3DBk6F", call -> {
            JsonObject member = authorizedMember(call, call.doctor());
            JsonObject general = call.store.find("member_general_data", "member_id", id(member));
            if (general == null) throw new Endpoint.Refusal(911, "The member has given no general data.");
            JsonObject data = new JsonObject();
            data.add("member", general.deepCopy());
            return dataAnswer(data);
        }, "token");

        // the doctor asks the member for permission; the member answers through the chat
        server.api("My9rWzqSiK1cgaL6CaPCRuydS79mXJ", call -> {
            JsonObject doctor = call.doctor();
            JsonObject member = call.store.find("members", "id", call.str("member_id"));
            if (member == null) throw new Endpoint.Refusal(911, "No such member.");
            setRelationship(call.store, doctor, member, "request_authorize", true);
            return null;
        }, "token", "member_id");

        server.api("BVkVuPWAheXCgbKE4VsWbAnQDBUYvY", call -> {
            call.doctor();
            JsonObject info = call.store.doc("exam_item_info");
            JsonObject areas = new JsonObject();
            areas.add("areas", info.get("areas").deepCopy());
            JsonObject itemAreas = new JsonObject();
            itemAreas.add("item_areas", info.get("item_areas").deepCopy());
            JsonObject items = new JsonObject();
            items.add("exam_items", info.get("exam_items").deepCopy());
            items.add("newc", info.get("newc").deepCopy());
            JsonObject data = new JsonObject();
            data.add("areas_data", areas);
            data.add("items_areas_data", itemAreas);
            data.add("items_data", items);
            return dataAnswer(data);
        }, "token");

        server.api("vmUoth7JdJEo3SvlilMusvHt29KGjh", call -> {
            JsonObject member = authorizedMember(call, call.doctor());
            JsonArray exams = new JsonArray();
            for (JsonObject exam : call.store.findAll("member_exams", "m_id", id(member))) exams.add(exam.deepCopy());
            JsonObject data = new JsonObject();
            data.add("exams", exams);
            return dataAnswer(data);
        }, "token");

        server.api("x8CmsLJ0RxhlVPKUlBWdXVqZ9SL7fo", call -> {
            JsonObject doctor = call.doctor();
            JsonObject exam = call.store.find("member_exams", "id", call.str("exam_id"));
            if (exam == null) throw new Endpoint.Refusal(911, "No such exam.");
            authorized(call.store, doctor, call.store.find("members", "id", Store.text(exam.get("m_id"))));
            JsonObject data = new JsonObject();
            data.add("exam", exam.deepCopy());
            data.addProperty("current_area", Store.text(call.store.doc("exam_area").get("current_area")));
            return dataAnswer(data);
        }, "token", "exam_id");

        // one item across the member's exams, oldest first
        server.api("H7WUSY2MrZlanyrsoHTyaKO6oWfgIC", call -> {
            JsonObject member = authorizedMember(call, call.doctor());
            String item = call.str("exam_item_id");
            List<JsonObject> exams = call.store.findAll("member_exams", "m_id", id(member));
            exams.sort((a, b) -> Store.text(a.get("exam_date")).compareTo(Store.text(b.get("exam_date"))));
            JsonArray history = new JsonArray();
            for (JsonObject exam : exams) {
                for (JsonElement e : exam.getAsJsonArray("exam_items")) {
                    if (!item.equalsIgnoreCase(Store.text(e.getAsJsonObject().get("exam_item_id")))) continue;
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.addProperty("exam_id", id(exam));
                    for (String f : new String[]{"exam_date", "exam_name", "created_date", "nrange"}) row.add(f, exam.get(f));
                    history.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("exams_item", history);
            data.addProperty("current_area", Store.text(call.store.doc("exam_area").get("current_area")));
            return dataAnswer(data);
        }, "token", "exam_item_id");

        server.api("JzFFt3LO9EnUKUI5kG3zoSYjh9mB3Tm1", call -> {
            JsonObject doctor = call.doctor();
            JsonObject member = call.store.find("members", "id", call.str("member_id"));
            if (member == null || link(call.store, "doctor_members", doctor, member) == null) {
                throw new Endpoint.Refusal(911, "The member is not linked to this doctor.");
            }
            setRelationship(call.store, doctor, member, "unbind_flag", "1");
            return null;
        }, "token", "member_id");

        // a shared health service's readings: the latest `limit`, or those from start_time to
        // end_time (seconds); plasma_glucose_status picks the unit (0 mg/dL, 1 mmol/L, 2 mg/mL)
        server.api("GlLroeikui4w5sON9XMEYSdw7IrBtl", call -> {
            JsonObject service = healthService(call, call.doctor(), call.str("m_health_service_id"));
            boolean bp = "3".equals(Store.text(service.get("service_type")));
            JsonObject member = call.store.find("members", "id", Store.text(service.get("member_id")));
            JsonObject general = call.store.find("member_general_data", "member_id", Store.text(service.get("member_id")));
            JsonObject health = member != null && member.has("health") ? member.getAsJsonObject("health") : null;
            List<JsonObject> readings = call.store.findAll(bp ? "blood_pressure_readings" : "glucose_readings", "m_health_service_id", id(service));
            List<JsonObject> exams = new ArrayList<>();
            for (JsonObject r : readings) {
                JsonObject exam = r.deepCopy();
                long time = examTime(r);
                exam.remove("days_ago");
                exam.remove("hour");
                exam.addProperty("exam_time", time);
                exam.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time * 1000)));
                exam.addProperty("gender", member == null ? "" : Store.text(member.get("gender")));
                exam.addProperty("birthday", general == null ? "" : Store.text(general.get("birthday")));
                exam.addProperty("height", health == null ? "" : Store.text(health.get("height")));
                exam.addProperty("weight", health == null ? "" : Store.text(health.get("weight")));
                if (!bp) glucoseValues(call.store, exam, call.num("plasma_glucose_status", 0));
                exams.add(exam);
            }
            exams.sort((a, b) -> Long.compare(b.get("exam_time").getAsLong(), a.get("exam_time").getAsLong()));
            JsonArray answered = new JsonArray();
            if (call.has("start_time") || call.has("end_time")) {
                long from = call.has("start_time") ? Long.parseLong(call.str("start_time")) : Long.MIN_VALUE;
                long to = call.has("end_time") ? Long.parseLong(call.str("end_time")) : Long.MAX_VALUE;
                for (JsonObject e : exams) {
                    long t = e.get("exam_time").getAsLong();
                    if (t >= from && t <= to) answered.add(e);
                }
            } else {
                for (int i = 0; i < Math.min(exams.size(), call.num("limit", 7)); i++) answered.add(exams.get(i));
            }
            if (answered.size() == 0) throw new Endpoint.Refusal(911, "No readings.");
            JsonObject data = new JsonObject();
            data.add("health_service_exams", answered);
            return dataAnswer(data);
        }, "token");

        // the care service's type and its suggestion rules, asked for when a care-list row opens its chart
        registerIfAbsent(server, "S2pwifGwoePdkr5j3jao2if3M", call -> {
            JsonObject service = healthService(call, call.doctor(), call.str("m_health_service_id"));
            JsonObject data = new JsonObject();
            data.addProperty("service_type", Store.text(service.get("service_type")));
            data.addProperty("service_status", Store.text(service.get("service_status")));
            return dataAnswer(data);
        }, "token", "m_health_service_id");

        // the suggestion rules and texts of the member's service of that type
        registerIfAbsent(server, "BXXwEczGtDypUoIDDMUZVCGzZ0ktiG", call -> {
            JsonObject doctor = call.doctor();
            JsonObject service = null;
            for (JsonObject s : call.store.findAll("health_services", "member_id", call.str("member_id"))) {
                if (Store.text(s.get("service_type")).equals(call.str("service_type")) && id(doctor).equals(Store.text(s.get("doctor_id")))) service = s;
            }
            if (service == null) throw new Endpoint.Refusal(911, "The member shares no such service.");
            JsonObject rules = call.store.doc("suggestion_rules");
            JsonObject data = new JsonObject();
            data.addProperty("m_health_service_id", id(service));
            data.addProperty("health_service_id", Store.text(service.get("health_service_id")));
            data.add("suggestion_rules", rules.get("glucose_rules").deepCopy());
            data.add("suggestion_text", rules.get("texts").deepCopy());
            if ("3".equals(call.str("service_type"))) {
                JsonObject general = call.store.find("member_general_data", "member_id", call.str("member_id"));
                data.addProperty("diabete", general != null && ids(Store.text(general.get("personal_history"))).contains("2") ? "1" : "0");
                data.addProperty("chronic_renal_disease", "0");
                data.addProperty("medication", general != null && !ids(Store.text(general.get("medication_supplements"))).isEmpty() ? 1 : 0);
                data.addProperty("birthday", general == null ? "" : Store.text(general.get("birthday")));
                data.add("suggestion_blood_pressure_rules", rules.get("blood_pressure_rules").deepCopy());
            }
            return dataAnswer(data);
        }, "token");
    }

    private static void registerIfAbsent(BackendServer server, String key, Endpoint endpoint, String... signed) {
        if (!server.has(key)) server.api(key, endpoint, signed);
    }

    private static JsonObject dataAnswer(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    static String id(JsonObject record) {
        return Store.text(record.get("id"));
    }

    /** The doctor's link to the member (doctor_members, else contacts); flags false when there is none. */
    static JsonObject relationship(Store store, JsonObject doctor, JsonObject member) {
        JsonObject link = link(store, "doctor_members", doctor, member);
        if (link == null) link = link(store, "contacts", doctor, member);
        JsonObject relationship = new JsonObject();
        for (String f : new String[]{"authorize", "request_authorize", "stop_message", "is_chat"}) {
            relationship.addProperty(f, link != null && link.has(f) && link.get(f).getAsBoolean());
        }
        relationship.addProperty("unbind_flag", link == null ? "0" : Store.text(link.get("unbind_flag")));
        return relationship;
    }

    static JsonObject link(Store store, String list, JsonObject doctor, JsonObject member) {
        for (JsonObject link : store.findAll(list, "doctor_id", id(doctor))) {
            if (Store.text(link.get("member_id")).equals(id(member))) return link;
        }
        return null;
    }

    /** Sets a flag on the doctor's link to the member, and on the chat contact when there is one. */
    private static void setRelationship(Store store, JsonObject doctor, JsonObject member, String flag, Object value) {
        JsonObject link = link(store, "doctor_members", doctor, member);
        if (link == null) {
            link = new JsonObject();
            link.addProperty("doctor_id", id(doctor));
            link.addProperty("member_id", id(member));
            for (String f : new String[]{"authorize", "request_authorize", "stop_message"}) link.addProperty(f, false);
            link.addProperty("is_chat", true);
            link.addProperty("unbind_flag", "0");
            store.list("doctor_members").add(link);
        }
        for (JsonObject l : new JsonObject[]{link, link(store, "contacts", doctor, member)}) {
            if (l == null) continue;
            if (value instanceof Boolean) l.addProperty(flag, (Boolean) value);
            else l.addProperty(flag, String.valueOf(value));
        }
    }

    private static JsonObject authorizedMember(Call call, JsonObject doctor) throws Endpoint.Refusal {
        JsonObject member = call.store.find("members", "id", call.str("member_id"));
        authorized(call.store, doctor, member);
        return member;
    }

    private static void authorized(Store store, JsonObject doctor, JsonObject member) throws Endpoint.Refusal {
        if (member == null || !relationship(store, doctor, member).get("authorize").getAsBoolean()) {
            throw new Endpoint.Refusal(911, "The member has not authorized this doctor.");
        }
    }

    private static JsonObject healthService(Call call, JsonObject doctor, String id) throws Endpoint.Refusal {
        JsonObject service = call.store.find("health_services", "id", id);
        if (service == null || !id(doctor).equals(Store.text(service.get("doctor_id")))) {
            throw new Endpoint.Refusal(911, "No such shared service.");
        }
        return service;
    }

    static String decodeKeyword(String key) {
        try {
            return new String(Base64.getDecoder().decode(key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return key;
        }
    }

    static boolean matchesKeyword(JsonObject member, String key) {
        if (key.isEmpty()) return true;
        String first = Store.text(member.get("first_name")), last = Store.text(member.get("last_name"));
        for (String text : new String[]{first + " " + last, last + " " + first, Store.text(member.get("employee_id"))}) {
            if (text.toLowerCase(Locale.ROOT).contains(key)) return true;
        }
        return false;
    }

    static boolean matchesType(JsonObject link, int type) {
        boolean authorize = link.get("authorize").getAsBoolean(), requested = link.get("request_authorize").getAsBoolean();
        switch (type) {
            case 1: return authorize;
            case 2: return !authorize && requested;
            case 3: return !authorize && !requested;
            default: return true;
        }
    }

    /** A filter of ids (joined by ",") holds a member who has any of them; no ids, or "0" (All), holds everyone. */
    static boolean matchesHistory(JsonObject general, String field, String filter) {
        List<String> wanted = new ArrayList<>(Arrays.asList(filter.split(",")));
        wanted.removeIf(s -> s.trim().isEmpty());
        if (wanted.isEmpty() || wanted.contains("0")) return true;
        if (general == null) return false;
        List<String> has = ids(Store.text(general.get(field)));
        for (String w : wanted) if (has.contains(w.trim())) return true;
        return false;
    }

    /** The ids of a JSON array kept as text ("[\"1\",\"2\"]"). */
    static List<String> ids(String jsonArray) {
        List<String> ids = new ArrayList<>();
        if (jsonArray.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(jsonArray).getAsJsonArray()) ids.add(Store.text(e));
        }
        return ids;
    }

    /** days_ago and hour from today's midnight (the server's time zone), in seconds. */
    static long examTime(JsonObject reading) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -reading.get("days_ago").getAsInt());
        c.add(Calendar.HOUR_OF_DAY, reading.get("hour").getAsInt());
        return c.getTimeInMillis() / 1000;
    }

    /**
     * The glucose reading's values in the unit asked for, and its status from the suggestion rule
     * for its measuring time and injury: 0 within the rule's normal range, 1 below, 2 above.
     */
    static void glucoseValues(Store store, JsonObject exam, int unit) {
        double mgdl = Double.parseDouble(Store.text(exam.get("cu_value")));
        exam.addProperty("si_value", String.format(Locale.US, "%.1f", mgdl / 18));
        if (unit == 1) {
            exam.addProperty("cu_value", String.format(Locale.US, "%.1f", mgdl / 18));
            exam.addProperty("cu_uom", "mmol/L");
        } else if (unit == 2) {
            exam.addProperty("cu_value", String.format(Locale.US, "%.2f", mgdl / 100));
            exam.addProperty("cu_uom", "mg/mL");
        }
        String injury = "1".equals(Store.text(exam.get("note_code_2"))) ? "1" : "0";
        String status = "0";
        for (JsonElement e : store.doc("suggestion_rules").getAsJsonArray("glucose_rules")) {
            JsonObject rule = e.getAsJsonObject();
            String timing = Store.text(rule.get("measure_timing"));
            if (!timing.isEmpty() && !timing.equals(Store.text(exam.get("note_code_1")))) continue;
            if (!Store.text(rule.get("injury")).isEmpty() && !Store.text(rule.get("injury")).equals(injury)) continue;
            String[] range = Store.text(rule.get("normal_range")).split("-");
            status = mgdl < Double.parseDouble(range[0]) ? "1" : mgdl > Double.parseDouble(range[1]) ? "2" : "0";
            break;
        }
        exam.addProperty("plasma_glucose_status", status);
    }
}
