/*
 * Declares the column requests: batch details for column ids, and paged browsing of one column.
 * Details come back parsed; the browse result is a raw String.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.banner.V2ColumnsGetBatch;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

public interface ColumnApi {
    @AddCommonParams
    @GET("openapi-jaltalor/v2/columns/get_batch")
    Observable<V2ColumnsGetBatch.Json> v2ColumnsGetBatch(@Query("ids") String g_id);

    /**
     * Returns the body as a String, so the caller parses it; pageIndex and page_size map to page
     * and count.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/v2/columns/browse")
    Observable<String> v2ColumnsBrowse(@Query("id") String g_id, @Query("page") int pageIndex, @Query("count") int page_size);
}
