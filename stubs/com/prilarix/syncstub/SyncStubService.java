package com.prilarix.syncstub;

import com.melvetia.finance.messages.ChangePassRq;
import com.melvetia.finance.messages.ChangePassRs;
import com.melvetia.finance.messages.ClearRq;
import com.melvetia.finance.messages.ClearRs;
import com.melvetia.finance.messages.DeleteAccountRq;
import com.melvetia.finance.messages.DeleteAccountRs;
import com.melvetia.finance.messages.GetItemsRq;
import com.melvetia.finance.messages.GetItemsRs;
import com.melvetia.finance.messages.GetNewsRq;
import com.melvetia.finance.messages.GetNewsRs;
import com.melvetia.finance.messages.GoogleInAppRq;
import com.melvetia.finance.messages.GoogleInAppRs;
import com.melvetia.finance.messages.LoginRecoveryRq;
import com.melvetia.finance.messages.LoginRecoveryRs;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;
import com.melvetia.finance.messages.RegisterRq;
import com.melvetia.finance.messages.RegisterRs;
import com.melvetia.finance.messages.SendNewItemsRq;
import com.melvetia.finance.messages.SendNewItemsRs;
import com.melvetia.finance.messages.SendUpdatedItemsRq;
import com.melvetia.finance.messages.SendUpdatedItemsRs;
import com.melvetia.finance.messages.SessionCloseRq;
import com.melvetia.finance.messages.SessionCloseRs;
import com.melvetia.finance.messages.StartRq;
import com.melvetia.finance.messages.StartRs;
import com.melvetia.finance.messages.domain.AddItemResult;
import com.melvetia.finance.messages.domain.Constants;
import com.melvetia.finance.messages.domain.Header;
import com.melvetia.finance.messages.domain.IItem;
import com.melvetia.finance.messages.domain.Item;
import com.melvetia.finance.messages.domain.LightHeader;
import com.melvetia.finance.messages.domain.SettingsProperty;
import com.melvetia.finance.messages.domain.UpdateItemResult;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small stand-in for the app's sync server: answers each request message the client sends, as
 * the client reads the answer. Login opens a session (JSESSIONID); item requests, ChangePass,
 * Clear and DeleteAccount need one. Payment is never confirmed: StartRs is always unpaid and
 * GoogleInAppRq is always refused.
 */
class SyncStubService {

    /** A request that needs a session came without a live one. */
    static class NoSessionException extends Exception {
    }

    /** The request is no message this server answers. */
    static class UnknownRequestException extends Exception {
        UnknownRequestException(String name) {
            super(name);
        }
    }

    private final SyncStubStore store;
    private final String minAppVersion;
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /**
     * @param minAppVersion app versions (LoginRq setting APP_VERSION) below it get EXPIRED = "1";
     *                      null expires none
     */
    SyncStubService(SyncStubStore store, String minAppVersion) {
        this.store = store;
        this.minAppVersion = minAppVersion;
    }

    /**
     * Answers one request. A login that succeeds puts its new session id in newSession[0].
     */
    synchronized Object answer(Object rq, String sessionId, String[] newSession) throws Exception {
        if (rq instanceof RegisterRq) return register((RegisterRq) rq);
        if (rq instanceof LoginRq) return login((LoginRq) rq, newSession);
        if (rq instanceof LoginRecoveryRq) return recover((LoginRecoveryRq) rq);
        if (rq instanceof StartRq) return start((StartRq) rq);
        if (rq instanceof GoogleInAppRq) return googleInApp();
        if (rq instanceof SessionCloseRq) {
            if (sessionId != null) sessions.remove(sessionId);
            return new SessionCloseRs();
        }
        if (!(rq instanceof GetNewsRq || rq instanceof GetItemsRq || rq instanceof SendNewItemsRq
                || rq instanceof SendUpdatedItemsRq || rq instanceof ChangePassRq || rq instanceof ClearRq
                || rq instanceof DeleteAccountRq)) {
            throw new UnknownRequestException(rq == null ? "null" : rq.getClass().getName());
        }
        String name = sessionId == null ? null : sessions.get(sessionId);
        SyncStubUser user = name == null ? null : store.users.get(name);
        if (user == null) throw new NoSessionException();

        if (rq instanceof GetNewsRq) return getNews(user, (GetNewsRq) rq);
        if (rq instanceof GetItemsRq) return getItems(user, (GetItemsRq) rq);
        if (rq instanceof SendNewItemsRq) return sendNew(user, (SendNewItemsRq) rq);
        if (rq instanceof SendUpdatedItemsRq) return sendUpdated(user, (SendUpdatedItemsRq) rq);
        if (rq instanceof ChangePassRq) return changePass(user, (ChangePassRq) rq);
        if (rq instanceof ClearRq) {
            user.items.clear();
            user.zeroVersion = user.version;
            store.save();
            return new ClearRs();
        }
        store.users.remove(user.name);
        sessions.values().removeIf(user.name::equals);
        store.save();
        return new DeleteAccountRs();
    }

