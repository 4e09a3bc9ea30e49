package lee.gokho.lib_common.utils;

import android.os.CountDownTimer;

/**
 * <p>
 * 说明: 计时器实现
 */
public class CountdownImpl extends CountDownTimer {

    private OnCountDownListener listener;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    private CountdownImpl(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Only the Builder reaches this constructor. A null listener is allowed, and the callbacks
     * then do nothing.
     */
    private CountdownImpl(long millisInFuture, long countDownInterval, OnCountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long l) {
        // The listener may be null when the Builder never set one, so each callback checks it
        // first.
        if (listener != null) {
            listener.onTick(l);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }


    /**
     * 计时回调
     */
    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }


    public static class Builder {
        private long millisInFuture;
        private long countDownInterval;
        private OnCountDownListener listener;

        public Builder setMillisInFuture(long millisInFuture) {
            this.millisInFuture = millisInFuture;
            return this;
        }

        public Builder setCountDownInterval(long countDownInterval) {
            this.countDownInterval = countDownInterval;
            return this;
        }

        public Builder setListener(OnCountDownListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Fields that were never set stay 0, so a timer built with no values finishes at once.
         */
        public CountdownImpl build() {
            return new CountdownImpl(millisInFuture, countDownInterval, listener);
        }
    }
}
