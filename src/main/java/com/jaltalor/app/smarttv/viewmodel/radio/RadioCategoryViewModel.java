/*
 * Loads pages of radio stations from one of three sources and publishes them as AlbumItem lists
 * through one LiveData. loadByType resets the paging state and picks the source. The regional
 * source runs a chain of requests: the province list, then the current location, then the cities
 * of the matching province, then the matching city's stations. The other sources are the listening
 * history on the device and a server category. Each successful page updates currentPage and
 * totalPage, which loadNextPage reads to request the next page for the same source or to post an
 * empty list when nothing remains. Failures from every path are posted as error resources on the
 * same LiveData.
 */
package com.jaltalor.app.smarttv.viewmodel.radio;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.mapper.LocalRadioMapper;
import com.jaltalor.app.smarttv.mapper.RadioItemMapper;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.model.bean.radio.CityResult;
import com.jaltalor.app.smarttv.model.bean.radio.ProvinceResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.model.bean.user.LocationResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.platform.database.cache.RadioRecord;
import com.jaltalor.platform.database.dao.RadioListenRecordManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadioCategoryViewModel extends BaseViewModel {

    /**
     * Load type codes passed to loadByType; any other value stores the fields and resets the
     * cursor but starts no request.
     */
    private static final int LOAD_TYPE_NATIVE = 1;
    private static final int LOAD_TYPE_LOCAL = 2;
    private static final int LOAD_TYPE_CATEGORY = 3;
    /**
     * Page size sent with every paged request to the category and city APIs.
     */
    private static final int NUM_PER_PAGE = 20;

    /**
     * Paging cursor: loadByType resets it to 1, each successful page overwrites it with the
     * server's values, and loadNextPage advances it.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    /**
     * -1 means no city has been matched yet; loadNextPage does nothing for the regional type until
     * handleCities sets it.
     */
    private int cityCode = -1;
    private int categoryId = -1;//分类Id
    private int loadType = LOAD_TYPE_NATIVE;// 加载类型。1：本地，2：本地的，3：分类的
    /**
     * Shared output of all load paths; postValue lets results be set from any thread.
     */
    private final MutableLiveData<Resource<List<AlbumItem>>> radiosLiveData = new MutableLiveData<>();

    public RadioCategoryViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<AlbumItem>>> getRadiosLiveData() {
        return radiosLiveData;
    }

    /**
     * Call this before loadNextPage. It stores the source and clears the cursor and the city, so a
     * new source never continues the previous one's paging.
     */
    public void loadByType(int categoryId, int loadType) {
        this.categoryId = categoryId;
        this.loadType = loadType;
        currentPage = 1;
        totalPage = 0;
        cityCode = -1;
        if (loadType == LOAD_TYPE_NATIVE) {
            loadRadiosByLocation();
        } else if (loadType == LOAD_TYPE_LOCAL) {
            loadLocalRadios();
        } else if (loadType == LOAD_TYPE_CATEGORY) {
            loadRadiosByCategory(categoryId);
        }
    }

    /**
     * 加载分类下的电台
     *
     * @param categoryId 分类Id
     */
    private void loadRadiosByCategory(int categoryId) {
        // The device id is sent as the user's open id on every radio API call in this class.
        String userOpenId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        Observable observable = Apis.getRadioApi().getRadiosByCategory(categoryId, currentPage, NUM_PER_PAGE, userOpenId);
        addSubscription(observable
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object model) {
                        handleRadios((RadioResult) model);
                    }

                    public void handleRadios(RadioResult radioResult) {
                        // A response with hasSuccess false is posted as an error with the server's
                        // message, and the cursor update below is skipped.
                        if (!radioResult.hasSuccess()) {
                            radiosLiveData.postValue(Resource.error(radioResult.getMsg()));
                            return;
                        }
                        RadioResult.RadioPage radioPage = radioResult.getRadioPage();
                        // Taking the page numbers from the server keeps loadNextPage in step with
                        // what was returned; for example, currentPage 2 of totalPage 5 allows
                        // three more requests.
                        currentPage = radioPage.getCurrentPage();
                        totalPage = radioPage.getTotalPage();
                        ArrayList<AlbumItem> items = ListMapper.convertList(new RadioItemMapper(), radioPage.getRadios());
                        radiosLiveData.postValue(Resource.success(items));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        radiosLiveData.postValue(Resource.error(errorMsg));
                    }
                })
        );
    }

    /**
     * 加载所在地区电台
     */
    private void loadRadiosByLocation() {
        // One-element arrays let the lambdas below store each step's result for later steps, since
        // a lambda cannot assign to a captured local variable.
        ProvinceResult[] provinceResultHolder = new ProvinceResult[1];
        LocationResult[] locationResultHolder = new LocationResult[1];
        String userOpenId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        Observable observable = Apis.getRadioApi().getRadioProvince(userOpenId)
                .flatMap(provinceResult -> fetchCurrentLocation(provinceResultHolder, provinceResult))
                .flatMap(locationResult -> fetchCitiesByProvince(locationResultHolder, provinceResultHolder, locationResult));
        addSubscription(observable
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object model) {
                        handleCities((CityResult) model);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        radiosLiveData.postValue(Resource.error(errorMsg));
                    }

                    public void handleCities(CityResult cityResult) {
                        for (CityResult.City city : cityResult.getCityList()) {
                            // Cities are matched by exact name against the located city. The first
                            // match sets cityCode, which also enables loadNextPage, and fetches
                            // the first page of that city's stations.
                            if (locationResultHolder[0].getCity().equals(city.getCityName())) {
                                cityCode = city.getCityCode();
                                loadRadiosByCity(city.getCityCode());
                                return;
                            }
                        }
                        // When no city matches, the error is reported through the same path using
                        // the city response's message.
                        onError(cityResult.getMsg());
                    }
                })
        );
    }

    /**
     * Saves the province list for the next step before asking for the current location.
     */
    private static Observable fetchCurrentLocation(ProvinceResult[] provinceResultHolder, ProvinceResult provinceResult) {
        provinceResultHolder[0] = provinceResult;
        return Apis.getLocationApi().getCurLocation();
    }

    private static Observable fetchCitiesByProvince(LocationResult[] locationResultHolder, ProvinceResult[] provinceResultHolder, LocationResult locationResult) {
        locationResultHolder[0] = locationResult;
        // The suffix 省 is stripped before comparing, so a located province of 广东省 matches a list
        // entry named 广东.
        String province = locationResult.getProvince().replace("省", "");
        for (ProvinceResult.Province provinceItem : provinceResultHolder[0].getProvinces()) {
            if (province.equals(provinceItem.getProvinceName())) {
                return Apis.getRadioApi().getCityByProvince(provinceItem.getProvinceCode(),
                        DeviceIdUtil.get(AppInstance.get()).deviceId());
            }
        }
        // When no province matches, the method throws with the location message, so no city
        // request is sent.
        throw new NullPointerException(locationResult.getMsg());
    }

    /**
     * 加载相应市的电台
     *
     * @param cityCode   市代码
     */
    private void loadRadiosByCity(int cityCode) {
        // Requests one page of a city's stations at the current cursor; it is used both for the
        // first page and by loadNextPage.
        addSubscription(Apis.getRadioApi().getRadioByCityCode(cityCode, DeviceIdUtil.get(AppInstance.get()).deviceId(), currentPage, NUM_PER_PAGE)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object model) {
                        handleRadios((RadioResult) model);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        radiosLiveData.postValue(Resource.error(errorMsg));
                    }

                    public void handleRadios(RadioResult radioResult) {
                        if (!radioResult.hasSuccess()) {
                            radiosLiveData.postValue(Resource.error(radioResult.getMsg()));
                            return;
                        }
                        RadioResult.RadioPage radioPage = radioResult.getRadioPage();
                        currentPage = radioPage.getCurrentPage();
                        totalPage = radioPage.getTotalPage();
                        ArrayList<AlbumItem> items = ListMapper.convertList(new RadioItemMapper(), radioPage.getRadios());
                        radiosLiveData.postValue(Resource.success(items));
                    }
                })
        );
    }

    /**
     * 加载本地电台，其实就是加载历史记录
     */
    private void loadLocalRadios() {
        // The history query is wrapped as an observable so its result reaches the same kind of
        // observer and the same LiveData as the network paths.
        addSubscription(Observable.create(RadioCategoryViewModel::queryRecentRadios)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object model) {
                        handleRadioList((List<RadioResult.Radio>) model);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        radiosLiveData.postValue(Resource.error(errorMsg));
                    }

                    public void handleRadioList(List<RadioResult.Radio> radios) {
                        // History is not paged: the whole list is posted at once, and loadNextPage
                        // answers this type with an empty list.
                        ArrayList<AlbumItem> items = ListMapper.convertList(new RadioItemMapper(), radios);
                        radiosLiveData.postValue(Resource.success(items));
                    }
                })
        );
    }

    private static List queryRecentRadios(Void data) {
        // Queries listening records with 100 as the argument, sorts them newest first and maps
        // them to radio entries; an empty result gives an empty list.
        List<RadioRecord> radioList = RadioListenRecordManager.getInstance(AppInstance.get()).queryRadioRecords(100);
        Collections.sort(radioList, RadioCategoryViewModel::compareByTimeDesc);
        if (ListUtils.isEmpty(radioList)) {
            return new ArrayList<>();
        }
        return ListMapper.convertList(new LocalRadioMapper(), radioList);
    }

    private static int compareByTimeDesc(RadioRecord left, RadioRecord right) {
        // The arguments are reversed to give descending order: update times 100 and 200 put 200
        // first.
        return Long.compare(right.getUpdateTime(), left.getUpdateTime());
    }

    public void loadNextPage() {
        // Ignores calls made before a category or city is known; nothing is posted in that case.
        if ((loadType == LOAD_TYPE_CATEGORY && categoryId == -1) || (loadType == LOAD_TYPE_NATIVE && cityCode == -1)) {
            return;
        }

        // An empty success list marks the end. That happens after the last page (for example,
        // currentPage 3 of totalPage 3), before any page has arrived (totalPage still 0), and
        // always for the unpaged history.
        if (currentPage >= totalPage || loadType == LOAD_TYPE_LOCAL) {
            radiosLiveData.postValue(Resource.success(new ArrayList<AlbumItem>()));
        } else {
            // The cursor is advanced before the request, and the response handler then replaces it
            // with the server's page number.
            currentPage++;
            if (loadType == LOAD_TYPE_NATIVE) {
                loadRadiosByCity(cityCode);
            } else if (loadType == LOAD_TYPE_CATEGORY) {
                loadRadiosByCategory(categoryId);
            }
        }
    }

}
