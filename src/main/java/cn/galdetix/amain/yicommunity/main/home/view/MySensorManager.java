/*
 * Detects a shake from the accelerometer and then runs a one-second sequence on the handler's
 * thread. The sequence is a vibration, a view animation and a sound, then a second vibration, then
 * a call to the hosting fragment to request the one-key door device list. iniShake must run first,
 * because it sets up the fragment, activity, listener, handler, sound pool and vibrator that every
 * other method uses. onResume, onHiddenChanged and onPause register or unregister the listener as
 * the fragment is shown, resumed, hidden or paused. The static isShake flag is set by the listener
 * and cleared when the sequence ends or listening restarts, so a second shake cannot start an
 * overlapping sequence.
 */
package cn.galdetix.amain.yicommunity.main.home.view;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.galdetix.amain.R;

import java.lang.ref.WeakReference;

/**
 * 摇一摇检测：检测到摇晃后震动、播放动画和提示音，然后请求一键开门设备列表。
 */

public class MySensorManager {
    /**
     * 摇一摇各阶段的消息类型
     */
    private static final int START_SHAKE = 1;
    private static final int AGAIN_SHAKE = 2;
    private static final int END_SHAKE = 3;
    /**
     * 传感器管理类
     */
    private SensorManager mSensorManager;
    /**
     * Default accelerometer, null on a device without one, in which case no listener is
     * registered.
     */
    private Sensor mAccelerometerSensor;
    /**
     * 加速度传感监听器
     */
    MySensorEventListener mySensorEventListener;
    /**
     * 震动工具类
     */
    private Vibrator mVibrator;
    /**
     * 摇一摇音效
     */
    private int mShakeAudio;
    /**
     * 音效池，播放摇一摇音效
     */
    private SoundPool mSoundPool;
    /**
     * Static, so it is shared by every instance. It is true from the moment a shake passes the
     * threshold until END_SHAKE is handled, and it is also reset whenever listening restarts.
     */
    public static boolean isShake = false;

    /**
     * Last value given to onHiddenChanged; while it is true, onResume skips registration so a
     * hidden fragment does not listen.
     */
    private boolean thisHidden = false;

    Activity mContext;
    HomeFragment mFragment;


    /**
     * Built without a looper argument, so it handles messages on the looper of the thread that
     * called iniShake; the view animation in handleMessage needs that to be the UI thread.
     */
    private MyHandler mHandler;

    /**
     * Any previous sound pool is released before a new one is made, so repeated calls keep a
     * single pool. The pool plays one stream at a time, and load returns the sample id that
     * START_SHAKE later plays.
     */
    public void iniShake(HomeFragment fragment) {
        mFragment = fragment;
        mContext = fragment.getActivity();
        mySensorEventListener = new MySensorEventListener();
        mHandler = new MyHandler(mContext);
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        //获取音频ID
        mShakeAudio = mSoundPool.load(mContext, R.raw.shake_audio, 1);
        //Vibrator服务的引用,调用系统其他服务
        this.mVibrator = (Vibrator) (mContext.getSystemService(mContext.VIBRATOR_SERVICE));
    }

    /**
     * Registration is skipped while hidden; isShake is cleared so a new shake can be detected
     * after resuming.
     */
    public void onResume() {
        if (!thisHidden) {
            //获取传感器管理器的实例
            mSensorManager = (SensorManager) mContext.getSystemService(mContext.SENSOR_SERVICE);
            if (mSensorManager != null) {
                //TYPE_ACCELEROMETER是加速度传感器。
                mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (mAccelerometerSensor != null) {
                    //参数一：SensorEventListener监听器实例
                    //参数二：获取加速度对象 Sensor.TYPE_ACCELEROMETER
                    //参数三：模式：
                    //SENSOR_DELAY_GAME(1); 游戏(20000   20毫秒)
                    //SENSOR_DELAY_FASTEST(0); 最灵敏 (0 默认0)
                    //SENSOR_DELAY_NORMAL(3); 正常(200000   200毫秒)
                    //SENSOR_DELAY_UI(2); 用户界面  (60000    60毫秒)
                    mSensorManager.registerListener(mySensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
            isShake = false;
        }
    }

    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mySensorEventListener);
            // Nulling the manager makes a second unregister, from onPause or from
            // onHiddenChanged(true), fall through the null check.
            mSensorManager = null;
        }
    }

