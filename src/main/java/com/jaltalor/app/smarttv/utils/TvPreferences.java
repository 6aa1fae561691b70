/*
 * Keeps server-configured TV feature settings in memory and mirrors them in a private
 * SharedPreferences file. The single instance reads every value from disk once, in its
 * constructor. save replaces the fields and the stored values together, and getters read only the
 * in-memory copies. getInstance() with no argument falls back to the context from AppInstance.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jaltalor.platform.utils.AppInstance;

import java.util.HashSet;
import java.util.Set;

public class TvPreferences {
    private final SharedPreferences preferences;
    private static TvPreferences instance;
    private boolean xmlyCategoryEnabled = false;
    private int industryId = 0;
    private int hotWordCategoryId = 0;
    private ModelIdSet modelIdSet;
    private int generalizeApp;
    private String payType;
    private boolean radioVip;
    private int radioFreeTime;
    private boolean radioShown;

    private TvPreferences(Context context) {
        // The defaults below (false, 0, "1,2,3", radioVip true) are what the fields hold until
        // save has run at least once.
        preferences = context.getSharedPreferences("JaltalorTVTemporaryProperty", Context.MODE_PRIVATE);

        //记录喜马拉雅分类是否启用
        xmlyCategoryEnabled = preferences.getBoolean("showXmlyCategory", false);

        industryId = preferences.getInt("industryId", 0);
        hotWordCategoryId = preferences.getInt("hotWordCategoryId", 0);
        String modelArray = preferences.getString("showModelList", "");
        modelIdSet = new ModelIdSet(modelArray);
        generalizeApp = preferences.getInt("isGeneralizeApp", 0);
        payType = preferences.getString("payType", "1,2,3");
        radioShown = preferences.getBoolean("showRadio", false);
        radioVip = preferences.getBoolean("radioVip", true);
        radioFreeTime = preferences.getInt("radioFreeTime", 0);
    }

    public void save(boolean xmlyCategoryEnabled, int industryId, int hotWordCategoryId,
                     String modelList, int generalizeApp, String payType, boolean radioVip,
                     int radioFreeTime, boolean radioShown) {
        this.xmlyCategoryEnabled = xmlyCategoryEnabled;
        this.industryId = industryId;
        this.hotWordCategoryId = hotWordCategoryId;
        // The raw model list is parsed here for memory and stored as the unparsed string below,
        // and the constructor re-parses it on the next start.
        modelIdSet = new ModelIdSet(modelList);
        this.generalizeApp = generalizeApp;
        this.payType = payType;
        this.radioVip = radioVip;
        this.radioFreeTime = radioFreeTime;
        this.radioShown = radioShown;
        // commit writes synchronously on the calling thread, so the values are on disk by the time
        // save returns.
        preferences.edit().putBoolean("showXmlyCategory", xmlyCategoryEnabled)
                .putInt("industryId", industryId)
                .putInt("hotWordCategoryId", hotWordCategoryId)
                .putString("showModelList", modelList)
                .putInt("isGeneralizeApp", generalizeApp)
                .putString("payType", payType)
                .putInt("radioFreeTime", radioFreeTime)
                .putBoolean("radioVip", radioVip)
                .putBoolean("showRadio", radioShown)
                .commit();//立即写入
    }

    public boolean isShowRadio() {
        return radioShown;
    }

    /**
     * The application context is kept rather than the caller's. Once the instance exists, later
     * calls ignore their argument.
     */
    public static TvPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new TvPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public static TvPreferences getInstance() {
        return getInstance(AppInstance.get());
    }

    /**
     * Holds the integer model ids parsed from a pipe-separated string. For example, "3| 7|0|3"
     * gives {3, 7}: entries are trimmed, any for which CommonUtils.safeParseInt returns 0 is
     * skipped, and duplicates collapse. Null or empty input leaves the set empty.
     */
    public static class ModelIdSet {
        private final Set<Integer> modelIds = new HashSet<>();

        public ModelIdSet(String modelsStr) {
            if (!TextUtils.isEmpty(modelsStr)) {
                // The pipe is escaped because split takes a regular expression, where a bare |
                // would split between every character.
                String[] ids = modelsStr.split("\\|");
                for (String id : ids) {
                    int modelId = CommonUtils.safeParseInt(id.trim());
                    if (modelId != 0) {
                        modelIds.add(modelId);
                    }
                }
            }
        }
    }
}
