// Stand-in for the outside app invites service (Google AppInviteInvitation); it never sends invitations.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds an invitation as a plain ACTION_SEND intent carrying title, message, image and call to
 * action; nothing sends it, and the ids read back are those the result intent carries.
 */
public class AppInviteInvitation {

    public static final String EXTRA_TITLE = "invitation_title";
    public static final String EXTRA_CALL_TO_ACTION = "invitation_cta";
    public static final String EXTRA_INVITATION_IDS = "invitation_ids";

    public static String[] getInvitationIds(int resultCode, Intent intent) {
        String[] ids = intent == null ? null : intent.getStringArrayExtra(EXTRA_INVITATION_IDS);
        return ids == null ? new String[0] : ids;
    }

    public static class IntentBuilder {

        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public IntentBuilder(CharSequence title) {
            intent.setType("text/plain");
            intent.putExtra(EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
            return this;
        }

        public IntentBuilder setCustomImage(Uri image) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToAction) {
            intent.putExtra(EXTRA_CALL_TO_ACTION, callToAction);
            return this;
        }

        /**
         * Google's build() gives an intent for its own invitation screen; this one is a plain text
         * share, so starting it opens whatever app handles ACTION_SEND.
         */
        public Intent build() {
            return intent;
        }
    }
}