    public void onHiddenChanged(boolean isHidden) {
        // Stored first so a later onResume respects it; showing registers the listener without
        // waiting for onResume.
        this.thisHidden = isHidden;
        if (isHidden) {
            //隐藏时注销传感器监听
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(mySensorEventListener);
                mSensorManager = null;
            }
        } else {
            //获取传感器管理器的实例
            mSensorManager = (SensorManager) mContext.getSystemService(mContext.SENSOR_SERVICE);
            if (mSensorManager != null) {
                //TYPE_ACCELEROMETER是加速度传感器。
                mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (mAccelerometerSensor != null) {
                    //参数一：SensorEventListener监听器实例
                    //参数二：获取加速度对象 Sensor.TYPE_ACCELEROMETER
                    //参数三：模式：
                    //SENSOR_DELAY_GAME(1); 游戏(20000   20毫秒)
                    //SENSOR_DELAY_FASTEST(0); 最灵敏 (0 默认0)
                    //SENSOR_DELAY_NORMAL(3); 正常(200000   200毫秒)
                    //SENSOR_DELAY_UI(2); 用户界面  (60000    60毫秒)
                    mSensorManager.registerListener(mySensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
            isShake = false;
        }
    }

    /**
     * Keeps the previous sample and the time it was taken between callbacks. Both start at zero,
     * so the first event has a huge interval and a speed near zero, and it cannot trigger a shake.
     */
    private class MySensorEventListener implements SensorEventListener {

        //手机上一个位置时重力感应坐标
        float mLastX;
        float mLastY;
        float mLastZ;
        //上次检测时间
        long mLastUpdateTime;
        //两次检测的间隔
        static final int UPDATE_INTERVAL = 100;
        //摇晃速度的阀值 5000
        public int shakeThreshold = 5000;

        @Override
        public void onSensorChanged(final SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - mLastUpdateTime;
            // Drops events less than 100 ms after the last accepted one, so timeInterval is at
            // least 100 below and the division never divides by zero.
            if (timeInterval < UPDATE_INTERVAL) {
                return;
            }
            mLastUpdateTime = currentTime;

            //当前三个轴的加速度
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            //与上次的差值，并把当前值记为上次的值
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            //变化量除以两次检测的时间间隔，再乘以10000赋值给val
            double sqrt = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY) + (deltaZ * deltaZ));
            double v = sqrt / timeInterval;
            float val = (float) (v * 10000);
            //大于阈值就认为是摇晃了
            if (val > shakeThreshold && !isShake && HomeFragment.isDismiss) {
                //为防止重复启动线程，将检测值赋给全局变量isShake，当isShake为false时才启动线程。
                isShake = true;

                //启动线程，依次发送开始、再次震动和结束消息。
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        try {
                            //1.震动，和一段动画，异步执行。摇动开始
                            mHandler.obtainMessage(START_SHAKE).sendToTarget();
                            Thread.sleep(500);
                            mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();

                            //线程等待500毫秒后结束摇动
                            Thread.sleep(500);
                            mHandler.obtainMessage(END_SHAKE).sendToTarget();
                        } catch (InterruptedException e) {
                            //捕捉由调用thread.interrupt方法而产生的异常。
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    private class MyHandler extends Handler {

        private WeakReference<Activity> mReference;
        /**
         * Read once in the constructor; used to load the animation and to look up the view it runs
         * on.
         */
        private Activity mActivity;

        public MyHandler(Activity activity) {
            mReference = new WeakReference<>(activity);
            if (mReference != null) {
                mActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //根据不同的消息内容对UI进行操作
            switch (msg.what) {
                // Second step: a 300 ms vibration only.
                case AGAIN_SHAKE:
                    mVibrator.vibrate(300);
                    break;
                case START_SHAKE:
                    //震动300毫秒
                    mVibrator.vibrate(300);
                    Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.anima_shake);
                    // The activity's layout must contain fl_main_activity for this lookup.
                    mActivity.findViewById(R.id.fl_main_activity).startAnimation(animation);
                    //int SoundPool.play(int sampleID, float leftVolume, float rightVolume, int priority, int loop, float rate)
                    mSoundPool.play(mShakeAudio, 1, 1, 0, 0, 1);
                    break;
                case END_SHAKE:
                    // Requests the device list, then clears isShake so the next shake can start a
                    // sequence.
                    mFragment.requestOneKeyOpenDoorDeviceList();
                    isShake = false;
                    break;
            }
        }
    }
}
