/*
 * Carries the one required navigation argument, a long album id, into the album detail screen. A
 * caller either builds the value with Builder and writes it out through toBundle, or rebuilds it
 * from a received Bundle with fromBundle. Both paths fill the same private map under the key
 * "albumId", so a value read back with fromBundle(toBundle()) equals the one written. The getter,
 * equals, hashCode and toString all read from that map.
 */
package com.dralevia.page365.flow.generic.album.albumdetail;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class AlbumDetailFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name. Both Builder and fromBundle always store "albumId", so the getter's
     * unboxing always finds a value.
     */
    private final HashMap arguments = new HashMap();

    private AlbumDetailFragmentArgs() {
    }

    private AlbumDetailFragmentArgs(HashMap argumentsMap) {
        arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static AlbumDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AlbumDetailFragmentArgs __result = new AlbumDetailFragmentArgs();
        // The class loader is set before any value is read from the bundle.
        bundle.setClassLoader(AlbumDetailFragmentArgs.class.getClassLoader());
        // The argument has no default value, so a bundle without the key fails at once with
        // IllegalArgumentException rather than yielding a zero id.
        if (bundle.containsKey("albumId")) {
            long albumId;
            albumId = bundle.getLong("albumId");
            __result.arguments.put("albumId", albumId);
        } else {
            throw new IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public long getAlbumId() {
        // The stored Long is unboxed back to a primitive.
        return (long) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("albumId")) {
            long albumId = (long) arguments.get("albumId");
            __result.putLong("albumId", albumId);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AlbumDetailFragmentArgs that = (AlbumDetailFragmentArgs) object;
        // Two instances are equal only when both hold the key and the ids match.
        if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
            return false;
        }
        if (getAlbumId() != that.getAlbumId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves; for id 4294967301
        // (2^32 + 5) the halves are 1 and 5, giving 4, and the result is 31 + 4 = 35.
        result = 31 * result + (int)(getAlbumId() ^ (getAlbumId() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "AlbumDetailFragmentArgs{"
            + "albumId=" + getAlbumId()
            + "}";
    }

    /**
     * The constructor takes the required id, so every instance it builds carries one.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(long albumId) {
            arguments.put("albumId", albumId);
        }

        @NonNull
        public AlbumDetailFragmentArgs build() {
            AlbumDetailFragmentArgs result = new AlbumDetailFragmentArgs(arguments);
            return result;
        }
    }
}