    private RegisterRs register(RegisterRq rq) throws IOException {
        RegisterRs rs = new RegisterRs();
        if (isBlank(rq.getUserName())) {
            rs.setStatus(RegisterRs.RegisterStatus.INVALID_USER_NAME);
        } else if (isBlank(rq.getPassword())) {
            rs.setStatus(RegisterRs.RegisterStatus.INVALID_PASS);
        } else if (rq.getMail() == null || !rq.getMail().matches("[^@\\s]+@[^@\\s]+")) {
            rs.setStatus(RegisterRs.RegisterStatus.INVALID_MAIL);
        } else if (store.users.containsKey(rq.getUserName())) {
            rs.setStatus(RegisterRs.RegisterStatus.USER_ALREADY_USED);
        } else if (store.findByMail(rq.getMail()) != null) {
            rs.setStatus(RegisterRs.RegisterStatus.MAIL_ALREADY_USED);
        } else {
            SyncStubUser user = store.addUser(rq.getUserName(), rq.getPassword(), rq.getMail());
            rs.setStatus(RegisterRs.RegisterStatus.OK);
            rs.setName(user.name);
            rs.setDeviceId(store.newDeviceId());
            store.save();
        }
        return rs;
    }

    private LoginRs login(LoginRq rq, String[] newSession) throws IOException {
        LoginRs rs = new LoginRs();
        rs.setSettings(new SettingsProperty[0]);
        SyncStubUser user = rq.getUserName() == null ? null : store.users.get(rq.getUserName());
        if (user == null) {
            rs.setStatus(LoginRs.LoginStatus.INVALID_LOGIN);
            return rs;
        }
        if (!user.pass.equals(rq.getPassword())) {
            rs.setStatus(LoginRs.LoginStatus.INVALID_PASSWORD);
            return rs;
        }
        String sessionId = newSessionId();
        sessions.put(sessionId, user.name);
        newSession[0] = sessionId;
        user.recovered = false;
        rs.setStatus(LoginRs.LoginStatus.OK);
        rs.setUserId(user.id);
        rs.setUserName(user.name);
        rs.setDeviceId(rq.getDeviceId() != null ? rq.getDeviceId() : store.newDeviceId());
        store.save();
        String appVersion = rq.getSettings() == null ? null
                : rq.getValues().get(Constants.SETTINGS_PROPERTY_VERSION);
        boolean expired = minAppVersion != null && appVersion != null
                && compareVersions(appVersion, minAppVersion) < 0;
        rs.setSettings(new SettingsProperty[]{
                new SettingsProperty(Constants.SETTINGS_PROPERTY_VERSION_EXPIRED,
                        expired ? Constants.VALUE_TRUE : Constants.VALUE_FALSE),
                new SettingsProperty(Constants.SETTINGS_PROPERTY_FIRSTLOGIN,
                        user.items.isEmpty() ? Constants.VALUE_TRUE : Constants.VALUE_FALSE),
                new SettingsProperty(Constants.SETTINGS_PROPERTY_ZERO_VERSION, String.valueOf(user.zeroVersion)),
                new SettingsProperty(Constants.SETTINGS_PROPERTY_PAID, Constants.VALUE_FALSE),
        });
        return rs;
    }

    /**
     * The stand-in sends no mail: it sets a new password and prints it on its console.
     */
    private LoginRecoveryRs recover(LoginRecoveryRq rq) throws IOException {
        LoginRecoveryRs rs = new LoginRecoveryRs();
        SyncStubUser user;
        if (rq.getUserName() != null) {
            user = store.users.get(rq.getUserName());
            if (user == null) {
                rs.setStatus(LoginRecoveryRs.RecoveryStatus.INVALID_USER);
                return rs;
            }
            if (rq.getMail() != null && !rq.getMail().equalsIgnoreCase(user.mail)) {
                rs.setStatus(LoginRecoveryRs.RecoveryStatus.INVALID_MAIL);
                return rs;
            }
        } else {
            user = rq.getMail() == null ? null : store.findByMail(rq.getMail());
            if (user == null) {
                rs.setStatus(LoginRecoveryRs.RecoveryStatus.INVALID_MAIL);
                return rs;
            }
        }
        if (user.recovered) {
            rs.setStatus(LoginRecoveryRs.RecoveryStatus.USER_ALREADY_RECOVERED);
            return rs;
        }
        user.recovered = true;
        user.pass = Long.toString(random.nextLong() >>> 1, 36);
        store.save();
        System.out.println("SyncStubServer: recovery for " + user.name + " <" + user.mail + ">, new password: " + user.pass);
        rs.setStatus(LoginRecoveryRs.RecoveryStatus.OK);
        return rs;
    }

    private StartRs start(StartRq rq) {
        StartRs rs = new StartRs();
        boolean unknownUser = rq.getUserName() != null && !store.users.containsKey(rq.getUserName());
        rs.setStatus(unknownUser ? StartRs.StartStatus.INVALID_USER : StartRs.StartStatus.OK);
        rs.setPaid(false);
        return rs;
    }

