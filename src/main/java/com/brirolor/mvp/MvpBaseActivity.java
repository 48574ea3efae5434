/*
 * Adds a presenter and an idle timer to BaseActivity. A background thread counts seconds. Touches
 * and fragment resumes reset the count and wake the thread, and fragment pauses make it wait on a
 * ConditionVariable. When the count reaches mAutoFinishedTime, the thread only logs and starts
 * over. onDestroy interrupts the thread and opens the gate, so a paused thread ends too.
 */
package com.brirolor.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.MotionEvent;

import com.brirolor.global.fragment.BaseFragmentManager;

public abstract class MvpBaseActivity<V extends MvpBaseInterface,P extends MvpBasePresenter<V>>
         extends BaseActivity
{

    protected P mPresenter;
    /**
     * Starts as true; createAutoFinished then overwrites it with the intent extra "extra_date",
     * and a missing extra keeps true.
     */
    private boolean                         mIsAutoFinished     = true;
    /**
     * Counted in one-second ticks, so with 30 the timeout is logged after about 30 seconds without
     * a touch.
     */
    private   int                           mAutoFinishedTime  = 30; // 30S
    private   volatile int                  mAutoFinishedCount = 0;

    protected BaseFragmentManager           mBaseFragmentManager ;
    private   MvpBaseActivity<V,P>.AutoFinishedThread       mAutoFinishedThread ;
    /**
     * Gate for the timer thread: the thread closes it and blocks on it while paused, and
     * resumeAutoFinished (or destroyAutoFinished) opens it again.
     */
    private ConditionVariable mVariable = new ConditionVariable();
    private volatile boolean    mIsPause  = false ;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // No null check here, so createPresenter must return a non-null presenter or onCreate
        // throws NullPointerException.
        mPresenter.attachView((V) this);
        createAutoFinished();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        destroyAutoFinished();
    }

    @Override
    public BaseFragmentManager getBaseFragmentManager() {
        return mBaseFragmentManager;
    }

    @Override
    public void initBaseFragmentManager() {

    }

    @Override
    public void onFragmentResumed() {
        // fragment resume 时 复原finish计数
        resumeAutoFinished();
    }

    @Override
    public void onFragmentPaused() {
        // fragment pause
        pauseAutoFinished();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the count before normal dispatch, whether or not any view consumes
        // the touch.
        resumeAutoFinished();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Subclasses may override this to switch the timer off. It should answer the same way for the
     * whole lifetime, because destroyAutoFinished interrupts mAutoFinishedThread only when this
     * returns true, and that thread exists only if it returned true in createAutoFinished.
     */
    protected boolean onAutoFinishEvent(){

        return mIsAutoFinished ;
    }

    public void resumeAutoFinished(){
        if(onAutoFinishEvent()){
            mIsPause = false;
            // Resetting to 0 and opening the gate lets a thread stuck in block() continue counting
            // from scratch.
            mAutoFinishedCount = 0 ;
            mVariable.open();
        }
    }

    private void pauseAutoFinished(){
        if(onAutoFinishEvent()){
            mIsPause = true ;
        }
    }

    private void createAutoFinished(){
        Intent extraIntent = getIntent();
        if(extraIntent!=null){
            mIsAutoFinished = extraIntent.getBooleanExtra("extra_date",true);

        }
        // An overriding onAutoFinishEvent takes precedence over the intent extra just read.
        mIsAutoFinished = onAutoFinishEvent();
        // 检查是否启动自动结束计时
        if(mIsAutoFinished){
            mAutoFinishedThread = new AutoFinishedThread();
            mAutoFinishedThread.start();
        }
    }

    private void destroyAutoFinished(){
        if(onAutoFinishEvent()){
            mAutoFinishedThread.interrupt();
            mVariable.open();
        }
    }

    /**
     * Inner class, so it reads and writes the enclosing activity's counter, pause flag and gate.
     */
    class AutoFinishedThread extends Thread{
        @Override
        public void run() {
            Log.d(getClass().getSimpleName(),"AutoFinished Thread id : "+Thread.currentThread().getId()+" is start !");
            while(!Thread.interrupted() && !isDestroyed()){
                try {
                    // The tick is counted before sleeping, so the count reaches 30 at the end of
                    // the thirtieth second.
                    mAutoFinishedCount++;
                    Thread.sleep(1000);
                    // The pause flag is only checked after each sleep, so a pause takes effect
                    // within one second.
                    if(mIsPause){
                        mVariable.close();
                        // close() comes first so that an earlier open() cannot let block()
                        // through; the thread waits here until resumeAutoFinished or onDestroy
                        // opens the gate.
                        mVariable.block();
                    }
                    // With a limit of 30, the thirtieth tick logs the timeout and resets the count
                    // to 0, so an idle screen logs this every 30 seconds.
                    if(mAutoFinishedCount==mAutoFinishedTime){
                        mAutoFinishedCount =0;
                        Log.d(getClass().getSimpleName(),"AutoFinished Thread : "+Thread.currentThread().getId()+" is timeout to finish!");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Catching the exception clears the interrupt flag; setting it again lets
                    // Thread.interrupted() in the loop test see it and end the loop.
                    interrupt();
                }
            }
            Log.d(getClass().getSimpleName(),"AutoFinished Thread id : "+Thread.currentThread().getId()+" is exit !");
        }
    }

}
