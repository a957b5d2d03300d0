package com.mellerix.utilties.content;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Message.what carries the command's ordinal, so reordering enum constants changes the codes
 * callbacks see.
 */
public abstract class BaseUIHandler<Command extends Enum<?>> extends Handler
{
	private static final String TAG = BaseUIHandler.class.getSimpleName();
	private final LinkedHashMap<String, WeakReference<Callback>>
		mCallbackMap = new LinkedHashMap<String, WeakReference<Callback>>();

	protected BaseUIHandler()
	{
		return;
	}

	/**
	 * Returns a new {@link Message Message} from the global message pool. More efficient than
	 * creating and allocating new instances. The retrieved message has its handler set to this
	 * instance (Message.target == this).
	 * If you don't want that facility, just call Message.obtain() instead.
	 */
	public final Message obtainMessage(Command command)
	{
		return Message.obtain(this, command.ordinal());
	}

	/**
	 * Same as {@link #obtainMessage()}, except that it also sets the what and obj members of the
	 * returned Message.
	 * @param command Value to assign to the returned Message.what field.
	 * @return A Message from the global message pool.
	 */
	public final Message obtainMessage(Command command, Object obj)
	{
		return Message.obtain(this, command.ordinal(), obj);
	}

	/**
	 * Same as {@link #obtainMessage()}, except that it also sets the what, arg1 and arg2 members
	 * of the returned Message.
	 * @param command Value to assign to the returned Message.what field.
	 * @param arg1 Value to assign to the returned Message.arg1 field.
	 * @param arg2 Value to assign to the returned Message.arg2 field.
	 * @return A Message from the global message pool.
	 */
	public final Message obtainMessage(Command command, int arg1, int arg2)
	{
		return Message.obtain(this, command.ordinal(), arg1, arg2);
	}

	/**
	 * Same as {@link #obtainMessage()}, except that it also sets the what, obj, arg1, and arg2
	 * values on the returned Message.
	 * @param command Value to assign to the returned Message.what field.
	 * @param arg1 Value to assign to the returned Message.arg1 field.
	 * @param arg2 Value to assign to the returned Message.arg2 field.
	 * @return A Message from the global message pool.
	 */
	public final Message obtainMessage(Command command, int arg1, int arg2, Object obj)
	{
		return Message.obtain(this, command.ordinal(), arg1, arg2, obj);
	}

	/**
	 * Sends a Message containing only the what value.
	 *
	 * @return Returns true if the message was successfully placed in to the
	 *         message queue.  Returns false on failure, usually because the
	 *         looper processing the message queue is exiting.
	 */
	public final boolean sendEmptyMessage(Command command)
	{
		return sendEmptyMessageDelayed(command, 0);
	}

	/**
	 * Sends a Message containing only the what value, to be delivered
	 * after the specified amount of time elapses.
	 * @see #sendMessageDelayed(android.os.Message, long)
	 */
	public final boolean sendEmptyMessageDelayed(Command command, long delayMillis)
	{
		// sendMessageDelayed sets this handler as the target.
		Message msg = Message.obtain();
		msg.what = command.ordinal();
		return sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * Sends a Message containing only the what value, to be delivered
	 * at a specific time.
	 * @see #sendMessageAtTime(android.os.Message, long)
	 */
	public final boolean sendEmptyMessageAtTime(Command command, long uptimeMillis)
	{
		Message msg = Message.obtain();
		msg.what = command.ordinal();
		return sendMessageAtTime(msg, uptimeMillis);
	}

	public void register(Callback callback)
	{
		synchronized(this)
		{
			// Keyed by class name, so only one callback per class is kept; a second instance of
			// the same class replaces the first.
			String key = callback.getClass().getName();
			Log.d(TAG, String.format("register the key: %s", key));
			if (mCallbackMap.containsKey(key))
			{
				Log.d(TAG, String.format("remove existed key: %s", key));
				// Removing before putting moves the key to the end of insertion order, so the
				// latest registration is asked first.
				mCallbackMap.remove(key);
			}

			mCallbackMap.put(key, new WeakReference<Callback>(callback));
		}
		return;
	}

	public void unregister(Callback callback)
	{
		synchronized(this)
		{
			String key = callback.getClass().getName();
			Log.d(TAG, String.format("unregister the key: %s", key));
			if (mCallbackMap.containsKey(key))
				mCallbackMap.remove(key);
		}
		return;
	}

	@Override
	public void handleMessage(Message msg)
	{
		synchronized(this)
		{
			WeakReference<Callback> weakCallback;
			Callback callback;

			Set<String> set = mCallbackMap.keySet();
			// Keys are copied to an array first, so the loop does not iterate the live key set.
			String[] keys = set.toArray(new String[set.size()]);

			// Walks from the newest registration to the oldest. The first callback returning true
			// consumes the message and the rest are not called. Collected callbacks are skipped
			// but stay in the map until unregistered.
			for (int k = keys.length - 1; k >= 0; k--)
			{
				weakCallback = mCallbackMap.get(keys[k]);
				callback = weakCallback.get();

				if (callback != null)
				{
					if (callback.handleMessage(msg))
						break;
				}
			}
		}
		return;
	}
}
