package com.meltatia.afterschool.chat.mmssms;

import android.content.Context;
import android.provider.Telephony;

/**
 * Lookups in the system's SMS/MMS store.
 */
public class MmsSmsUtils {

    /**
     * The id of the conversation thread with the given address, such as a phone number or short
     * code. The system creates the thread when there is none yet.
     */
    public static long getThreadIdForAddress(Context context, String address) {
        // For an address with no thread yet, each call adds one to the store. Using it only to
        // check whether a thread exists has that side effect.
        return Telephony.Threads.getOrCreateThreadId(context, address);
    }
}
