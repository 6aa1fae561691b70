package common.app.helper;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.jaltalor.app.smarttv.model.api.AlbumApi;
import com.jaltalor.app.smarttv.model.api.PayAlbumApi;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.utils.CommonUtils;

/**
 * What the agreement screens reach the app through: their window, the album and pay services, and
 * screen starts.
 */
public final class AppHelper {

    private AppHelper() {
    }

    /**
     * Full screen, set after the content, so no window feature is requested here.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static AlbumApi getAlbumService() {
        return ApiProvider.Apis.getAlbumApi();
    }

    public static PayAlbumApi getPayService() {
        return ApiProvider.Apis.getPayApi();
    }

    public static void startActivity(Context context, Class clazz) {
        CommonUtils.launchActivity(context, clazz);
    }
}
