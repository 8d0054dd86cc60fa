package com.gardatix.standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the service's server: the endpoints of the main screen and of the doctor's own
 * account, for the consulting members' relationship flags, the consultation status, the care list
 * (the members and doctors sharing caring services), the balance, the charge rules, the billing
 * statements, withdrawals, the password and e-mail changes, and the web pages of the More tab (terms
 * of use, privacy policy, Q&A, the fee explanation, the user guide) and the doctors' smart-clinic
 * pages.
 *
 * Seed parts read and written here: accounts (a doctor's balance in credits), charge_rules (the
 * rules a doctor saved; a doctor with none is charged default_charges), billing_transactions (their
 * dates given as days_ago, counted back from the server's today), care_doctor_shares (a doctor's
 * care service shared with another doctor), main_pages (path to HTML), doctors (a smart-clinic page
 * at smart-clinic/<id>); written only: withdrawals.
 *
 * Error codes: 903 wrong current password, 957 the new password is the old one, 2 the e-mail is
 * already registered, 911 no data for the request, 912 a withdrawal above the balance or below the
 * minimum, 913 a charge rule the server does not take, 963 unknown or revoked token, 100 expired
 * token, 101 bad signature.
 */
public final class MainEndpoints {
    static final String[] CHARGE_TYPES = {"tm", "pm", "vm", "ac", "vc"};
    static final int STATEMENT_PAGE_SIZE = 20;
    static final double WITHDRAW_MINIMUM_USD = 300;

