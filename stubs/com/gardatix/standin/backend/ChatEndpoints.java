package com.gardatix.standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the service's server: the chat group's endpoints of the backend stand-in. The member
 * lookups the chat and call screens make (by member id or by chat id), the broadcast to members (a
 * multipart request that opens the broadcast, then the request that sends it) and the doctor's
 * referral clinics (list, search, add, remove). Members come from "members", the doctor's links to
 * them from "doctor_members" (read as MemberEndpoints reads them), clinics from "clinics" and each
 * doctor's referral list from "referrals" ({doctor_id, clinic_id}); sent broadcasts are kept in
 * "broadcasts".
 *
 * Error codes: 3 clinic already in the list, 4 no such clinic or member, 5 nothing to broadcast,
 * 6 no such open broadcast.
 */
public final class ChatEndpoints {

    public static void register(BackendServer server) {
        // a member's profile, by member_id or by freepp_id (one key, signed over the field sent)
        server.plain("rISWCOv2zDcBmkS9c8pnMrnBHKt9eV", call -> {
            try {
                boolean byChatId = call.has("freepp_id");
                server.verifySignature(call, byChatId ? new String[]{"token", "freepp_id"} : new String[]{"token", "member_id"});
                JsonObject doctor = call.doctor();
                JsonObject member = byChatId ? call.store.find("members", "freepp_id", call.str("freepp_id"))
                        : call.store.find("members", "id", call.str("member_id"));
                if (member == null) throw new Endpoint.Refusal(4, "No such member.");
                return envelope(call.store, memberProfile(call.store, doctor, member));
            } catch (Endpoint.Refusal r) {
                JsonObject answer = new JsonObject();
                answer.addProperty("status", 0);
                answer.addProperty("error_code", r.code);
                answer.addProperty("message", r.getMessage());
                return answer;
            }
        });

        // broadcast, first request: the text (URL-encoded) or the picture, and whom it goes to
        server.api("sRgIoqVhWRhbmIGO0WFFpPg7in6oHI", call -> {
            JsonObject doctor = call.doctor();
            String image = call.saveUpload("image");
            if (call.str("text").isEmpty() && image == null) throw new Endpoint.Refusal(5, "The broadcast has no text or picture.");
            JsonObject broadcast = new JsonObject();
            broadcast.addProperty("doctor_id", Store.text(doctor.get("id")));
            broadcast.addProperty("text", urlDecoded(call.str("text")));
            broadcast.addProperty("image", image == null ? "" : image);
            for (String f : new String[]{"search_type", "search_key", "personal_history", "medication_supplements", "family_history"}) {
                if (call.has(f)) broadcast.addProperty(f, call.str(f));
            }
            broadcast.addProperty("state", "open");
            broadcast.addProperty("created", call.store.now());
            call.store.add("broadcasts", broadcast);
            JsonObject answer = new JsonObject();
            answer.addProperty("broadcast_id", Store.text(broadcast.get("id")));
            return answer;
        }, "token");

        // broadcast, second request: the first answer's broadcast_id; sends it to the chosen members
        server.api("lmVcOMARpWE7f5lqT9bAMhumf86UaQe", call -> {
            JsonObject doctor = call.doctor();
            JsonObject broadcast = call.store.find("broadcasts", "id", call.str("broadcast_id"));
            if (broadcast == null || !Store.text(broadcast.get("doctor_id")).equals(Store.text(doctor.get("id")))
                    || !"open".equals(Store.text(broadcast.get("state")))) {
                throw new Endpoint.Refusal(6, "No such broadcast.");
            }
            JsonArray recipients = new JsonArray();
            for (JsonObject member : recipients(call.store, doctor, broadcast)) recipients.add(Store.text(member.get("id")));
            broadcast.add("recipients", recipients);
            broadcast.addProperty("state", "sent");
            broadcast.addProperty("sent", call.store.now());
            JsonObject data = new JsonObject();
            data.addProperty("count", recipients.size());
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        }, "token");

        // the doctor's referral clinics
        server.api("hWIWfDPBoYvgIJ8oBKipHKPCZwql1sk", call -> {
            JsonObject doctor = call.doctor();
            JsonArray data = new JsonArray();
            for (JsonObject referral : call.store.findAll("referrals", "doctor_id", Store.text(doctor.get("id")))) {
                JsonObject clinic = call.store.find("clinics", "id", Store.text(referral.get("clinic_id")));
                if (clinic != null) data.add(clinic.deepCopy());
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        }, "token");

        // clinics by name or address (key: Base64 of the text) and category (search_type 1-3; else all), 10 a page
        server.api("iRfDjZpDeKILt3zZNcWxTF7lxpuuJr", call -> {
            call.doctor();
            String key = new String(Base64.getDecoder().decode(call.str("key")), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
            String type = call.str("search_type");
            int limit = call.num("limit", 10);
            int page = Math.max(1, call.num("page", 1));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : call.store.list("clinics")) {
                JsonObject clinic = e.getAsJsonObject();
                boolean typed = !type.matches("[123]") || type.equals(Store.text(clinic.get("category")));
                String text = (Store.text(clinic.get("first_name")) + " " + Store.text(clinic.get("last_name")) + " "
                        + Store.text(clinic.get("address"))).toLowerCase(Locale.ROOT);
                if (typed && text.contains(key)) found.add(clinic);
            }
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
                JsonObject item = new JsonObject();
                item.add("doctor", found.get(i).deepCopy());
                data.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        }, "token", "key", "division", "zone", "language");

        server.api("IyDIzdCWBl4BmGzVex2q7E5qzpKfqsQ", call -> {
            String doctorId = Store.text(call.doctor().get("id"));
            if (call.store.find("clinics", "id", call.str("referral_id")) == null) throw new Endpoint.Refusal(4, "No such clinic.");
            if (referral(call.store, doctorId, call.str("referral_id")) >= 0) {
                throw new Endpoint.Refusal(3, "This clinic is already in your referral list.");
            }
            JsonObject referral = new JsonObject();
            referral.addProperty("doctor_id", doctorId);
            referral.addProperty("clinic_id", call.str("referral_id"));
            call.store.list("referrals").add(referral);
            return null;
        }, "token", "referral_id");

        server.api("XXmbFGjJrf4Nhl2pYWsPewhTVlEtjZ", call -> {
            int i = referral(call.store, Store.text(call.doctor().get("id")), call.str("referral_id"));
            if (i < 0) throw new Endpoint.Refusal(4, "This clinic is not in your referral list.");
            call.store.list("referrals").remove(i);
            return null;
        }, "token", "referral_id");
    }

    /** {"item":{"Member":{...,"relationship":{...}},"Country":{"id"},"MemberHealth":{...}}} as the app parses it. */
    static JsonObject memberProfile(Store store, JsonObject doctor, JsonObject member) {
        JsonObject m = member.deepCopy();
        if (!m.has("active")) m.addProperty("active", true);
        if (!m.has("marital_status")) m.addProperty("marital_status", false);
        if (!m.has("lifecare_share")) m.addProperty("lifecare_share", !store.findAll("health_services", "member_id", Store.text(member.get("id"))).isEmpty());
        m.remove("health");
        m.add("relationship", MemberEndpoints.relationship(store, doctor, member));
        JsonObject country = new JsonObject();
        country.addProperty("id", Store.text(member.get("country")));
        JsonObject item = new JsonObject();
        item.add("Member", m);
        item.add("Country", country);
        item.add("MemberHealth", member.has("health") ? member.get("health").deepCopy() : new JsonObject());
        JsonObject answer = new JsonObject();
        answer.add("item", item);
        return answer;
    }

    /**
     * The members a broadcast reaches: the doctor's members, not unlinked and not stopped, and when it
     * came from a member search, those the search finds (the member search's own rules).
     */
    static List<JsonObject> recipients(Store store, JsonObject doctor, JsonObject broadcast) {
        boolean searched = broadcast.has("search_key");
        String key = searched ? MemberEndpoints.decodeKeyword(Store.text(broadcast.get("search_key"))).trim().toLowerCase(Locale.ROOT) : "";
        int type = searched ? AccountEndpoints.intOf(broadcast, "search_type") : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject link : store.findAll("doctor_members", "doctor_id", Store.text(doctor.get("id")))) {
            JsonObject member = store.find("members", "id", Store.text(link.get("member_id")));
            if (member == null || "1".equals(Store.text(link.get("unbind_flag"))) || link.get("stop_message").getAsBoolean()) continue;
            if (!MemberEndpoints.matchesKeyword(member, key) || !MemberEndpoints.matchesType(link, type)) continue;
            JsonObject general = store.find("member_general_data", "member_id", Store.text(member.get("id")));
            boolean held = true;
            for (String f : new String[]{"personal_history", "medication_supplements", "family_history"}) {
                held &= MemberEndpoints.matchesHistory(general, f, Store.text(broadcast.get(f)));
            }
            if (held) found.add(member);
        }
        return found;
    }

    /** Index of the doctor's referral of that clinic in "referrals", or -1. */
    private static int referral(Store store, String doctorId, String clinicId) {
        JsonArray referrals = store.list("referrals");
        for (int i = 0; i < referrals.size(); i++) {
            JsonObject r = referrals.get(i).getAsJsonObject();
            if (Store.text(r.get("doctor_id")).equals(doctorId) && Store.text(r.get("clinic_id")).equals(clinicId)) return i;
        }
        return -1;
    }

    private static JsonObject envelope(Store store, JsonObject answer) {
        answer.addProperty("status", 1);
        answer.addProperty("error_code", 0);
        answer.addProperty("server_time", store.now());
        return answer;
    }

    private static String urlDecoded(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
