package com.jaltalor.app.smarttv.model.bean.banner;

/**
 * Reply of v2/columns/get_batch; the app reads none of its fields.
 */
public class V2ColumnsGetBatch {
    public static class Json {
    }
}
