/*
 * Counts down to mBase, a millisecond time on the System.currentTimeMillis() clock, showing the
 * remaining whole seconds as MM:SS, H:MM:SS, D:HH:MM:SS or a custom format, optionally wrapped by
 * mFormat. updateText formats, sets the text, refreshes the shared CountDownTime parts and reports
 * whether time remains. mHandler repeats it each second while mRunning is true, and updateRunning
 * keeps mRunning equal to mStarted && mVisible, so start, stop, setStarted and visibility or
 * detach changes begin and cancel the ticks. When time runs out the complete listener fires and
 * the countdown stops.
 */
package com.ralrazo.storm.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Chronometer;

import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * 倒计时
 */
public class CountdownChronometer extends Chronometer {
	private static final String TAG = "CountdownChronometer";
	private long mBase;
	private boolean mVisible;
	/**
	 * mStarted is what the caller asked for; mRunning is whether ticks are scheduled, which also
	 * needs a visible window.
	 */
	private boolean mStarted;
	private boolean mRunning;
	private Chronometer.OnChronometerTickListener mOnChronometerTickListener;

	/**
	 * Reuses the tick listener type and is called with this view when the remaining time reaches
	 * zero.
	 */
	private Chronometer.OnChronometerTickListener mOnCountdownCompleteListener;

	/**
	 * Matched by equals to take hand-built paths whose leading field differs from String.format: 1
	 * h 2 min 3 s shows as 1:02:03 rather than 01:02:03, and days are never padded.
	 */
	private static final String FAST_FORMAT_MMSS = "%1$02d:%2$02d";
	private static final String FAST_FORMAT_HMMSS = "%1$02d:%2$02d:%3$02d";
	private static final String FAST_FORMAT_DHHMMSS = "%1$02d:%2$02d:%3$02d:%4$02d";
	private static final int TICK_WHAT = 3;
	private String mFormat;
	private Formatter mFormatter;
	private Locale mFormatterLocale;
	/**
	 * One-element varargs array holding the time text as the only argument to mFormat.
	 */
	private Object[] mFormatterArgs = new Object[1];
	private StringBuilder mFormatBuilder;
	private StringBuilder mRecycle = new StringBuilder(8);
	private static final char TIME_SEPARATOR = ':';
	private static final char TIME_PADDING = '0';
	private boolean mLogged;

	/**
	 * When set, it overrides the fast formats and always receives days, hours, minutes and seconds
	 * in that order, for example %1$d:%2$02d:%3$02d:%4$02d.
	 */
	private String mChronoFormat;

	public CountdownChronometer(Context context) {
		this(context, null, 0, 0);
	}

	public CountdownChronometer(Context context, long base) {
		this(context, null, 0, base);
	}

	public CountdownChronometer(Context context, AttributeSet attrs) {
		this(context, attrs, 0, 0);
	}

	/**
	 * init shows the remaining time at once, before start is called.
	 */
	public CountdownChronometer(Context context, AttributeSet attrs,
			int defStyle, long base) {
		super(context, attrs, defStyle);
		init(base);
	}

	/**
	 * Each tick reformats from the current time and schedules the next one 1000 ms later, so
	 * intervals may drift but the text follows the clock. A message arriving while mRunning is
	 * false does nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			if (mRunning) {
				if (updateText(System.currentTimeMillis())) {
					dispatchChronometerTick();
					Message message = Message.obtain(this, TICK_WHAT);
					sendMessageDelayed(message, 1000);
				} else {
					// 当倒计时到了的时候
					dispatchCountdownCompleteEvent();
					// stop clears mStarted, so updateRunning sets mRunning false and removes
					// pending ticks.
					stop();
				}
			}
		}
	};

	void dispatchCountdownCompleteEvent() {
		if (mOnCountdownCompleteListener != null) {
			mOnCountdownCompleteListener.onChronometerTick(this);
		}
	}

	void dispatchChronometerTick() {
		if (mOnChronometerTickListener != null) {
			mOnChronometerTickListener.onChronometerTick(this);
		}
	}

	/**
	 * Splits seconds greedily: 93784 gives 1 day leaving 7384, then 2 hours leaving 184, then 3
	 * minutes and 4 seconds, shown as 1:02:03:04. The largest nonzero unit picks the fast format
	 * unless mChronoFormat is set.
	 */
	private String formatRemainingTime(StringBuilder recycle,
			long elapsedSeconds) {
		long days = 0;
		long hours = 0;
		long minutes = 0;
		// Side effect: totalCountDownTime keeps the unsplit seconds and totalBaseTime the current
		// mBase.
		if (null == countDownTime) {
			countDownTime = new CountDownTime();
		}
		countDownTime.totalBaseTime = mBase;
		countDownTime.totalCountDownTime = elapsedSeconds;
		if (elapsedSeconds >= 86400L) {
			days = elapsedSeconds / 86400L;
			elapsedSeconds -= days * 86400L;
		}
		if (elapsedSeconds >= 3600L) {
			hours = elapsedSeconds / 3600L;
			elapsedSeconds -= hours * 3600L;
		}
		if (elapsedSeconds >= 60L) {
			minutes = elapsedSeconds / 60L;
			elapsedSeconds -= minutes * 60L;
		}
		long seconds = elapsedSeconds;
		// 将时间分配组好
		countDownTime.day = days;
		countDownTime.hour = hours;
		countDownTime.minute = minutes;
		countDownTime.second = seconds;

		if (mChronoFormat != null) {
			return formatRemainingTime(recycle, mChronoFormat, days, hours,
					minutes, seconds);
		} else {
			if (days > 0L) {
				return formatRemainingTime(recycle,
						CountdownChronometer.FAST_FORMAT_DHHMMSS, days, hours,
						minutes, seconds);
			} else {
				if (hours > 0L) {
					return formatRemainingTime(recycle,
							CountdownChronometer.FAST_FORMAT_HMMSS, hours,
							minutes, seconds);
				} else {
					return formatRemainingTime(recycle,
							CountdownChronometer.FAST_FORMAT_MMSS, minutes,
							seconds);
				}

			}
		}

	}

