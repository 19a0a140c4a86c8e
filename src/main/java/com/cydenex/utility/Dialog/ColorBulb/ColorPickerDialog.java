/*
 * Holds only the callback for a color request's send, success and failure.
 */
package com.cydenex.utility.Dialog.ColorBulb;

public class ColorPickerDialog {
    public interface CallBack {
        void onReqSend();

        void onReqSuccess();

        void onReqFail(int result);
    }
}
