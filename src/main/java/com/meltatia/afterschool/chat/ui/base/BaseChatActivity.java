package com.meltatia.afterschool.chat.ui.base;

import android.app.Activity;

/**
 * Base of the chat screens: a plain framework activity, so they can drop the title bar with
 * requestWindowFeature and show framework fragments through getFragmentManager.
 */
public abstract class BaseChatActivity extends Activity {
}
