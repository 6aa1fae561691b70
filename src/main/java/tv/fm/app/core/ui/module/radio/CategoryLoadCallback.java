package tv.fm.app.core.ui.module.radio;

import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.ui.module.album.TransceiverActivity;

import java.util.List;

import tv.fm.app.core.model.net.loader.RadioCategoryLoader;

/**
 * Builds the transceiver's tabs and pages from the categories the first time they arrive; a failed
 * load shows the error view, with its retry.
 */
public class CategoryLoadCallback implements RadioCategoryLoader.Callback {
    private final TransceiverActivity activity;

    public CategoryLoadCallback(TransceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategories(List<RadioCategoriesResult.RadioCategories> categories) {
        if (TransceiverActivity.isDataLoaded(activity)) {
            TransceiverActivity.getViewModel(activity).showContent();
            return;
        }
        TransceiverActivity.setDataLoaded(activity, true);
        TransceiverActivity.setRadioList(activity, categories);
        TransceiverActivity.loadCategories(activity, categories);
    }

    @Override
    public void onError(String message) {
        TransceiverActivity.getViewModel(activity).showError();
    }
}
