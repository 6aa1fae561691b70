/*
 * Declares a single parameterless request that returns the current location, resolved from the
 * caller's IP.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.user.LocationResult;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.rxcore.Observable;

public interface LocationApi {

    @GET("api/app/getLocationByIpFromLocal")
    Observable<LocationResult> getCurLocation();
}
