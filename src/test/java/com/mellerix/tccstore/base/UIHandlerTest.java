/*
 * Tests how the singleton UIHandler passes a message to its registered Handler.Callbacks: newest
 * first, stopping at the first that returns true, with one entry per callback class. calls records
 * each callback reached as its name followed by msg.what.
 */
package com.mellerix.tccstore.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellerix.tccstore.task.Parament.UICommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIHandlerTest {
	/**
	 * Shared by every callback, so the order in which they were reached can be read.
	 */
	private final List<String> calls = new ArrayList<String>();

	class Taker implements Handler.Callback {
		final String name;

		Taker(String name) {
			this.name = name;
		}

		@Override
		public boolean handleMessage(Message msg) {
			calls.add(name + msg.what);
			// Returning true stops dispatch at this callback.
			return true;
		}
	}

	class Passer extends Taker {
		Passer(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			super.handleMessage(msg);
			// Records the message but returns false, so dispatch goes on to the next callback.
			return false;
		}
	}

	@Test
	public void newestCallbackFirstUntilOneTakesIt() {
		UIHandler handler = UIHandler.getInstance();
		Taker taker = new Taker("old");
		handler.register(taker);
		handler.register(new Taker("new")); // same class: replaces "old"
		Passer passer = new Passer("passer");
		handler.register(passer);

		handler.sendEmptyMessage(UICommand.LOGOUT);
		shadowOf(Looper.getMainLooper()).idle();
		// passer, the newest, sees LOGOUT first and passes it on; "new" takes it, so "old" is
		// never reached.
		assertEquals("[passer3, new3]", calls.toString());

		calls.clear();
		handler.unregister(passer);
		// Same class as "new", so re-registering taker replaces it.
		handler.register(taker); // back as the only Taker
		handler.obtainMessage(UICommand.LOGIN_FAILED, "x").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[old2]", calls.toString());
		// Unregistering keeps the shared singleton clear for other tests.
		handler.unregister(taker);
	}
}
