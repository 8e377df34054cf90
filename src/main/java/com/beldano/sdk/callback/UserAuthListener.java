/*
 * Callback that receives the adult flag, sex, age and birth date once a real-name check is done.
 */
package com.beldano.sdk.callback;

public interface UserAuthListener {
    void isAuth(int isAdult, int sex, int age, String birthDate);
}