	/**
	 * The hand-built path pads hours, minutes and seconds to two digits and writes days as is; any
	 * other format goes to String.format with all four values.
	 */
	private static String formatRemainingTime(StringBuilder recycle,
			String format, long days, long hours, long minutes, long seconds) {
		String result = null;
		if (CountdownChronometer.FAST_FORMAT_DHHMMSS.equals(format)) {
			StringBuilder sb;
			if (recycle == null) {
				sb = new StringBuilder(8);
			} else {
				sb = recycle;
				sb.setLength(0);
			}
			sb.append(days);
			sb.append(TIME_SEPARATOR);
			if (hours < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(hours / 10));
			}
			sb.append(toDigitChar(hours % 10));
			sb.append(TIME_SEPARATOR);
			if (minutes < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(minutes / 10));
			}
			sb.append(toDigitChar(minutes % 10));

			sb.append(TIME_SEPARATOR);
			if (seconds < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(seconds / 10));
			}
			sb.append(toDigitChar(seconds % 10));
			result = sb.toString();
		} else {
			result = String.format(format, days, hours, minutes, seconds);
		}
		return result;
	}

	private static String formatRemainingTime(StringBuilder recycle,
			String format, long hours, long minutes, long seconds) {
		String result = null;
		if (CountdownChronometer.FAST_FORMAT_HMMSS.equals(format)) {
			StringBuilder sb;
			if (recycle == null) {
				sb = new StringBuilder(8);
			} else {
				sb = recycle;
				sb.setLength(0);
			}
			sb.append(hours);
			sb.append(TIME_SEPARATOR);
			if (minutes < 10) {
				sb.append(TIME_PADDING);
			} else {
				sb.append(toDigitChar(minutes / 10));
			}
			sb.append(toDigitChar(minutes % 10));

			sb.append(TIME_SEPARATOR);
			if (seconds < 10) {
				sb.append(TIME_PADDING);
			} else {
				sb.append(toDigitChar(seconds / 10));
			}
			sb.append(toDigitChar(seconds % 10));
			result = sb.toString();
		} else {
			result = String.format(format, hours, minutes, seconds);
		}
		return result;
	}

	private static String formatRemainingTime(StringBuilder recycle,
			String format, long minutes, long seconds) {
		String result = null;
		if (CountdownChronometer.FAST_FORMAT_MMSS.equals(format)) {
			StringBuilder sb;
			if (recycle == null) {
				sb = new StringBuilder(8);
			} else {
				sb = recycle;
				sb.setLength(0);
			}
			if (minutes < 10) {
				sb.append(TIME_PADDING);
			} else {
				sb.append(toDigitChar(minutes / 10));
			}
			sb.append(toDigitChar(minutes % 10));
			sb.append(TIME_SEPARATOR);
			if (seconds < 10) {
				sb.append(TIME_PADDING);
			} else {
				sb.append(toDigitChar(seconds / 10));
			}
			sb.append(toDigitChar(seconds % 10));
			result = sb.toString();
		} else {
			result = String.format(format, minutes, seconds);
		}
		return result;
	}

	/**
	 * Valid only for 0 to 9; callers pass the tens and units of values under 100.
	 */
	private static char toDigitChar(long digit) {
		return (char) (TIME_PADDING + digit);
	}

	public long getBase() {
		return mBase;
	}

	/**
	 * Returns the live object each updateText overwrites, first filled during construction.
	 */
	public CountDownTime getCountDownTime() {
		return countDownTime;
	}

	public String getCustomChronoFormat() {
		return mChronoFormat;
	}

	public String getFormat() {
		return mFormat;
	}

	public Chronometer.OnChronometerTickListener getOnChronometerTickListener() {
		return mOnChronometerTickListener;
	}

	public Chronometer.OnChronometerTickListener getOnCompleteListener() {
		return mOnCountdownCompleteListener;
	}

	private void init(long base) {
		mBase = base;
		updateText(System.currentTimeMillis());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mVisible = false;
		updateRunning();
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		mVisible = visibility == 0;
		updateRunning();
	}

	/**
	 * The tick listener runs before the text is refreshed. A new base does not restart a countdown
	 * that already completed; start must be called again.
	 */
	public void setBase(long base) {
		mBase = base;
		dispatchChronometerTick();
		updateText(System.currentTimeMillis());
	}

	public void setCustomChronoFormat(String s) {
		mChronoFormat = s;
	}

	/**
	 * mFormatBuilder, which mFormatter writes into, is created once, sized from the first non-null
	 * format.
	 */
	public void setFormat(String format) {
		mFormat = format;
		if (format != null && mFormatBuilder == null)
			mFormatBuilder = new StringBuilder(format.length() * 2);
		return;
	}

	public void setOnChronometerTickListener(
			Chronometer.OnChronometerTickListener onchronometerticklistener) {
		mOnChronometerTickListener = onchronometerticklistener;
	}

	public void setOnCompleteListener(
			Chronometer.OnChronometerTickListener onchronometerticklistener) {
		mOnCountdownCompleteListener = onchronometerticklistener;
	}

	/**
	 * Acts only when the wanted state differs from mRunning, so repeated start calls neither
	 * duplicate ticks nor re-fire the tick listener.
	 */
	private void updateRunning() {
		boolean running = mVisible && mStarted;
		if (running != mRunning) {
			if (running) {
				// If time has already run out, running stays false, started is cleared and the
				// complete event fires from here.
				if (updateText(System.currentTimeMillis())) {
					dispatchChronometerTick();
					Message message = Message.obtain(mHandler, TICK_WHAT);
					mHandler.sendMessageDelayed(message, 1000);
				} else {
					// 当倒计时结束的时候
					running = false;
					mStarted = false;
					mHandler.removeMessages(TICK_WHAT);
					dispatchCountdownCompleteEvent();
				}
			} else {
				mHandler.removeMessages(TICK_WHAT);
			}
			mRunning = running;
		}
	}

	/**
	 * Integer division truncates, so 1999 ms left shows 1 second and anything under 1000 ms counts
	 * as 0, ending the countdown up to a second before mBase.
	 */
	private synchronized boolean updateText(long now) {
		long seconds = (mBase - now) / 1000;
		boolean stillRunning = true;
		if (seconds <= 0) {
			seconds = 0;
			stillRunning = false;
		}
		String text = formatRemainingTime(mRecycle, seconds);
		if (mFormat != null) {
			Locale loc = Locale.getDefault();
			// Rebuilt when the default locale changes, so formatting follows the current locale.
			if (mFormatter == null || !loc.equals(mFormatterLocale)) {
				mFormatterLocale = loc;
				mFormatter = new Formatter(mFormatBuilder, loc);
			}
			mFormatBuilder.setLength(0);
			mFormatterArgs[0] = text;
			try {
				mFormatter.format(mFormat, mFormatterArgs);
				text = mFormatBuilder.toString();
			} catch (IllegalFormatException ilfe) {
				if (!mLogged) {
					Log.w(TAG, "Illegal format string: " + mFormat);
					mLogged = true;
				}
			}
		}
		setText(text);
		return stillRunning;
	}

	public void setStarted(boolean started) {
		mStarted = started;
		updateRunning();
	}

	public void start() {
		mStarted = true;
		updateRunning();
	}

	public void stop() {
		mStarted = false;
		updateRunning();
	}

	/**
	 * Every field reads -1 until the first formatting fills it.
	 */
	public class CountDownTime {
		public long day = -1;
		public long hour = -1;
		public long minute = -1;
		public long second = -1;
		public long totalCountDownTime = -1;
		public long totalBaseTime = -1;
	}
	
	private CountDownTime countDownTime;
}
