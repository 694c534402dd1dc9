// Stands in for the EaseMob chat SDK's EMCallBack: the answer to login and send (called on the main looper).
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
