/*
 * Requests one subject by the id set beforehand, sending the app key, device id and access token,
 * and routes the response to a SubjectCallback. setSubjectId must be called before loadSubject.
 * contentType is read when the response arrives, not when the request is sent, so setContentType
 * in between still takes effect. A failed request, a non-success answer and a missing entity all
 * reach onFailure.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.banner.GetSubject;
import com.jaltalor.app.smarttv.model.net.callback.SubjectCallback;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

/**
 * Loads a subject and hands on its free albums (content type 1) or its paid albums (type 2). A
 * callback whose onEntity answers true has used the entity itself, and gets no items.
 */
public class SubjectViewModel {
    private final SubscriptionEnable subscriptionEnable;
    private final SubjectCallback callback;
    /**
     * Null until setSubjectId is called; loadSubject sends whatever value is set at that moment.
     */
    private String subjectId;
    /**
     * Only the value 2 selects the paid list; the default 1 and any other value give the free
     * albums.
     */
    private int contentType = 1;

    public SubjectViewModel(SubscriptionEnable subscriptionEnable, SubjectCallback callback) {
        this.subscriptionEnable = subscriptionEnable;
        this.callback = callback;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void loadSubject() {
        Subscription subscription = Apis.getChannelApi()
                .getSubject(subjectId, null, AppConfig2.getInstance(AppInstance.get()).getAppKey(),
                        DeviceIdUtil.get(AppInstance.get()).deviceId(), UserManager.getAccessTokenString())
                .subscribeOnMainUI(new CommonObserver<GetSubject>() {
                    @Override
                    public void onNext(GetSubject subject) {
                        GetSubject.Entity entity = subject.getEntity();
                        // A success response without an entity is treated as a failure and carries
                        // the server's message.
                        if (!subject.hasSuccess() || entity == null) {
                            callback.onFailure(subject.getMsg());
                            return;
                        }
                        // onEntity always runs first, and answering true ends handling of this
                        // response, so onItems is not called.
                        if (callback.onEntity(entity)) {
                            return;
                        }
                        // Example: contentType 3 is not 2, so getAlbums is delivered.
                        callback.onItems(contentType == 2 ? entity.getPayAlbums() : entity.getAlbums());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }
                });
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }
}
