/*
 * Sends each broadcast to one of three callbacks given at construction, chosen by matching the
 * intent action against RESULT, OUTPUT or SHOW. Each constructor fills only one callback field and
 * leaves the other two null. A receiver should therefore be registered only for the action that
 * matches the callback it was built with.
 */
package com.valvovik.waterelephantloan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DoResumeReceiver extends BroadcastReceiver{
    private DoRefresh doRefresh;
    private DoOutPut doOutPut;
    private DoShow doShow;

    public DoResumeReceiver(DoRefresh doRefresh){
        this.doRefresh = doRefresh;

    }
    public DoResumeReceiver(DoOutPut doOutPut){
        this.doOutPut = doOutPut;

    }
    public DoResumeReceiver(DoShow doShow){
        this.doShow = doShow;

    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(RESULT)){
            doRefresh.doRefresh();
        }
        if(intent.getAction().equals(OUTPUT)){
            doOutPut.doOutPut();
        }
        if(intent.getAction().equals(SHOW)){
            doShow.doShow();
        }
        }
    public interface DoRefresh{
         void doRefresh();
       }
    public interface DoOutPut{
        void doOutPut();
    }
    public interface DoShow{
        void doShow();
    }

    /**
     * The action strings that onReceive compares against. They are public and not final, so
     * reassigning one changes which broadcasts reach which callback.
     */
    public static String RESULT = "requestCode";
    public static String OUTPUT = "outPut";
    public static String SHOW = "showDialog";
}
