// Stand-in for Google Play Services' GoogleApiClient (sign-in): connecting always succeeds, callbacks run on the main looper;
// an activity auto-manages one client per id until stopAutoManage.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GoogleApiClient {
    private static final Map<FragmentActivity, Map<Integer, GoogleApiClient>> managed = new WeakHashMap<>();
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Connecting always succeeds at once here, with onConnected posted to the main looper. Play
     * Services instead connects asynchronously and can report failure to
     * OnConnectionFailedListener.
     */
    public void connect() {
        connected = true;
        for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
            notifyConnected(callback);
        }
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        if (callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        if (connected) {
            notifyConnected(callback);
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.remove(callback);
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (managed.containsKey(activity)) {
            managed.get(activity).values().remove(this);
        }
        disconnect();
    }

    private void notifyConnected(final ConnectionCallbacks callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected && callbacks.contains(callback)) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();
        private boolean autoManage;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            client.callbacks.add(callback);
            return this;
        }

        // an auto-managed client connects by itself
        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            if (managed.computeIfAbsent(activity, a -> new HashMap<>()).putIfAbsent(clientId, client) != null) {
                throw new IllegalStateException("Already managing a GoogleApiClient with id " + clientId);
            }
            autoManage = true;
            return this;
        }

        /**
         * An auto-managed client connects right here at build time. Play Services instead connects
         * it when the activity starts and disconnects it when the activity stops.
         */
        public GoogleApiClient build() {
            if (autoManage) {
                client.connect();
            }
            return client;
        }
    }
}
