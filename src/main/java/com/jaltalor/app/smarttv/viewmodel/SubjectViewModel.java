/*
 * Loads the categories and the content of a subject for display, publishing each result as a
 * Resource in its own LiveData. Category results pair the parent category name with side-tab
 * entries. Subject results pair the subject title with album items, mapped according to the entity
 * type.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.converter.AlbumMapper;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.converter.PayAlbumMapper;
import com.jaltalor.app.smarttv.converter.SideTabMapper;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.bean.banner.GetSubject;
import com.jaltalor.app.smarttv.model.bean.banner.GetSubjectCategory;
import com.jaltalor.app.smarttv.model.bean.rank.SideTabCategory;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.List;

public class SubjectViewModel extends BaseViewModel {
    private final MutableLiveData<Resource<Pair<String, List<AlbumItem>>>> subjectItemsResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<Pair<String, List<SideTabCategory>>>> categoryResult = new MutableLiveData<>();

    public SubjectViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Pair<String, List<AlbumItem>>>> getSubjectItemsResult() {
        return subjectItemsResult;
    }

    public LiveData<Resource<Pair<String, List<SideTabCategory>>>> getCategoryResult() {
        return categoryResult;
    }

    public void loadSubjectCategories(String id) {
        addSubscription(ApiProvider.Apis.getBannerApi()
                .getSubjectCategory(ListUtils.nullToEmpty(id), 1, 20)
                .subscribeOnMainUI(new CommonObserver<GetSubjectCategory>() {
                    @Override
                    public void onNext(GetSubjectCategory categoryBean) {
                        handleCategory(categoryBean);
                    }

                    @Override
                    public void onError(String error) {
                        categoryResult.postValue(Resource.error(error));
                    }

                    // An empty or null category list is reported as an error with a fixed message
                    // instead of an empty success. The title falls back to an empty string when
                    // there is no parent category.
                    public void handleCategory(GetSubjectCategory bean) {
                        List<GetSubjectCategory.SubjectCategory> categories = bean.getSubjectCategoryList();
                        GetSubjectCategory.SubjectCategory parentCategory = bean.getParentSubjectCategory();
                        if (ListUtils.isEmpty(categories)) {
                            categoryResult.postValue(Resource.error("暂无数据"));
                            return;
                        }
                        ArrayList list = ListMapper.convertList(new SideTabMapper(), categories);
                        String title = parentCategory == null ? "" : parentCategory.getName();

                        categoryResult.postValue(Resource.success(Pair.create(title, list)));
                    }
                }));
    }

    /**
     * 加载专题内容
     */
    public void loadSubject(String subjectId) {
        // The clear runs before addSubscription, so the new subject request is added after it and
        // is not removed by it.
        clearSubscriptions();

        // The subject response is delayed by 500 ms before it reaches the observer.
        addSubscription(ApiProvider.Apis.getBannerApi()
                .getSubject(ListUtils.nullToEmpty(subjectId)).delay(500L)
                .subscribeOnMainUI(new CommonObserver<GetSubject>() {
                    @Override
                    public void onNext(GetSubject bean) {
                        handleSubject(bean);
                    }

                    @Override
                    public void onError(String error) {
                        subjectItemsResult.postValue(Resource.error(error));
                    }

                    public void handleSubject(GetSubject bean) {
                        // An unsuccessful response, or one without an entity, posts nothing at
                        // all, so observers keep whatever value they last received.
                        if (!bean.hasSuccess() | bean.getEntity() == null)
                            return;
                        GetSubject.Entity entity = bean.getEntity();
                        String title = bean.getTitle();
                        int type = entity.getType();
                        ArrayList<AlbumItem> list = new ArrayList<>();
                        // Types 1 and 6 map free albums, and type 2 maps paid albums. Any other
                        // type still posts a success with an empty list.
                        if(type == 1 || type == 6){
                            if(!ListUtils.isEmpty(entity.getAlbums())){
                                list.addAll(ListMapper.convertList(new AlbumMapper(),entity.getAlbums()));
                            }
                        }else if(type == 2){//付费
                            if(!ListUtils.isEmpty(entity.getPayAlbums())){
                                list.addAll(ListMapper.convertList(new PayAlbumMapper(),entity.getPayAlbums()));
                            }
                        }

                        subjectItemsResult.postValue(Resource.success(Pair.create(title, list)));
                    }
                }));
    }
}