    private GoogleInAppRs googleInApp() {
        GoogleInAppRs rs = new GoogleInAppRs();
        rs.setStatus(GoogleInAppRs.GoogleInAppStatus.ERROR);
        return rs;
    }

    private GetNewsRs getNews(SyncStubUser user, GetNewsRq rq) {
        long since = rq.getVersionId() == null ? 0 : rq.getVersionId();
        List<Header> headers = new ArrayList<>();
        for (IItem item : user.items.values()) {
            Long version = ((Item) item).getVersion();
            if (version > since) {
                Header header = new Header();
                header.setId(idOf(item));
                header.setVersion(version);
                header.setType(item.getItemType());
                headers.add(header);
            }
        }
        headers.sort(Comparator.comparing(Header::getVersion).thenComparing(Header::getId));
        GetNewsRs rs = new GetNewsRs();
        rs.setVersionId(user.version);
        rs.setHeaders(headers.toArray(new Header[0]));
        return rs;
    }

    private GetItemsRs getItems(SyncStubUser user, GetItemsRq rq) {
        List<IItem> items = new ArrayList<>();
        if (rq.getHeaders() != null) {
            for (LightHeader header : rq.getHeaders()) {
                IItem item = user.items.get(SyncStubUser.key(header.getType(), header.getId()));
                if (item != null) items.add(item);
            }
        }
        GetItemsRs rs = new GetItemsRs();
        rs.setItems(items.toArray(new IItem[0]));
        return rs;
    }

    /**
     * New items get server ids and the next version. A request whose RqId was answered before
     * gets that answer again and changes nothing.
     */
    private SendNewItemsRs sendNew(SyncStubUser user, SendNewItemsRq rq) throws IOException {
        SendNewItemsRs done = rq.getRqId() == null ? null : user.sentRequests.get(rq.getRqId());
        if (done != null) return done;
        long version = ++user.version;
        List<AddItemResult> results = new ArrayList<>();
        for (IItem item : items(rq.getItems())) {
            AddItemResult result = new AddItemResult();
            result.setClientId(idOf(item));
            long serverId = user.nextItemId++;
            ((Item) item).setId(serverId);
            ((Item) item).setVersion(version);
            user.items.put(SyncStubUser.key(item.getItemType(), serverId), item);
            result.setServerId(serverId);
            result.setItemType(item.getItemType());
            results.add(result);
        }
        SendNewItemsRs rs = new SendNewItemsRs();
        rs.setResults(results.toArray(new AddItemResult[0]));
        rs.setChangeListVersion(version);
        if (rq.getRqId() != null) user.sentRequests.put(rq.getRqId(), rs);
        store.save();
        return rs;
    }

    /**
     * Updated items (deleted ones carry Available 0) replace the stored copy under their server
     * id and take the next version.
     */
    private SendUpdatedItemsRs sendUpdated(SyncStubUser user, SendUpdatedItemsRq rq) throws IOException {
        long version = ++user.version;
        List<UpdateItemResult> results = new ArrayList<>();
        for (IItem item : items(rq.getItems())) {
            long serverId = idOf(item);
            ((Item) item).setVersion(version);
            user.items.put(SyncStubUser.key(item.getItemType(), serverId), item);
            if (serverId >= user.nextItemId) user.nextItemId = serverId + 1;
            UpdateItemResult result = new UpdateItemResult();
            result.setServerId(serverId);
            result.setItemType(item.getItemType());
            result.setVersion(version);
            results.add(result);
        }
        SendUpdatedItemsRs rs = new SendUpdatedItemsRs();
        rs.setResults(results.toArray(new UpdateItemResult[0]));
        rs.setChangeListVersion(version);
        store.save();
        return rs;
    }

    private ChangePassRs changePass(SyncStubUser user, ChangePassRq rq) throws IOException {
        ChangePassRs rs = new ChangePassRs();
        if (!user.pass.equals(rq.getOldPassword()) || isBlank(rq.getNewPassword())) {
            rs.setStatus(ChangePassRs.ChangePassStatus.INVALID_PASSWORD);
        } else {
            user.pass = rq.getNewPassword();
            store.save();
            rs.setStatus(ChangePassRs.ChangePassStatus.OK);
        }
        return rs;
    }

    static long idOf(IItem item) {
        Long id = ((Item) item).getId();
        return id == null ? 0 : id;
    }

    private static List<IItem> items(IItem[] items) {
        List<IItem> list = new ArrayList<>();
        if (items != null) {
            for (IItem item : items) {
                if (item instanceof Item) list.add(item);
            }
        }
        return list;
    }

    private String newSessionId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Compares dotted versions number by number: "1.10" is above "1.9". */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("[^0-9]+");
        String[] pb = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) return Long.compare(x, y);
        }
        return 0;
    }
}
