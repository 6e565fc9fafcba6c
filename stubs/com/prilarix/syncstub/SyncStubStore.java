package com.prilarix.syncstub;

import com.melvetia.finance.messages.SendNewItemsRs;
import com.melvetia.finance.messages.domain.IItem;

import game.marshaler.json.v2.JsonEasyMarshaler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small stand-in for the app's sync server: the accounts it keeps, in memory and, when a file is
 * given, saved to that file (JSON; items and stored answers in the messages' own wire form) after
 * every change and read back at start.
 */
class SyncStubStore {

    private final File file;
    private final JsonEasyMarshaler marshaler;
    final Map<String, SyncStubUser> users = new LinkedHashMap<>();
    private long nextUserId = 1;
    private long nextDeviceId = 1;

    SyncStubStore(File file, JsonEasyMarshaler marshaler) throws IOException {
        this.file = file;
        this.marshaler = marshaler;
        if (file != null && file.exists()) {
            load();
        }
    }

    SyncStubUser findByMail(String mail) {
        for (SyncStubUser user : users.values()) {
            if (user.mail != null && user.mail.equalsIgnoreCase(mail)) {
                return user;
            }
        }
        return null;
    }

    SyncStubUser addUser(String name, String pass, String mail) {
        SyncStubUser user = new SyncStubUser();
        user.id = nextUserId++;
        user.name = name;
        user.pass = pass;
        user.mail = mail;
        users.put(name, user);
        return user;
    }

    long newDeviceId() {
        return nextDeviceId++;
    }

    void save() throws IOException {
        if (file == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            root.put("NextUser", nextUserId);
            root.put("NextDevice", nextDeviceId);
            JSONArray list = new JSONArray();
            for (SyncStubUser user : users.values()) {
                JSONObject u = new JSONObject();
                u.put("Id", user.id);
                u.put("Name", user.name);
                u.put("Pass", user.pass);
                u.put("Mail", user.mail);
                u.put("Version", user.version);
                u.put("ZeroVersion", user.zeroVersion);
                u.put("NextItem", user.nextItemId);
                u.put("Recovered", user.recovered);
                JSONArray items = new JSONArray();
                for (IItem item : user.items.values()) {
                    items.put(marshaler.marshalObject(item));
                }
                u.put("Items", items);
                JSONObject sent = new JSONObject();
                for (Map.Entry<String, SendNewItemsRs> e : user.sentRequests.entrySet()) {
                    sent.put(e.getKey(), marshaler.marshalObject(e.getValue()));
                }
                u.put("Sent", sent);
                list.put(u);
            }
            root.put("Users", list);
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), root.toString(1).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot save " + file, e);
        }
    }

    private void load() throws IOException {
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            nextUserId = root.getLong("NextUser");
            nextDeviceId = root.getLong("NextDevice");
            JSONArray list = root.getJSONArray("Users");
            for (int i = 0; i < list.length(); i++) {
                JSONObject u = list.getJSONObject(i);
                SyncStubUser user = new SyncStubUser();
                user.id = u.getLong("Id");
                user.name = u.getString("Name");
                user.pass = u.getString("Pass");
                user.mail = u.optString("Mail", null);
                user.version = u.getLong("Version");
                user.zeroVersion = u.getLong("ZeroVersion");
                user.nextItemId = u.getLong("NextItem");
                user.recovered = u.getBoolean("Recovered");
                JSONArray items = u.getJSONArray("Items");
                for (int j = 0; j < items.length(); j++) {
                    IItem item = (IItem) marshaler.unmarshal(items.getJSONObject(j));
                    user.items.put(SyncStubUser.key(item.getItemType(), SyncStubService.idOf(item)), item);
                }
                JSONObject sent = u.getJSONObject("Sent");
                for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                    String rqId = keys.next();
                    user.sentRequests.put(rqId, (SendNewItemsRs) marshaler.unmarshal(sent.getJSONObject(rqId)));
                }
                users.put(user.name, user);
            }
        } catch (Exception e) {
            throw new IOException("Cannot read " + file, e);
        }
    }
}
