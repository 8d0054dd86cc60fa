package com.gardatix.standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the service's server: the account endpoints of the backend stand-in, for sign-in,
 * registration, password reset, the captcha service, the token check, the start-up sync (settings,
 * currencies, doctor profile, contacts), terms of service, the application form (profile, service
 * settings, avatar, activation, customer service) and logout. Route keys are the path segments
 * ApiService calls; the signed fields are those ApiService signs.
 *
 * Error codes: 1 wrong email or password, 2 email already registered, 4 no account with that email,
 * 100 expired token, 101 bad signature, 963 unknown or revoked token.
 */
public final class AccountEndpoints {
    /** Payload fields that are the request's envelope, not data to keep. */
    static final String[] ENVELOPE = {"app_id", "user_id", "timestamp", "sign", "token", "lang", "file_type", "app_env"};

    public static void register(BackendServer server) {
        // sign-in with email and the password hash (PBKDF2, as CryptoKeys makes it)
        server.api("Lpo2zapekbHMsiSfe", call -> {
            JsonObject doctor = call.store.doctorByEmail(call.str("email"));
            if (doctor == null || !Store.text(doctor.get("password_hash")).equals(call.str("password"))) {
                throw new Endpoint.Refusal(1, "The email or password is incorrect.");
            }
            JsonObject answer = sessionState(call.store, doctor);
            answer.addProperty("token", call.store.issueToken(Store.text(doctor.get("id"))));
            answer.addProperty("id", Store.text(doctor.get("id")));
            answer.addProperty("freepp_account", Store.text(doctor.get("freepp_account")));
            answer.addProperty("ipcam_account", Store.text(doctor.get("ipcam_account")));
            answer.addProperty("created_time", Store.text(doctor.get("created_time")));
            return answer;
        }, "email");

        server.api("RpwoZlqiv5o1jfksb", call -> {
            if (call.store.doctorByEmail(call.str("email")) != null) {
                throw new Endpoint.Refusal(2, "This email is already registered.");
            }
            JsonObject doctor = call.store.doc("new_doctor").deepCopy();
            String id = call.store.nextId("doctors");
            doctor.addProperty("id", id);
            doctor.addProperty("email", call.str("email").trim());
            doctor.addProperty("password_hash", call.str("password"));
            doctor.addProperty("freepp_account", "doc" + id);
            doctor.addProperty("created_time", String.valueOf(call.store.now()));
            doctor.addProperty("created", String.valueOf(call.store.now()));
            call.store.add("doctors", doctor);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            answer.addProperty("stage", Store.text(doctor.get("stage")));
            return answer;
        }, "email");

        server.api("FoqeuvlaiwjlJD8EK", call -> {
            if (call.store.doctorByEmail(call.str("email")) == null) {
                throw new Endpoint.Refusal(4, "No account has this email.");
            }
            JsonObject reset = new JsonObject();
            reset.addProperty("email", call.str("email").trim());
            reset.addProperty("time", call.store.now());
            call.store.list("password_resets").add(reset);
            return null;
        }, "email");

        // the sign-in / registration attempt the login screen reports before its captcha step
        server.api("EpalhfUpwe6Krjzpqwj34xz8vk483d", call -> {
            JsonObject attempt = new JsonObject();
            for (String f : new String[]{"email", "e_type", "e_counter", "app_env"}) attempt.addProperty(f, call.str(f));
            attempt.addProperty("time", call.store.now());
            call.store.list("sign_in_attempts").add(attempt);
            return null;
        }, "email");

        // the captcha service: a token for the app, and the check of a token it issued (once each)
        server.plain("captcha/token", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("token", call.store.issueCaptcha());
            return answer;
        });
        server.plain("captcha/siteverify", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", call.str("secret").equals(call.store.configText("captcha_secret"))
                    && call.store.takeCaptcha(call.str("response")));
            return answer;
        });

        server.api("Cozkw6JdlqazyqLqidh", call -> {
            JsonObject doctor = call.doctor();
            JsonObject answer = sessionState(call.store, doctor);
            answer.addProperty("charge_rule_status", intOf(doctor, "charge_rule_status"));
            answer.addProperty("setting", "1".equals(Store.text(doctor.get("setting"))));
            return answer;
        }, "token");

        server.api("xo6vQbtAHZKTmID8dDVN4lvpGJHD4K", call -> {
            call.doctor();
            call.store.revokeToken(call.str("token"));
            return null;
        }, "token");

        // the app reports a forced logout; the session it names ends
        server.api("lkjhgfDGHJKSeLKJHGsaSSWEEVBNM", call -> {
            JsonObject event = new JsonObject();
            for (String f : new String[]{"event_from", "screen", "reason"}) event.addProperty(f, call.str(f));
            JsonObject token = call.store.tokenRecord(call.str("token"));
            if (token != null) event.addProperty("doctor_id", Store.text(token.get("doctor_id")));
            event.addProperty("time", call.store.now());
            call.store.list("forced_logouts").add(event);
            call.store.revokeToken(call.str("token"));
            return null;
        }, "event_from", "screen", "reason");

        server.api("GlqidlaDksalruvuwe", call -> {
            call.doctor();
            return call.store.doc("app_setting").deepCopy();
        }, "token");

        // the app has taken the settings: the next token check no longer asks it to reload them
        server.api("iTWdzbnbpOsaYLtHA3ovnJPVDOIMhk", call -> {
            call.doctor().addProperty("setting", call.str("setting"));
            return null;
        }, "token", "setting");

        server.api("WzcsXV1QoUtd8Wl8senLTldho1aWPk", call -> {
            call.doctor();
            JsonObject answer = new JsonObject();
            answer.add("conversions", call.store.list("currencies").deepCopy());
            return answer;
        }, "token");

        server.api("B0qSKDR9ByUWGXQJ7J05SdvePFxgY9", call -> profileAnswer(call, call.doctor()), "token");

        // the members this doctor has been in contact with, a page at a time
        server.api("4SNjWSb6nrhcbgoK9KNurALev8liHs", call -> {
            JsonObject doctor = call.doctor();
            List<JsonObject> contacts = call.store.findAll("contacts", "doctor_id", Store.text(doctor.get("id")));
            int size = call.num("buffer", (int) call.store.config("page_size", 20));
            int page = Math.max(1, call.num("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(contacts.size(), page * size); i++) {
                JsonObject member = call.store.find("members", "id", Store.text(contacts.get(i).get("member_id")));
                if (member == null) continue;
                JsonObject item = new JsonObject();
                JsonObject m = member.deepCopy();
                JsonObject relationship = new JsonObject();
                for (String f : new String[]{"authorize", "request_authorize", "stop_message", "is_chat", "unbind_flag"}) {
                    if (contacts.get(i).has(f)) relationship.add(f, contacts.get(i).get(f));
                }
                m.add("relationship", relationship);
                item.add("Member", m);
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("total", contacts.size());
            return answer;
        }, "token");

        // profile updates: the application form's two steps (multipart, with licence images, video and
        // voice files), the charge-rule status and the advisory mode; every data field is kept
        server.api("jKL7DxVKOR5tNPSYiuQvwZdd83lmxd", call -> {
            JsonObject doctor = call.doctor();
            updateProfile(call, doctor);
            return profileAnswer(call, doctor);
        }, "token");

        server.api("oP8wanTMjBF3jq1veAjeCrTxZHWxMV", call -> {
            JsonObject doctor = call.doctor();
            String avatar = call.saveUpload("avatar");
            if (avatar == null) throw new Endpoint.Refusal(102, "No avatar came with the request.");
            doctor.addProperty("avatar", avatar);
            JsonObject answer = new JsonObject();
            answer.addProperty("avatar", avatar);
            return answer;
        }, "token");

        server.api("RfDA3Wede1rvDWX7UaCifTalfSfXPb", call -> {
            call.doctor().addProperty("agree_status", call.str("agree_status"));
            return null;
        }, "token");

        server.api("Sm3vMxO4yLzEBkCb1dSToZo3VRbekq", call -> {
            JsonObject doctor = call.doctor();
            JsonObject state = new JsonObject();
            state.addProperty("inspection_status", Store.text(doctor.get("inspection_status")));
            state.addProperty("active_confirm", Store.text(doctor.get("active_confirm")));
            state.addProperty("stage", Store.text(doctor.get("stage")));
            JsonObject data = new JsonObject();
            data.add("doctor", state);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        }, "token");

        // the doctor has seen the staff's decision: approved (inspection 2) opens the service (stage 3),
        // anything else sends the application back to its start
        server.api("hVaTzbbRXC3mhki4aROWz2NaOamfHy", call -> {
            JsonObject doctor = call.doctor();
            doctor.addProperty("active_confirm", "1");
            if ("2".equals(Store.text(doctor.get("inspection_status")))) {
                doctor.addProperty("stage", "3");
            } else {
                doctor.addProperty("stage", "0");
                doctor.addProperty("agree_status", "0");
                doctor.addProperty("inspection_status", "0");
            }
            return null;
        }, "token");

        server.api("TCukP3rJBdrJpwMB7etYVwlljUJiDS", call -> {
            call.doctor();
            JsonObject data = new JsonObject();
            data.add("cs_member", call.store.doc("cs_member").deepCopy());
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        }, "token");

        // web pages (terms of service, clinic application...): the "pages" document, by path
        for (Map.Entry<String, JsonElement> page : server.store.doc("pages").entrySet()) {
            final String name = page.getKey();
            server.plain(name, call -> Store.text(call.store.doc("pages").get(name)));
        }
    }

    /** What the login and the token check tell the app about the account's state. */
    static JsonObject sessionState(Store store, JsonObject doctor) {
        JsonObject answer = new JsonObject();
        for (String f : new String[]{"stage", "agree_status", "active_confirm", "inspection_status", "change_pwd"}) {
            answer.addProperty(f, Store.text(doctor.get(f)));
        }
        answer.addProperty("sync_contact_status", intOf(doctor, "sync_contact_status"));
        answer.addProperty("contact_count", store.findAll("contacts", "doctor_id", Store.text(doctor.get("id"))).size());
        answer.add("cs_member", store.doc("cs_member").deepCopy());
        answer.add("app_status", store.doc("app_status").deepCopy());
        answer.add("default_charges", store.doc("default_charges").deepCopy());
        return answer;
    }

    /**
     * The doctor's profile as the app reads it: {"item":{"Doctor":{...}}}, without the password hash; a doctor
     * with no static_link of its own has its smart-clinic page on this server.
     */
    static JsonObject profileAnswer(Call call, JsonObject doctor) {
        JsonObject profile = doctor.deepCopy();
        profile.remove("password_hash");
        if (Store.text(profile.get("static_link")).isEmpty()) {
            profile.addProperty("static_link", call.baseUrl + "/smart-clinic/" + Store.text(doctor.get("id")));
        }
        JsonObject item = new JsonObject();
        item.add("Doctor", profile);
        JsonObject answer = new JsonObject();
        answer.add("item", item);
        return answer;
    }

    /** Keeps the fields and files of a profile update. */
    static void updateProfile(Call call, JsonObject doctor) {
        for (Map.Entry<String, JsonElement> f : call.payload.entrySet()) {
            if (isEnvelope(f.getKey()) || f.getKey().equals("license") || f.getKey().equals("images")
                    || f.getKey().equals("is_published") || f.getKey().equals("license_ids") || f.getKey().equals("other_license")) {
                continue;
            }
            JsonElement value = f.getValue();
            // false stands for "no file": the stored one goes
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() && !value.getAsBoolean()) {
                doctor.addProperty(f.getKey(), "");
            } else {
                doctor.addProperty(f.getKey(), Store.text(value));
            }
        }
        for (String part : new String[]{"video", "audio", "photo_bank_pass_book"}) {
            String url = call.saveUpload(part);
            if (url != null) doctor.addProperty(part, url);
        }
        if (call.has("license") || call.has("other_license")) {
            JsonArray old = doctor.has("licenses") ? doctor.getAsJsonArray("licenses") : new JsonArray();
            JsonArray licenses = new JsonArray();
            for (JsonElement e : old) {
                int type = e.getAsJsonObject().get("type").getAsInt();
                // the medical licences are replaced when "license" came; "other_license": false drops the others
                if (type == 1 && call.has("license")) continue;
                if (type == 0 && call.has("other_license") && !call.payload.get("other_license").getAsBoolean()) continue;
                licenses.add(e);
            }
            doctor.add("licenses", licenses);
            if (call.has("license") && call.payload.get("license").isJsonObject()) {
                JsonObject names = call.payload.getAsJsonObject("license");
                JsonObject images = call.payload.has("images") ? call.payload.getAsJsonObject("images") : new JsonObject();
                JsonObject published = call.payload.has("is_published") ? call.payload.getAsJsonObject("is_published") : new JsonObject();
                JsonObject ids = call.payload.has("license_ids") ? call.payload.getAsJsonObject("license_ids") : new JsonObject();
                for (Map.Entry<String, JsonElement> n : names.entrySet()) {
                    JsonObject license = new JsonObject();
                    license.addProperty("id", ids.has(n.getKey()) ? Store.text(ids.get(n.getKey())) : nextLicenseId(call.store));
                    license.addProperty("type", 1);
                    license.addProperty("doctor_id", Store.text(doctor.get("id")));
                    license.addProperty("name", Store.text(n.getValue()));
                    String image = call.saveUpload("license" + n.getKey());
                    if (image == null) image = keptImage(old, Store.text(images.get(n.getKey())));
                    license.addProperty("image", image);
                    license.addProperty("is_published", Store.text(published.get(n.getKey())));
                    licenses.add(license);
                }
            }
        }
        // the service-settings step asks the staff to inspect the application
        if ("2".equals(call.str("stage"))) {
            doctor.addProperty("inspection_status", "1");
            doctor.addProperty("active_confirm", "0");
        }
    }

    /** The stored image whose address ends with the file name the app sent back. */
    static String keptImage(JsonArray licenses, String fileName) {
        if (fileName.isEmpty()) return "";
        for (JsonElement e : licenses) {
            String image = Store.text(e.getAsJsonObject().get("image"));
            if (image.endsWith("/" + fileName) || image.equals(fileName)) return image;
        }
        return "";
    }

    /** One more than the highest licence id any doctor holds. */
    static String nextLicenseId(Store store) {
        long max = 0;
        for (JsonElement d : store.list("doctors")) {
            JsonObject doctor = d.getAsJsonObject();
            if (!doctor.has("licenses")) continue;
            for (JsonElement l : doctor.getAsJsonArray("licenses")) {
                try {
                    max = Math.max(max, Long.parseLong(Store.text(l.getAsJsonObject().get("id"))));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return String.valueOf(max + 1);
    }

    static boolean isEnvelope(String name) {
        for (String e : ENVELOPE) if (e.equals(name)) return true;
        return false;
    }

    static int intOf(JsonObject record, String field) {
        try {
            return Integer.parseInt(Store.text(record.get(field)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
