// Stand-in for Firebase's DatabaseReference: a path in the in-memory FirebaseDatabase.
// Writes replace the nodes along the path with new ones, so a DataSnapshot never changes after it is taken.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // Accepts any key, where Firebase throws for keys holding '.', '#', '$', '[' or ']'.
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * Returns nothing, where Firebase returns a Task for the server's answer; here the write lands
     * at once.
     */
    public void setValue(Object value) {
        database.root = set(database.root, 0, DataSnapshot.toData(value));
    }

    @SuppressWarnings("unchecked")
    private Object set(Object node, int depth, Object value) {
        if (depth == path.size()) return value;
        Map<String, Object> children = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = set(children.get(path.get(depth)), depth + 1, value);
        if (child == null) children.remove(path.get(depth));
        else children.put(path.get(depth), child);
        return children.isEmpty() ? null : children;
    }

    /** Answers on the main thread after this call has returned, as the real client does. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            DataSnapshot snapshot = new DataSnapshot(database.root);
            for (String key : path) snapshot = snapshot.child(key);
            listener.onDataChange(snapshot);
        });
    }
}