    public static void register(BackendServer server) {
        // the relationship flags of the listed members (ids joined by ","), as the home tab reads them
        server.api("RNIXTo5A9hieqVfhPgU4lqddUKrDBd", call -> {
            String doctorId = id(call.doctor());
            JsonArray data = new JsonArray();
            for (String memberId : call.str("member_ids").split(",")) {
                JsonObject contact = null;
                for (JsonObject c : call.store.findAll("contacts", "doctor_id", doctorId)) {
                    if (Store.text(c.get("member_id")).equals(memberId.trim())) contact = c;
                }
                JsonObject member = call.store.find("members", "id", memberId.trim());
                if (contact == null || member == null) continue;
                JsonObject m = member.deepCopy();
                JsonObject relationship = new JsonObject();
                for (String f : new String[]{"authorize", "request_authorize", "stop_message", "unbind_flag"}) {
                    if (contact.has(f)) relationship.add(f, contact.get(f));
                }
                m.add("relationship", relationship);
                JsonObject item = new JsonObject();
                item.add("Member", m);
                data.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        }, "token");

        // consultation status: 0 online, 1 busy, 2 offline
        server.api("kaPrG1m2ogtVq7don7V8e0zMYkUdsy", call -> {
            JsonObject doctor = call.doctor();
            int status = call.num("status", -1);
            if (status < 0 || status > 2) throw new Endpoint.Refusal(911, "No such status.");
            doctor.addProperty("status", String.valueOf(status));
            return null;
        }, "token", "status");

        // the care list: members sharing a caring service with this doctor, and doctors who shared one
        server.api("S1fizHlfsirPfjeKdhWivj8", call -> {
            String doctorId = id(call.doctor());
            JsonArray members = new JsonArray();
            for (JsonObject service : call.store.findAll("health_services", "doctor_id", doctorId)) {
                JsonObject member = call.store.find("members", "id", Store.text(service.get("member_id")));
                if (member == null) continue;
                members.add(careRow(member, service, Store.text(service.get("shared_time"))));
            }
            JsonArray doctors = new JsonArray();
            for (JsonObject share : call.store.findAll("care_doctor_shares", "doctor_id", doctorId)) {
                JsonObject from = call.store.find("doctors", "id", Store.text(share.get("from_doctor_id")));
                JsonObject service = call.store.find("health_services", "id", Store.text(share.get("m_health_service_id")));
                if (from == null || service == null) continue;
                doctors.add(careRow(from, service, Store.text(share.get("shared_time"))));
            }
            JsonObject data = new JsonObject();
            data.add("members", members);
            data.add("doctors", doctors);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        }, "token");

        server.api("7i3mOYvnVkmiyMM1YhvRqVH0f0DbFg", call -> {
            JsonObject account = ownAccount(call, call.str("id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("balance", account.get("balance").getAsDouble());
            return answer;
        }, "token");

        server.api("U6g3nTzYFDyavFGKPhB0154Ww817m0", call -> {
            JsonObject doctor = call.doctor();
            if (!call.str("doctor_id").isEmpty() && !call.str("doctor_id").equals(id(doctor))) {
                throw new Endpoint.Refusal(911, "No such doctor.");
            }
            JsonObject answer = new JsonObject();
            answer.add("charge_rule", chargeRules(call.store, id(doctor)));
            return answer;
        }, "token");

        // the doctor's new rates, one per charge type; they replace the rules saved before
        server.api("yrtFwOawHsIJ2gsd05NG96rd1V8X1j", call -> {
            String doctorId = id(call.doctor());
            JsonElement sent = call.payload.get("charge_rule");
            if (sent == null || !sent.isJsonArray()) throw new Endpoint.Refusal(913, "No charge rules came.");
            JsonArray rules = new JsonArray();
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject rule = e.getAsJsonObject();
                String type = Store.text(rule.get("charge_type"));
                int rate;
                try {
                    rate = Integer.parseInt(Store.text(rule.get("charge_rates")));
                } catch (NumberFormatException ex) {
                    throw new Endpoint.Refusal(913, "A rate is not a whole number.");
                }
                if (!java.util.Arrays.asList(CHARGE_TYPES).contains(type) || rate < 0) {
                    throw new Endpoint.Refusal(913, "The server does not take this charge rule.");
                }
                rules.add(rule(doctorId, type, rate));
            }
            JsonArray saved = call.store.list("charge_rules");
            for (int i = saved.size() - 1; i >= 0; i--) {
                if (Store.text(saved.get(i).getAsJsonObject().get("doctor_id")).equals(doctorId)) saved.remove(i);
            }
            saved.addAll(rules);
            return null;
        }, "token");

        // one month ("yyyy-M") or a date range ("yyyy-M-d", both days included), newest first, in pages
        server.api("uCZouSWXU4Hx8uX0btaQebZIV4rO85", call -> {
            String doctorId = id(call.doctor());
            TimeZone zone = call.str("time_zone").isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(call.str("time_zone"));
            String from;
            String to;
            try {
                if (call.has("month")) {
                    Calendar month = calendar(zone, parse("yyyy-M", call.str("month"), zone));
                    from = format(month.getTime(), zone);
                    month.add(Calendar.MONTH, 1);
                    month.add(Calendar.DATE, -1);
                    to = format(month.getTime(), zone);
                } else {
                    from = format(parse("yyyy-M-d", call.str("from"), zone), zone);
                    to = format(parse("yyyy-M-d", call.str("to"), zone), zone);
                }
            } catch (ParseException e) {
                throw new Endpoint.Refusal(911, "No such period.");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : call.store.findAll("billing_transactions", "doctor_id", doctorId)) {
                JsonObject transaction = t.deepCopy();
                if (transaction.has("days_ago")) {
                    Calendar day = Calendar.getInstance(zone);
                    day.add(Calendar.DATE, -transaction.remove("days_ago").getAsInt());
                    transaction.addProperty("trans_date", format(day.getTime(), zone));
                }
                String date = Store.text(transaction.get("trans_date"));
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                    transaction.remove("doctor_id");
                    found.add(transaction);
                }
            }
            found.sort((a, b) -> Store.text(b.get("trans_date")).compareTo(Store.text(a.get("trans_date"))));
            int page = Math.max(1, call.num("page", 1));
            JsonArray transactions = new JsonArray();
            for (int i = (page - 1) * STATEMENT_PAGE_SIZE; i < Math.min(found.size(), page * STATEMENT_PAGE_SIZE); i++) {
                transactions.add(found.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("transactions", transactions);
            answer.addProperty("total", found.size());
            return answer;
        }, "token");

        // a withdrawal in US dollars to a bank account, taken from the balance at the dollar's rate
        server.api("PFHpwriadfjalwy3831jkdfadpJdJa", call -> {
            JsonObject account = ownAccount(call, call.str("doctor_id"));
            double amount;
            try {
                amount = Double.parseDouble(call.str("amount").trim());
            } catch (NumberFormatException e) {
                throw new Endpoint.Refusal(912, "The amount is not a number.");
            }
            JsonObject usd = call.store.find("currencies", "currency", "USD");
            double rate = usd == null ? 1 : usd.get("convert").getAsDouble();
            double balance = account.get("balance").getAsDouble();
            if (amount < WITHDRAW_MINIMUM_USD || amount > balance * rate) {
                throw new Endpoint.Refusal(912, "The amount is below the minimum or above the balance.");
            }
            account.addProperty("balance", balance - amount / rate);
            JsonObject withdrawal = new JsonObject();
            for (String f : new String[]{"doctor_id", "amount", "bank_name", "bank_code", "beneficiary", "account_no", "swift_code"}) {
                withdrawal.addProperty(f, call.str(f));
            }
            withdrawal.addProperty("status", "pending");
            withdrawal.addProperty("time", call.store.now());
            call.store.add("withdrawals", withdrawal);
            return null;
        }, "token", "doctor_id");

        // both passwords come as the app hashes them (PBKDF2 salted with the upper-cased e-mail)
        server.api("6uQl5l6Kf5WUHz9gJI04lScXpMXHCF", call -> {
            JsonObject doctor = call.doctor();
            if (!Store.text(doctor.get("password_hash")).equals(call.str("old_password"))) {
                throw new Endpoint.Refusal(903, "The current password is wrong.");
            }
            if (call.str("new_password").equals(call.str("old_password"))) {
                throw new Endpoint.Refusal(957, "The new password must differ from the current one.");
            }
            doctor.addProperty("password_hash", call.str("new_password"));
            doctor.addProperty("change_pwd", "0");
            return null;
        }, "token", "old_password", "new_password");

        // the new e-mail, the password hashed for the old e-mail (to check) and for the new one (to keep)
        server.api("WTp0lWJ322m1bmH96J4BVCZzrIaXjl", call -> {
            JsonObject doctor = call.doctor();
            if (!Store.text(doctor.get("password_hash")).equals(call.str("password"))) {
                throw new Endpoint.Refusal(903, "The password is wrong.");
            }
            JsonObject other = call.store.doctorByEmail(call.str("email"));
            if (other != null && other != doctor) {
                throw new Endpoint.Refusal(2, "This email is already registered.");
            }
            doctor.addProperty("email", call.str("email").trim());
            doctor.addProperty("password_hash", call.str("new_password"));
            return null;
        }, "token", "email");

        // web pages (terms of use, privacy policy, Q&A, fee explanation, user guide)
        for (Map.Entry<String, JsonElement> page : server.store.doc("main_pages").entrySet()) {
            final String name = page.getKey();
            server.plain(name, call -> Store.text(call.store.doc("main_pages").get(name)));
        }

        // each doctor's smart-clinic page (the profile's static_link), from what is kept for that doctor
        server.plain("smart-clinic/*", call -> {
            JsonObject doctor = call.store.find("doctors", "id", call.path.substring(call.path.lastIndexOf('/') + 1));
            if (doctor == null) throw new Endpoint.Refusal(911, "No such doctor.");
            List<String> about = new ArrayList<>();
            for (String f : new String[]{"specialty", "clinic", "clinic_location"}) {
                if (!Store.text(doctor.get(f)).isEmpty()) about.add(html(Store.text(doctor.get(f))));
            }
            return "<html><body><h2>" + html((Store.text(doctor.get("first_name")) + " " + Store.text(doctor.get("last_name"))).trim())
                    + "</h2><p>" + String.join(", ", about) + "</p></body></html>";
        });
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The caller's account, when the id sent is the caller's own. */
    static JsonObject ownAccount(Call call, String doctorId) throws Endpoint.Refusal {
        String own = id(call.doctor());
        if (!own.equals(doctorId)) throw new Endpoint.Refusal(911, "No such account.");
        JsonObject account = call.store.find("accounts", "doctor_id", own);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("doctor_id", own);
            account.addProperty("balance", 0.0);
            call.store.list("accounts").add(account);
        }
        return account;
    }

    /** The doctor's saved rules, or the default charges when none were saved. */
    static JsonArray chargeRules(Store store, String doctorId) {
        JsonArray rules = new JsonArray();
        for (JsonObject rule : store.findAll("charge_rules", "doctor_id", doctorId)) {
            JsonObject r = rule.deepCopy();
            r.remove("doctor_id");
            rules.add(r);
        }
        if (rules.size() == 0) {
            JsonObject defaults = store.doc("default_charges");
            for (String type : CHARGE_TYPES) {
                if (!defaults.has(type)) continue;
                JsonObject r = rule(doctorId, type, Integer.parseInt(Store.text(defaults.get(type))));
                r.remove("doctor_id");
                rules.add(r);
            }
        }
        return rules;
    }

    static JsonObject rule(String doctorId, String type, int rate) {
        JsonObject rule = new JsonObject();
        rule.addProperty("doctor_id", doctorId);
        rule.addProperty("charge_type", type);
        rule.addProperty("charge_rate", String.valueOf(rate));
        rule.addProperty("charge_units", "1");
        rule.addProperty("minimum_charge_units", "1");
        rule.addProperty("minimum_charge_rates", String.valueOf(rate));
        return rule;
    }

    static JsonObject careRow(JsonObject person, JsonObject service, String sharedTime) {
        JsonObject row = new JsonObject();
        for (String f : new String[]{"id", "first_name", "last_name", "avatar", "gender", "email", "division"}) {
            if (person.has(f)) row.add(f, person.get(f));
        }
        for (String f : new String[]{"service_type", "service_status", "service_name", "health_service_id", "device_name"}) {
            if (service.has(f)) row.add(f, service.get(f));
        }
        row.addProperty("m_health_service_id", id(service));
        row.addProperty("shared_time", sharedTime);
        row.add("devices", new JsonArray());
        return row;
    }

    static String id(JsonObject record) {
        return Store.text(record.get("id"));
    }

    static Date parse(String pattern, String text, TimeZone zone) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        format.setLenient(false);
        return format.parse(text.trim());
    }

    static String format(Date date, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(zone);
        return format.format(date);
    }

    static Calendar calendar(TimeZone zone, Date date) {
        Calendar c = Calendar.getInstance(zone);
        c.setTime(date);
        return c;
    }
}
