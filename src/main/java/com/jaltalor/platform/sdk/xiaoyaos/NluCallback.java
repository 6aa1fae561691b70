package com.jaltalor.platform.sdk.xiaoyaos;

import android.support.annotation.Keep;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.xiaoyaos.NluAction;

@Keep
public interface NluCallback {

    /**
     * 意图解析成功。
     *
     * @param action   意图动作
     */
    void onActionSuccess(NluAction action);

    /**
     * 意图解析为空。
     *
     * @param question 用户提问的语句。
     * @param domain   意图分析域
     * @param intent   意图分析信息。
     */
    void onNoResult(String question, String domain, NluEntity.NluIntent intent);

    /**
     * 意图解析失败。
     *
     * @param message 失败原因。
     */
    void onActionFailure(String message);

    /**
     * 开始执行动作。
     *
     * @param action 动作。
     */
    void onActionStart(NluAction action);

    /**
     * 用户提问的语句。
     *
     * @param question   用户提问的语句。
     * @param voiceRate  用户音量。
     */
    void onSpeech(String question, int voiceRate);

    /**
     * 表示一轮问答已结束。
     */
    void onCompleted();

    /**
     * 语音识别发生错误。
     *
     * @param reason 错误信息。
     */
    void onError(String reason);

    /**
     * INTENT 执行完毕。
     *
     * @param intent 意图。
     * @param question 用户提问的语句。
     * @return true拦截，false不拦截。
     */
    boolean onIntent(String intent, String question);
}
