/*
 * Groups static natives for CI module messages, MMI menus and enquiries, certificates and OP
 * channel handling behind a lazily created DtvCiApi singleton. Every native here is private and
 * static, so it belongs to the class rather than the instance and can only be called from code
 * inside DtvCiApi. The singleton object carries no state.
 */
package com.ralsadex.tosapi.dtv;

import com.ralsadex.tosapi.model.MMIEnq;
import com.ralsadex.tosapi.model.MMIMenu;

public class DtvCiApi {
    private static volatile DtvCiApi instance;

    private DtvCiApi() {
    }

    public static DtvCiApi getInstance() {
        if (instance == null) {
            synchronized (DtvCiApi.class) {
                if (instance == null) {
                    instance = new DtvCiApi();
                }
            }
        }
        return instance;
    }

    /**
     * A static native receives the class rather than an object as its JNI receiver, so it does not
     * depend on getInstance having been called.
     */
    private static native int getAICount_native();

    private static native String getAIName_native(int AI_NUM);

    private static native int stopAIHds_native();

    private static native int prepareAIPoweroff_native();

    private static native int setCIMessageResendFlag_native(int module,
                                                            boolean on);

    private static native int resendCIMessage_native();

    private static native int updateCert_native(int osBuild, String choiceIfun);

    private static native int getCIEnableMode_native();

    private static native int setCIEnableMode_native(boolean status);

    /**
     * MMI reads take a slot number and a model object passed by reference. Replies go back through
     * answerMMIEnq_native, with a cancel flag and a String answer, or through
     * answerMMIMenu_native, with an int choice.
     */
    private static native int getMMIMenu_native(int slot, MMIMenu info);

    private static native int getMMIEnq_native(int slot, MMIEnq enq);

    private static native int enterMMI_native();

    private static native int closeMMI_native();

    private static native int answerMMIEnq_native(boolean cancel, String answer);

    private static native int answerMMIMenu_native(int answer);

    private static native int isOPExisted_native();

    private static native int isCamInsert_native();

    private static native int getHCStatus_native();

    private static native int exitHC_native(int mode);

    private static native int getZiggoItvStatus_native();

    private static native int getZiggoCbctStatus_native();

    private static native String getCertCustomCode_native();

    private static native int eraseCert_native();

    private static native int clearOPChannels_native();

    private static native int handleOPChannelUpdate_native();

    private static native int handleOPNITUpdate_native();

    private static native String getOPName_native();

    private static native int cancelInstallOP_native(int action);
}
