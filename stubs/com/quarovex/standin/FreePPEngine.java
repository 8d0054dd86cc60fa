/*
 * Stand-in for the native media engine that FreePPJNI loads (libraries "VideoEngine" and "MediaEngineJni"), and for the
 * chat and call server behind it; neither can be had. ShadowFreePPJNI forwards every native the app reaches to the
 * static methods here. Written from the SDK's callers (FreeppSDKImpl, FreeppStreamSDKImpl) and the app's use of them.
 *
 * The engine keeps accounts (from the start those of the backend stand-in's seed), the local client's session,
 * per-account inboxes (attachments copied to files in a temp dir), read status, balances, calls and parameters, and
 * answers from them. The events a call causes are queued and
 * reach the StatusListener only from pump(), which is posted to the main Looper: idle the main looper (or call pump())
 * after the call; the answers to messages sent come ROUND_TRIP_MS later on the main Looper's clock. The "member side"
 * methods at the end let a test or a run play the other party; a file a member sends is announced by a placeholder
 * ("text/plainhold") first, as the app's receive path expects.
 */
package com.quarovex.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quarovex.freeppmobile.jni.FreePPJNI.StatusListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FreePPEngine {

    /** How long the server takes to answer what the client sent, in milliseconds of the device clock. */
    public static final long ROUND_TRIP_MS = 100;

    /** Call states as the engine reports them in onCallStateEvent. */
    public static final int CALLING = 1, TALKING = 2, HELD = 3, ENDED = 4;

    /** One stored chat message, as the server keeps it. */
    public static final class Mail {
        public final String id, from, to, mime, content;
        /** the engine's copy of the attachment, or null */
        public final String attachment;
        /** seconds */
        public final long createTime;
        /** 0 stored, 2 read by its receiver */
        public int status;
        /** true once its event went to the receiver's client */
        public boolean delivered;
        /** the id of the placeholder this file message replaces, or "" */
        String holdId = "";

        Mail(String id, String from, String to, String mime, String content, String attachment, long createTime) {
            this.id = id; this.from = from; this.to = to; this.mime = mime; this.content = content;
            this.attachment = attachment; this.createTime = createTime;
        }
    }

    private static final class Account {
        String account, id, nickname = "";
        int profileVersion = 1, avatarVersion = 0, balance = 0, flags = 0;
    }

    private static final class Call {
        String id, caller, callee;
        int media, state = CALLING;
        boolean muted, videoSending;
    }

    private static final Object LOCK = new Object();
    private static final ArrayDeque<Runnable> EVENTS = new ArrayDeque<Runnable>();
    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>(); // by app account
    private static final Map<String, Account> IDS = new HashMap<String, Account>();            // by engine id
    private static final Map<String, List<Mail>> INBOXES = new HashMap<String, List<Mail>>();
    private static final Map<String, Call> CALLS = new LinkedHashMap<String, Call>();
    private static final Map<String, String> PARAMS = new HashMap<String, String>();

    private static Object epoch;
    private static Handler handler;
    private static StatusListener listener;
    private static Context context;
    private static String appKey, deviceInfo, gcmRegId, pendingNickName;
    private static Account me;
    private static int lastError, nextId = 500001, camera;
    private static boolean unreachable;
    private static Object localView, remoteView;
    private static File store;

    private FreePPEngine() {
    }

    // ---- local client (the natives) ----

    public static boolean initialize(StatusListener l, Context ctx, int audioMode, int audioSelect, String key) {
        synchronized (LOCK) {
            touch();
            if (l == null) return fail(-11) != 0;
            listener = l;
            context = ctx;
            appKey = key;
            return true;
        }
    }

    public static void setDeviceInfo(String dev, String os, String osVersion, String client, int dpi) {
        synchronized (LOCK) {
            touch();
            deviceInfo = dev + "," + os + "," + osVersion + "," + client + "," + dpi;
        }
    }

    public static int setParameter(String key, String value) {
        synchronized (LOCK) {
            touch();
            if (key == null) return fail(-11);
            PARAMS.put(key, value == null ? "" : value);
            return 0;
        }
    }

    public static String getParameter(String key) {
        synchronized (LOCK) {
            touch();
            String v = PARAMS.get(key);
            return v == null ? "" : v;
        }
    }

    /** Binds the client to an app account, registering it on first use; returns its numeric id or "". */
    public static String bindAppAccount(String account, int bind, String nickName, String callback) {
        synchronized (LOCK) {
            touch();
            if (account == null || account.isEmpty()) {
                fail(-11);
                return "";
            }
            Account a = ACCOUNTS.get(account);
            if (a == null) a = register(account, null, nickName);
            me = a;
            if (pendingNickName != null) a.nickname = pendingNickName;
            pendingNickName = null;
            PARAMS.put("session", UUID.randomUUID().toString());
            // messages that arrived while the account was not bound are delivered now
            for (Mail m : inbox(a.id)) {
                emitMail(m);
            }
            return a.id;
        }
    }

    public static int logoutAppAccount() {
        synchronized (LOCK) {
            touch();
            me = null;
            PARAMS.remove("session");
            return 0;
        }
    }

    public static void setNickName(String name) {
        synchronized (LOCK) {
            touch();
            if (me != null) {
                me.nickname = name == null ? "" : name;
                me.profileVersion++;
            } else {
                pendingNickName = name;
            }
        }
    }

    public static int getGcmRegID() {
        synchronized (LOCK) {
            touch();
            return gcmRegId == null ? -1 : 0;
        }
    }

    public static void setGcmRegID(String id) {
        synchronized (LOCK) {
            touch();
            gcmRegId = id == null || id.isEmpty() ? null : id;
        }
    }

    /** A JSON array of ids drops those delivered messages from the bound account's inbox; "" keeps them all. */
    public static void clearMessage(String ids) {
        synchronized (LOCK) {
            touch();
            if (me == null) return;
            List<String> listed = new ArrayList<String>();
            if (ids != null && !ids.isEmpty()) {
                try {
                    JSONArray array = new JSONArray(ids);
                    for (int i = 0; i < array.length(); i++) listed.add(array.getString(i));
                } catch (JSONException e) {
                    fail(-11);
                    return;
                }
            }
            for (java.util.Iterator<Mail> it = inbox(me.id).iterator(); it.hasNext(); ) {
                Mail m = it.next();
                if (m.delivered && listed.contains(m.id)) it.remove();
            }
        }
    }

    /** Files the message in the peer's inbox; returns its id (resendId when given) or "" on failure. */
    public static String sendMessage(String peer, String mime, String content, String attachPath, String resendId) {
        synchronized (LOCK) {
            touch();
            if (me == null || peer == null || peer.isEmpty() || mime == null) {
                fail(me == null ? -1 : -11);
                return "";
            }
            final String id = resendId != null && !resendId.isEmpty() ? resendId : UUID.randomUUID().toString();
            int result = 0;
            String copy = null;
            if (attachPath != null && !attachPath.isEmpty()) {
                copy = keep(id, attachPath);
                if (copy == null) result = -1;
                else afterRoundTrip("onUploadMessageAttachmentProgressEvent", json("messageID", id, "progress", 100));
            }
            if (!IDS.containsKey(peer) || unreachable) result = -1;
            if (result == 0 && findMail(peer, id) == null) {
                inbox(peer).add(new Mail(id, me.id, peer, mime, content == null ? "" : content, copy, now()));
            }
            afterRoundTrip("onSendMessageEvent", json("messageID", id, "result", result, "timestamp", now()));
            return id;
        }
    }

    /** Copies a received message's attachment to path; 0, then progress 100 and the result come as events. */
    public static int downloadMessageAttachment(String msgId, int fileIndex, final String path) {
        synchronized (LOCK) {
            touch();
            final Mail m = me == null ? null : findMail(me.id, msgId);
            if (m == null || m.attachment == null || path == null) return fail(-11);
            EVENTS.add(() -> {
                int result = 0;
                try {
                    Files.copy(new File(m.attachment).toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    result = -1;
                }
                deliver("onDownloadMessageAttachmentProgressEvent", json("messageID", m.id, "progress", result == 0 ? 100 : 0).toString());
                deliver("onDownloadMessageAttachmentEvent", json("messageID", m.id, "result", result).toString());
            });
            schedule();
            return 0;
        }
    }

    /** JSON array of ids in; UTF-8 JSON array of the known profiles out, never null. */
    public static byte[] getUserProfiles(String idsJson) {
        synchronized (LOCK) {
            touch();
            JSONArray out = new JSONArray();
            try {
                JSONArray ids = new JSONArray(idsJson);
                for (int i = 0; i < ids.length(); i++) {
                    Account a = IDS.get(ids.optString(i));
                    if (a != null) {
                        out.put(json("frp", a.id, "nkn", a.nickname, "urn", a.account, "pv", a.profileVersion,
                                "av", a.avatarVersion));
                    }
                }
            } catch (JSONException | RuntimeException e) {
                fail(-11);
            }
            return out.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    public static int getLastErrorCode() {
        synchronized (LOCK) {
            touch();
            return lastError;
        }
    }

    /** Marks the peer's messages to the bound account with the status (1 received, 2 read). */
    public static int reportMessageStatus(String peerId, String myId, int status) {
        synchronized (LOCK) {
            touch();
            if (me == null || peerId == null) return fail(-11);
            for (Mail m : inbox(me.id)) {
                if (peerId.equals(m.from) && status == 2) m.status = 2;
            }
            return 0;
        }
    }

    /** {"balance":n,"flags":f} of a known account, else "". */
    public static String getUserBalance(String id) {
        synchronized (LOCK) {
            touch();
            Account a = IDS.get(id);
            if (a == null) {
                fail(-11);
                return "";
            }
            return json("balance", a.balance, "flags", a.flags).toString();
        }
    }

    public static long getCurrentServerTime() {
        synchronized (LOCK) {
            touch();
            return now();
        }
    }

    public static String makeCall(String peer, int media) {
        synchronized (LOCK) {
            touch();
            if (me == null || peer == null || peer.isEmpty()) {
                fail(me == null ? -1 : -11);
                return "";
            }
            Call c = newCall(me.id, peer, media);
            emitState(c, CALLING, 0);
            if (!IDS.containsKey(peer)) end(c, 5); // not a registered user
            return c.id;
        }
    }

    public static boolean cameraInitialize(Context ctx) {
        return true;
    }

    public static int setVideoDisplay(Object local, Object remote) {
        synchronized (LOCK) {
            touch();
            localView = local;
            remoteView = remote;
            return 0;
        }
    }

    public static int answerCall(String callId) {
        synchronized (LOCK) {
            touch();
            Call c = CALLS.get(callId);
            if (c == null || me == null || !me.id.equals(c.callee) || c.state != CALLING) return fail(-11);
            emitState(c, TALKING, 0);
            return 0;
        }
    }

    public static int hangupCall(String callId) {
        synchronized (LOCK) {
            touch();
            Call c = CALLS.get(callId);
            if (c == null || c.state == ENDED) return fail(-11);
            end(c, 9); // normal hang-up
            return 0;
        }
    }

    /** JSON array of the calls not ended, or "" when there are none. */
    public static String getAllCallIDList() {
        synchronized (LOCK) {
            touch();
            JSONArray ids = new JSONArray();
            for (Call c : CALLS.values()) {
                if (c.state != ENDED) ids.put(c.id);
            }
            return ids.length() == 0 ? "" : ids.toString();
        }
    }

    public static int muteCall(String callId, int mute) {
        synchronized (LOCK) {
            touch();
            Call c = live(callId);
            if (c == null) return fail(-11);
            c.muted = mute != 0;
            return 0;
        }
    }

    /** 1 holds a talking call (state 3, reason 0); 0 resumes a held one (state 2). */
    public static int holdCall(String callId, int hold) {
        synchronized (LOCK) {
            touch();
            Call c = live(callId);
            if (c == null) return fail(-11);
            if (hold != 0 && c.state == TALKING) emitState(c, HELD, 0);
            else if (hold == 0 && c.state == HELD) emitState(c, TALKING, 0);
            return 0;
        }
    }

    public static int setCamera(int direction) {
        synchronized (LOCK) {
            touch();
            camera = direction;
            return 0;
        }
    }

    public static int startVideoSend(String callId) {
        return videoSend(callId, true);
    }

    public static int stopVideoSend(String callId, int cameraId) {
        return videoSend(callId, false);
    }

    public static void changeNetStatus() {
    }

    // ---- member side, and helpers for tests and runs ----

    /** While the chat server can't be reached, messages sent are not filed and their send events report -1. */
    public static void setReachable(boolean reachable) {
        synchronized (LOCK) {
            touch();
            unreachable = !reachable;
        }
    }

    /** Registers an app account (or returns the known one's id); id null picks a new numeric id. */
    public static String registerAccount(String account, String id, String nickname) {
        synchronized (LOCK) {
            touch();
            Account a = ACCOUNTS.get(account);
            return a != null ? a.id : register(account, id, nickname).id;
        }
    }

    public static void setBalance(String id, int balance, int flags) {
        synchronized (LOCK) {
            touch();
            Account a = IDS.get(id);
            if (a == null) return;
            a.balance = balance;
            a.flags = flags;
            if (me != null) emit("onUpdateBalanceEvent", json("peer", id, "balance", balance, "flags", flags));
        }
    }

    /** The member sends a message; to null means the local client's account. Returns the id, or null. */
    public static String memberSends(String memberId, String to, String mime, String contentJson, String attachPath) {
        synchronized (LOCK) {
            touch();
            if (to == null && me != null) to = me.id;
            if (!IDS.containsKey(memberId) || !IDS.containsKey(to)) return null;
            String id = UUID.randomUUID().toString();
            String copy = null;
            if (attachPath != null) {
                copy = keep(id, attachPath);
                if (copy == null) return null;
            }
            Mail m = new Mail(id, memberId, to, mime, contentJson, copy, now());
            if (copy != null) {
                // a file message is announced first by a placeholder ("text/plainhold" with the file
                // type), which the message itself then replaces through its holdmsgid
                JSONObject announce = json("filetype", mime);
                try {
                    JSONObject content = new JSONObject(contentJson);
                    for (String key : new String[]{"group_type", "message_type"}) {
                        if (content.has(key)) announce.put(key, content.get(key));
                    }
                } catch (JSONException ignored) {
                }
                Mail hold = new Mail(UUID.randomUUID().toString(), memberId, to, "text/plainhold", announce.toString(), null, now());
                m.holdId = hold.id;
                inbox(to).add(hold);
                if (me != null && to.equals(me.id)) emitMail(hold);
            }
            inbox(to).add(m);
            if (me != null && to.equals(me.id)) emitMail(m);
            return id;
        }
    }

    /** The member reads every message sent to it; the senders' read receipts follow. Returns how many. */
    public static int memberReadsAll(String memberId) {
        synchronized (LOCK) {
            touch();
            int n = 0;
            boolean fromMe = false;
            for (Mail m : inbox(memberId)) {
                if (m.status != 2) {
                    m.status = 2;
                    n++;
                    fromMe |= me != null && me.id.equals(m.from);
                }
            }
            if (fromMe) emit("onReceiveMessageEvent", json("type", 3, "messageStatus", 2, "messageID", memberId, "createTime", now()));
            return n;
        }
    }

    /** Copy of an account's inbox, oldest first. */
    public static List<Mail> inboxOf(String id) {
        synchronized (LOCK) {
            touch();
            return new ArrayList<Mail>(inbox(id));
        }
    }

    /** The member calls (media 1 voice, 2 video); to null means the local client's account. Returns the call id, or null. */
    public static String memberCalls(String memberId, String to, int media) {
        synchronized (LOCK) {
            touch();
            if (to == null && me != null) to = me.id;
            Account caller = IDS.get(memberId);
            if (caller == null || me == null || !me.id.equals(to)) return null;
            Call c = newCall(memberId, to, media);
            emit("onReceiveCallEvent", json("callId", c.id, "callerId", memberId, "callerName", caller.nickname,
                    "media", media, "callType", 1, "timestamp", now()));
            return c.id;
        }
    }

    /** The member answers the local client's ringing call. */
    public static boolean memberAnswers(String callId) {
        synchronized (LOCK) {
            touch();
            Call c = CALLS.get(callId);
            if (c == null || c.state != CALLING || me == null || !me.id.equals(c.caller)) return false;
            emitState(c, TALKING, 0);
            return true;
        }
    }

    /** The member turns the local client's ringing call down (reason 2, busy). */
    public static boolean memberRejects(String callId) {
        synchronized (LOCK) {
            touch();
            Call c = CALLS.get(callId);
            if (c == null || c.state != CALLING || me == null || !me.id.equals(c.caller)) return false;
            end(c, 2);
            return true;
        }
    }

    /** The member hangs up; a call of its own that was never answered is also reported as missed. */
    public static boolean memberHangsUp(String callId) {
        synchronized (LOCK) {
            touch();
            Call c = live(callId);
            if (c == null) return false;
            if (c.state == CALLING && c.callee.equals(me == null ? null : me.id)) {
                Account caller = IDS.get(c.caller);
                emit("onReceiveCallEvent", json("callId", c.id, "callerId", c.caller, "callerName",
                        caller == null ? "" : caller.nickname, "media", c.media, "callType", 2, "timestamp", now()));
            }
            end(c, 9);
            return true;
        }
    }

    /** The ringing or running call the account takes part in, or null. */
    public static String currentCallOf(String id) {
        synchronized (LOCK) {
            touch();
            for (Call c : CALLS.values()) {
                if (c.state != ENDED && (c.caller.equals(id) || c.callee.equals(id))) return c.id;
            }
            return null;
        }
    }

    /** Whether the local client has muted its side of the call, as the member hears it. */
    public static boolean isMuted(String callId) {
        synchronized (LOCK) {
            touch();
            Call c = CALLS.get(callId);
            return c != null && c.muted;
        }
    }

    /** Whether the local client sends video in the call, and which camera it last chose (setCamera). */
    public static boolean isSendingVideo(String callId) {
        synchronized (LOCK) {
            touch();
            Call c = CALLS.get(callId);
            return c != null && c.videoSending;
        }
    }

    public static int camera() {
        synchronized (LOCK) {
            touch();
            return camera;
        }
    }

    /** 1 calling, 2 talking, 3 held, 4 ended; 0 for an unknown call. */
    public static int callState(String callId) {
        synchronized (LOCK) {
            touch();
            Call c = CALLS.get(callId);
            return c == null ? 0 : c.state;
        }
    }

    /** A server notice to the local client (1 = forced logout). */
    public static void systemEvent(int eventType) {
        synchronized (LOCK) {
            touch();
            emit("onSystemEvent", json("eventType", eventType));
        }
    }

    /** The bound account's id, or null. */
    public static String localAccountId() {
        synchronized (LOCK) {
            touch();
            return me == null ? null : me.id;
        }
    }

    /** Delivers the queued events in order, on the calling thread; returns how many ran. */
    public static int pump() {
        int n = 0;
        for (; ; ) {
            Runnable r;
            synchronized (LOCK) {
                r = EVENTS.poll();
            }
            if (r == null) return n;
            r.run();
            n++;
        }
    }

    /**
     * Forgets everything but the seed's accounts. Also done by itself when a new Robolectric test brings a new
     * Application.
     */
    public static void reset() {
        synchronized (LOCK) {
            EVENTS.clear();
            ACCOUNTS.clear();
            IDS.clear();
            INBOXES.clear();
            CALLS.clear();
            PARAMS.clear();
            handler = null;
            listener = null;
            context = null;
            appKey = deviceInfo = gcmRegId = pendingNickName = null;
            me = null;
            lastError = camera = 0;
            unreachable = false;
            nextId = 500001;
            localView = remoteView = null;
            if (store != null) {
                File[] files = store.listFiles();
                if (files != null) for (File f : files) f.delete();
            }
            registerSeedAccounts();
        }
    }

    // ---- internals (callers hold LOCK) ----

    private static void touch() {
        Object app = null;
        try {
            app = android.app.ActivityThread.currentApplication();
        } catch (Throwable ignored) {
        }
        if (app != epoch) {
            reset();
            epoch = app;
        }
    }

    private static int fail(int code) {
        lastError = code;
        return code;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static Account register(String account, String id, String nickname) {
        if (id == null) {
            while (IDS.containsKey(String.valueOf(nextId))) nextId++;
            id = String.valueOf(nextId++);
        }
        Account a = new Account();
        a.account = account;
        a.id = id;
        a.nickname = nickname == null ? "" : nickname;
        ACCOUNTS.put(account, a);
        IDS.put(id, a);
        return a;
    }

    /**
     * The chat accounts of the backend stand-in, from its seed file (system property backend.seed, as its runs
     * use): the doctors with a chat id under their freepp_account, the members as "member<id>" and customer
     * service (cs_member) as "cs<id>", so that they can be written to and can answer from the start.
     */
    private static void registerSeedAccounts() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(System.getProperty("backend.seed",
                    "stubs/com/gardatix/standin/backend/seed.json")).toPath()), StandardCharsets.UTF_8));
            JSONArray doctors = seed.optJSONArray("doctors");
            for (int i = 0; doctors != null && i < doctors.length(); i++) {
                JSONObject d = doctors.getJSONObject(i);
                if (!d.optString("freepp_id").isEmpty()) register(d.optString("freepp_account"), d.optString("freepp_id"), d.optString("first_name"));
            }
            JSONArray members = seed.optJSONArray("members");
            for (int i = 0; members != null && i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i);
                register("member" + m.optString("id"), m.optString("freepp_id"), m.optString("first_name"));
            }
            JSONObject cs = seed.optJSONObject("cs_member");
            if (cs != null) register("cs" + cs.optString("id"), cs.optString("freepp_id"), cs.optString("cs_number"));
        } catch (IOException | JSONException e) {
            // no seed where the run started: only the accounts registered later are known
        }
    }

    private static List<Mail> inbox(String id) {
        List<Mail> box = INBOXES.get(id);
        if (box == null) INBOXES.put(id, box = new ArrayList<Mail>());
        return box;
    }

    private static Mail findMail(String owner, String id) {
        for (Mail m : inbox(owner)) {
            if (m.id.equals(id)) return m;
        }
        return null;
    }

    /** Copies a file into the engine's store; null when it can't be read. */
    private static String keep(String id, String path) {
        try {
            if (store == null) store = Files.createTempDirectory("freepp-engine").toFile();
            String name = new File(path).getName();
            File copy = new File(store, id + (name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ""));
            Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            fail(-22);
            return null;
        }
    }

    /** The type-0 event: "textContent" comes last, holding the raw content, as the SDK cuts it out. */
    private static void emitMail(Mail m) {
        if (m.delivered) return;
        String head = json("type", 0, "sessionType", 0, "mimeType", m.mime, "srcFreeppID", m.from, "dstFreePPID", m.to,
                "messageID", m.id, "createTime", m.createTime, "filePath",
                m.attachment == null ? "" : new File(m.attachment).getName(), "mediainfo", "", "holdmsgid", m.holdId).toString();
        m.delivered = emit("onReceiveMessageEvent", head.substring(0, head.length() - 1) + ",\"textContent\":\"" + m.content + "\"}");
    }

    private static Call newCall(String caller, String callee, int media) {
        Call c = new Call();
        c.id = UUID.randomUUID().toString();
        c.caller = caller;
        c.callee = callee;
        c.media = media;
        CALLS.put(c.id, c);
        return c;
    }

    private static Call live(String callId) {
        Call c = CALLS.get(callId);
        return c == null || c.state == ENDED ? null : c;
    }

    private static void end(Call c, int reason) {
        emitState(c, ENDED, reason);
    }

    private static void emitState(Call c, int state, int reason) {
        c.state = state;
        emit("onCallStateEvent", json("callID", c.id, "timestamp", now(), "state", state, "reason", reason));
    }

    private static int videoSend(String callId, boolean on) {
        synchronized (LOCK) {
            touch();
            Call c = live(callId);
            if (c == null) return fail(-11);
            c.videoSending = on;
            return 0;
        }
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static boolean emit(String event, JSONObject body) {
        return emit(event, body.toString());
    }

    /** Queues one event for the client's listener; nothing is queued while no listener is set. */
    private static boolean emit(final String event, final String body) {
        if (listener == null) return false;
        EVENTS.add(() -> deliver(event, body));
        schedule();
        return true;
    }

    /**
     * The server's answer to something the client sent comes back after a network round trip
     * (ROUND_TRIP_MS of the device clock): the app keeps its record of the message only after
     * sendMessage has returned, and that answer updates the record.
     */
    private static void afterRoundTrip(final String event, final JSONObject body) {
        try {
            Looper main = Looper.getMainLooper();
            if (handler == null || handler.getLooper() != main) handler = new Handler(main);
            final Thread sender = Thread.currentThread();
            final long giveUp = System.currentTimeMillis() + 2000;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the answer cannot overtake the sender's own work after the call (on a device the
                    // round trip is far longer than that work); it waits while that thread still runs
                    Thread.State state = sender.getState();
                    if (sender != Looper.getMainLooper().getThread() && System.currentTimeMillis() < giveUp
                            && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                        handler.postDelayed(this, 10);
                        return;
                    }
                    synchronized (LOCK) {
                        emit(event, body);
                    }
                }
            }, ROUND_TRIP_MS);
        } catch (RuntimeException e) {
            emit(event, body);
        }
    }

    private static void schedule() {
        try {
            Looper main = Looper.getMainLooper();
            if (handler == null || handler.getLooper() != main) handler = new Handler(main);
            handler.post(FreePPEngine::pump);
        } catch (RuntimeException e) {
            // no main looper: the events wait for pump()
        }
    }

    private static void deliver(String event, String body) {
        StatusListener l;
        synchronized (LOCK) {
            l = listener;
        }
        if (l == null) return;
        switch (event) {
            case "onSendMessageEvent": l.onSendMessageEvent(body); break;
            case "onReceiveMessageEvent": l.onReceiveMessageEvent(body); break;
            case "onUploadMessageAttachmentProgressEvent": l.onUploadMessageAttachmentProgressEvent(body); break;
            case "onDownloadMessageAttachmentProgressEvent": l.onDownloadMessageAttachmentProgressEvent(body); break;
            case "onDownloadMessageAttachmentEvent": l.onDownloadMessageAttachmentEvent(body); break;
            case "onCallStateEvent": l.onCallStateEvent(body); break;
            case "onReceiveCallEvent": l.onReceiveCallEvent(body); break;
            case "onUpdateBalanceEvent": l.onUpdateBalanceEvent(body); break;
            case "onSystemEvent": l.onSystemEvent(body); break;
            default: l.onSDKLogEvent(body); break;
        }
    }
}
