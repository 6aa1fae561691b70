package com.ximalaya.ting.android.loginservice;

/**
 * Stand-in for the audio platform's login SDK (not served anywhere): the session a sign-in opened,
 * handed to the callback beside the signed-in user; the app reads nothing of it.
 */
public class k {
}
