/*
 * Loads radio categories and pages of radio stations, and publishes each outcome as a success or
 * error Result through two LiveData streams. setLoadMode picks where stations come from: a city
 * code resolved from the province list, the device location and the city list; local listen
 * records sorted newest first; or a category id. The page counters, city code and category id are
 * shared fields, so loadMore continues from whatever the last load left in them. Categories are
 * cached in AppCache and served from there when that list is non-empty.
 */
package com.jaltalor.app.smarttv.model.net.radio;

import android.app.Application;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.annotation.NonNull;

import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.model.bean.radio.CityResult;
import com.jaltalor.app.smarttv.model.bean.radio.ProvinceResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.model.bean.user.LocationResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.radio.AppCache;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.model.net.radio.converter.RadioConverter;
import com.jaltalor.platform.database.dao.RadioListenRecordManager;
import com.jaltalor.platform.database.cache.RadioRecord;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.functions.Func1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadioCategoryViewModel extends BaseViewModel {
    /**
     * 1-based number of the last loaded page, overwritten with the server's value after each page;
     * loadMore increments it before asking for the next one.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until a page arrives, so currentPage >= totalPage holds and loadMore posts an empty
     * list instead of making a request.
     */
    private int totalPage = 0;
    /**
     * Stays -1 until handleCity finds a matching city; in mode 1, loadMore returns without posting
     * while it is -1.
     */
    private int cityCode = -1;
    /**
     * Stays -1 until setLoadMode stores one; in mode 3, loadMore returns without posting while it
     * is -1.
     */
    private int categoryId = -1;
    private int loadMode = 1;//1按地区，2本地，3分类
    /**
     * Updated only through postValue, which may be called from any thread; values posted in quick
     * succession can reach observers as only the last one.
     */
    private final MutableLiveData<Result<List<RadioCategoriesResult.RadioCategories>>> categories;
    private final MutableLiveData<Result<List<RadioResult.Radio>>> radios;

    public RadioCategoryViewModel(@NonNull Application application) {
        super(application);
        categories = new MutableLiveData<>();
        radios = new MutableLiveData<>();
    }

    public LiveData<Result<List<RadioCategoriesResult.RadioCategories>>> getCategories() {
        return categories;
    }

    public LiveData<Result<List<RadioResult.Radio>>> getRadios2() {
        return radios;
    }


    /**
     * A non-empty AppCache list is posted at once with no request. Otherwise the categories are
     * fetched for this device and, on success, stored in AppCache before they are posted, so later
     * calls skip the network.
     */
    public void loadCategories() {
        if (!CommonUtils.isEmpty(AppCache.getInstance().getCategories())) {
            categories.postValue(Result.success(AppCache.getInstance().getCategories()));
            return;
        }
        Observable<RadioCategoriesResult> observable = Apis.getRadioApi().getRadioCategories(DeviceIdUtil.get(AppInstance.get()).deviceId());
        addSubscription(observable.subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object data) {
                handleCategories((RadioCategoriesResult) data);
            }

            private void handleCategories(RadioCategoriesResult dataResponse) {
                if (!dataResponse.hasSuccess()) {
                    // A response that arrived but reports no success posts its own message as the
                    // error and leaves the cache untouched.
                    categories.postValue(Result.error(dataResponse.getMsg()));
                } else {
                    AppCache.getInstance().setCategories(dataResponse.getRadioCategories());
                    categories.postValue(Result.success(dataResponse.getRadioCategories()));
                }
            }

            @Override
            public void onError(String errMsg) {
                categories.postValue(Result.error(errMsg));
            }
        }));
    }

    /**
     * currentPage and totalPage are reset here, so the first request of the new mode starts from
     * the first page.
     */
    public void setLoadMode(int categoryId, int loadMode) {
        this.categoryId = categoryId;
        this.loadMode = loadMode;
        currentPage = 1;
        totalPage = 0;
        if (this.loadMode == 1) {
            loadRadiosByLocation();
        } else if (this.loadMode == 2) {
            loadLocalRadios();
        } else if (this.loadMode == 3) {
            loadRadiosByCategory(categoryId);
        }
    }

    /**
     * Requests page currentPage with 20 radios per page. It reads the shared counter and does not
     * store categoryId, so loadMore keeps paging the id last given to setLoadMode.
     */
    public void loadRadiosByCategory(int categoryId) {
        Observable<RadioResult> observable = Apis.getRadioApi().getRadiosByCategory(categoryId, currentPage, 20, DeviceIdUtil.get(AppInstance.get()).deviceId());
        addSubscription(observable.subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object data) {
                handleRadioPage((RadioResult) data);
            }

            private void handleRadioPage(RadioResult dataResponse) {
                if (!dataResponse.hasSuccess()) {
                    radios.postValue(Result.error(dataResponse.getMsg()));
                } else {
                    RadioResult.RadioPage radioPage = dataResponse.getRadioPage();
                    // The server's page numbers replace the local counters; for example, after
                    // page 3 of 3 arrives, loadMore stops requesting and posts an empty list.
                    currentPage = radioPage.getCurrentPage();
                    totalPage = radioPage.getTotalPage();
                    radios.postValue(Result.success(radioPage.getRadios()));
                }
            }

            @Override
            public void onError(String errMsg) {
                radios.postValue(Result.error(errMsg));
            }
        }));
    }

    /**
     * Runs three requests in sequence: the province list, the current location, then the cities of
     * that province. The city whose name equals the located city supplies the code passed to
     * loadRadiosByCity.
     */
    public void loadRadiosByLocation() {
        final String deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        // One-element arrays carry results from earlier steps into later lambdas and into the
        // observer, because captured locals must be effectively final.
        final ProvinceResult[] provinces = new ProvinceResult[1];
        final LocationResult[] locationHolder = new LocationResult[1];
        Observable<ProvinceResult> observableProvince = Apis.getRadioApi().getRadioProvince(deviceId);
        addSubscription(observableProvince.flatMap(provinceResult -> {
            provinces[0] = provinceResult;
            return Apis.getLocationApi().getCurLocation();
        }).flatMap(location -> {
            locationHolder[0] = location;
            // Removes the 省 character so the located province name can equal the name of a
            // province list entry exactly.
            String province = location.getProvince().replace("省", "");
            for (ProvinceResult.Province p : provinces[0].getProvinces()) {
                if (province.equals(p.getProvinceName())) {
                    return Apis.getRadioApi().getCityByProvince(p.getProvinceCode(), deviceId);
                }
            }
            // With no matching province, the chain ends here, before any city request, with an
            // exception that carries the location response's message.
            throw new NullPointerException(location.getMsg());
        }).subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object data) {
                handleCity((CityResult) data);
            }

            @Override
            public void onError(String errMsg) {
                radios.postValue(Result.error(errMsg));
            }

            private void handleCity(CityResult cityResult) {
                for (CityResult.City city : cityResult.getCityList()) {
                    if (locationHolder[0].getCity().equals(city.getCityName())) {
                        // Stored before the first page is requested, so loadMore can fetch later
                        // pages of this city without repeating the lookup.
                        cityCode = city.getCityCode();
                        loadRadiosByCity(city.getCityCode());
                        return;
                    }
                }
                // When no city name matches exactly, an error with the city response's message is
                // posted through this observer's onError.
                onError(cityResult.getMsg());
            }
        }));
    }

    /**
     * Pages like loadRadiosByCategory, 20 radios per page, though this API takes its arguments in
     * a different order. The cityCode argument is not stored; only handleCity sets the field that
     * loadMore uses.
     */
    public void loadRadiosByCity(int cityCode) {
        Observable<RadioResult> observable = Apis.getRadioApi().getRadioByCityCode(cityCode, DeviceIdUtil.get(AppInstance.get()).deviceId(), currentPage, 20);
        addSubscription(observable.subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object data) {
                handleRadioPage((RadioResult) data);
            }

            @Override
            public void onError(String errMsg) {
                radios.postValue(Result.error(errMsg));
            }

            private void handleRadioPage(RadioResult data) {
                if (!data.hasSuccess()) {
                    radios.postValue(Result.error(data.getMsg()));
                    return;
                }
                RadioResult.RadioPage radioPage = data.getRadioPage();
                currentPage = radioPage.getCurrentPage();
                totalPage = radioPage.getTotalPage();
                radios.postValue(Result.success(data.getRadioPage().getRadios()));
            }
        }));
    }

    /**
     * Reads listen records from the local database inside an Observable, sorts them newest first,
     * converts each one to a Radio with RadioConverter and posts the whole list at once. This mode
     * has no paging.
     */
    public void loadLocalRadios() {
        Observable<List<RadioResult.Radio>> observable = Observable.create(new Func1<Void, List<RadioResult.Radio>>() {
            @Override
            public List<RadioResult.Radio> call(Void aVoid) {
                return queryLocalRadios(aVoid);
            }

            private List<RadioResult.Radio> queryLocalRadios(Void aVoid) {
                List<RadioRecord> list = RadioListenRecordManager.getInstance(AppInstance.get()).queryRadioRecords(100);
                // Sorts by update time in descending order because the arguments are swapped:
                // records updated at 9 and 5 come out as 9, 5.
                Collections.sort(list, (o1, o2) -> compareByUpdateTime(o1, o2));
                if (CommonUtils.isEmpty(list)) {
                    return new ArrayList<>();
                }
                return ListMapper.convertList(new RadioConverter(), list);
            }

            private int compareByUpdateTime(RadioRecord o1, RadioRecord o2) {
                return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
            }
        });
        addSubscription(observable.subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object data) {
                handleRadios((List<RadioResult.Radio>) data);
            }

            @Override
            public void onError(String errMsg) {
                radios.postValue(Result.error(errMsg));
            }

            private void handleRadios(List<RadioResult.Radio> radiosData) {
                radios.postValue(Result.success(radiosData));
            }
        }));
    }

    public void loadMore() {
        // While the active mode's key is still -1, the method returns without posting anything,
        // unlike the end-of-list case below.
        if ((loadMode == 3 && categoryId == -1) || (loadMode == 1 && cityCode == -1)) {
            return;
        }
        // On the last page, and always in mode 2 whose list arrives whole, an empty success list is
        // posted instead of making another request.
        if (loadMode == 2 || currentPage >= totalPage) {
            radios.postValue(Result.success(new ArrayList<>()));
            return;
        }
        // Incremented before the request, and the loader then overwrites it with the server's
        // value; with currentPage 2 and totalPage 5, the request is for page 3.
        currentPage++;
        if (loadMode == 1) {
            loadRadiosByCity(cityCode);
        } else if (loadMode == 3) {
            loadRadiosByCategory(categoryId);
        }
    }
}
