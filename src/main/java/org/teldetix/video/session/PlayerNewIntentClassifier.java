/*
 * Decides whether a new intent reaching the player should replace the current session or restore
 * it. classify reads the "playdata" serializable extra and counts it as play data only when it is
 * a PlayData or a Qimo. resolveType then maps that flag, together with a second flag, to one of
 * the two Type values.
 */
package org.teldetix.video.session;

import android.content.Intent;

import cupid.platform.IntentExtras;

import hessian.Qimo;

import java.io.Serializable;

import enumlist.EnumList;
import enumlist.EnumEntriesFactory;

import org.teldetix.video.mode.PlayData;

public final class PlayerNewIntentClassifier {
    public static final PlayerNewIntentClassifier INSTANCE = new PlayerNewIntentClassifier();

    private PlayerNewIntentClassifier() {
    }

    public enum Type {
        REPLACE_SESSION,
        RESTORE_CURRENT_SESSION;

        public static EnumList<Type> getEntries() {
            return entries;
        }

        private static final EnumList<Type> entries = EnumEntriesFactory.of(values());
    }

    public static final Type classify(Intent intent) {
        Serializable data;
        boolean hasPlayData = false;
        if (intent != null) {
            // Any RuntimeException while reading the extra is treated as no play data instead of
            // being propagated.
            try {
                data = IntentExtras.getSerializableExtraSafe(intent, "playdata");
            } catch (RuntimeException e) {
                data = null;
            }
        } else {
            data = null;
        }
        if ((data instanceof PlayData) || (data instanceof Qimo)) {
            hasPlayData = true;
        }
        // The second flag is always false from here, so only the extra decides. A PlayData gives
        // REPLACE_SESSION, while a null intent or a String extra gives RESTORE_CURRENT_SESSION.
        return resolveType(hasPlayData, false);
    }

    public static final Type resolveType(boolean hasPlayData, boolean qimoWithNonZeroFromType) {
        // Either flag being true replaces the session; only both false restores it.
        if (hasPlayData || qimoWithNonZeroFromType) {
            return Type.REPLACE_SESSION;
        }
        return Type.RESTORE_CURRENT_SESSION;
    }
}
