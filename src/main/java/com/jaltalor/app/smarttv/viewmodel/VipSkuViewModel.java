/*
 * Fetches the VIP SKU list and exposes it as a Resource through LiveData. It also provides a
 * lookup from an item id to that item's position in the list.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.model.api.ApiProvider;
import com.jaltalor.app.smarttv.model.bean.user.Membership;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;

public class VipSkuViewModel extends BaseViewModel {
    private final MutableLiveData<Resource<List<Membership>>> membershipResult = new MutableLiveData<>();

    public VipSkuViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<Membership>>> getMembershipResult() {
        return membershipResult;
    }

    public void loadVipSkus() {
        //初始化vip列表
        Integer[] types = new Integer[1];
        // The request asks for a single type code, 3, and passes true as the first argument.
        types[0] = 3;
        addSubscription(ApiProvider.ApiClient.vipApi().getVipSkuList(true, types)
                .subscribeOnMainUI(new CommonObserver<List<Membership>>() {
                    @Override
                    public void onNext(List<Membership> list) {
                        handleMemberships(list);
                    }

                    @Override
                    public void onError(String error) {
                        membershipResult.postValue(Resource.error(error));
                    }

                    // Whatever list arrives is posted as a success without any check, including a
                    // null or empty list.
                    public void handleMemberships(List<Membership> list) {
                        membershipResult.postValue(Resource.success(list));
                    }
                }));
    }

    /**
     * Returns the index of the first membership whose item id equals itemId. It returns 0 when
     * there is no match, when the list is null or empty, or when itemId is empty, which means 0
     * does not tell a miss apart from a match at the first position. For example, with ids [a, b,
     * c], "b" gives 1 and "z" gives 0.
     */
    public int findMembershipIndex(List<Membership> memberships, String itemId) {
        if (memberships != null && !memberships.isEmpty() && !TextUtils.isEmpty(itemId)) {
            for (int index = 0; index < memberships.size(); index++) {
                if (itemId.equals(memberships.get(index).getItemId())) {
                    return index;
                }
            }
        }
        return 0;
    }
}
